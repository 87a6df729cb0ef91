/*
 * When a dialog appears, gives focus to its input field, then posts an ActionRunnable with code 4
 * for that field to the field's queue, so it runs after the show callback returns.
 */
package app.scan;

import actions.ActionRunnable;

import android.content.DialogInterface;
import android.widget.EditText;

public final class FocusOnShowListener implements DialogInterface.OnShowListener {
    public final EditText input;

    public FocusOnShowListener(EditText editText) {
        this.input = editText;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        this.input.requestFocus();
        this.input.post(new ActionRunnable(4, this.input));
    }
}
