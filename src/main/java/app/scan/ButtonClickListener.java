package app.scan;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class ButtonClickListener implements View.OnClickListener {
    // 0: "Hinzufügen"-Eintrag der Instanzliste, sonst: Dialog schließen
    public final int variant;
    public final Object secondaryCallbacks;

    public ButtonClickListener(int i, Object secondaryCallbacks) {
        this.variant = i;
        this.secondaryCallbacks = secondaryCallbacks;
    }

    @Override
    public void onClick(View v) {
        Object target = this.secondaryCallbacks;
        switch (variant) {
            case 0:
                ((ScanCallback) ((InstanceListAdapter) target).secondaryCallbacks).invoke();
                return;
            default:
                ((AlertDialog) target).dismiss();
                return;
        }
    }
}
