/*
 * Click listener whose action depends on variant: variant 0 runs the adapter's add callback, and
 * any other value closes a dialog.
 */
package app.scan;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class ButtonClickListener implements View.OnClickListener {
    // 0: "Hinzufügen"-Eintrag der Instanzliste, sonst: Dialog schließen
    public final int variant;
    public final Object target;

    public ButtonClickListener(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (variant) {
            // Requires target to be an InstanceListAdapter built with a ScanCallback; otherwise
            // the casts throw ClassCastException.
            case 0:
                ((ScanCallback) ((InstanceListAdapter) target).secondaryCallbacks).invoke();
                return;
            default:
                ((AlertDialog) target).dismiss();
                return;
        }
    }
}
