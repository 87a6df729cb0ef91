/*
 * Carries a variant and a target and, when run, acts on the target according to the variant. The
 * target must have the type its variant expects, or the cast in run throws ClassCastException.
 */
package actions;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import de.solutioncenter.tvlauncher.R;

public final class ActionRunnable implements Runnable {
    // 4: Tastatur für ein Eingabefeld zeigen, sonst: abgelehntes Zertifikat melden und Activity schließen
    public final int variant;
    /**
     * An EditText when variant is 4. Any other variant casts it to Activity.
     */
    public final Object target;

    public ActionRunnable(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public void run() {
        switch (variant) {
            case 4: {
                EditText input = (EditText) target;
                InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Without an input method service, nothing happens.
                if (imm != null) {
                    imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            }
            default: {
                Activity activity = (Activity) target;
                Toast.makeText(activity, R.string.certificate_refused, Toast.LENGTH_LONG).show();
                // The toast is queued before finish, so the refusal is still shown while the
                // activity closes.
                activity.finish();
            }
        }
    }
}
