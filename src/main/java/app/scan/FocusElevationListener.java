/*
 * Raises a view to elevation 16 while it has focus and drops it back to 4 when focus leaves, so
 * the focused row stands out.
 */
package app.scan;

import android.view.View;

public final class FocusElevationListener implements View.OnFocusChangeListener {
    public final int variant;

    public FocusElevationListener(int i) {
        this.variant = i;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        view.setElevation(hasFocus ? 16f : 4f);
    }
}
