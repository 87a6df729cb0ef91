/*
 * Handles the confirm button of a four-field IP entry dialog. It trims each field and stops at the
 * first empty one, setting an error and focus on it. Otherwise it joins the fields with dots,
 * closes the dialog and starts a scan of that address.
 */
package app.scan;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import de.solutioncenter.tvlauncher.MainActivity;
import de.solutioncenter.tvlauncher.R;

import kotlin.text.StringsKt;

public final class IpAddressConfirmListener implements View.OnClickListener {
    public final MainActivity activity;
    public final EditText octet1;
    public final EditText octet2;
    public final EditText octet3;
    public final EditText octet4;
    public final AlertDialog dialog;

    public IpAddressConfirmListener(EditText octet1, EditText octet2, EditText octet3, EditText octet4, MainActivity activity, AlertDialog dialog) {
        this.octet1 = octet1;
        this.octet2 = octet2;
        this.octet3 = octet3;
        this.octet4 = octet4;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        EditText editText = this.octet1;
        // trim removes surrounding whitespace, so a field holding only spaces counts as empty
        // below.
        String strValue = StringsKt.trim(editText.getText().toString()).toString();
        EditText editText2 = this.octet2;
        String strValue2 = StringsKt.trim(editText2.getText().toString()).toString();
        EditText editText3 = this.octet3;
        String strValue3 = StringsKt.trim(editText3.getText().toString()).toString();
        EditText editText4 = this.octet4;
        String strValue4 = StringsKt.trim(editText4.getText().toString()).toString();
        MainActivity activity = this.activity;
        // Fields are checked in order, so each click flags only the first empty field; later empty
        // fields are flagged on following clicks.
        if (strValue.length() == 0) {
            editText.setError(activity.getString(R.string.error_octet_empty));
            editText.requestFocus();
            return;
        }
        if (strValue2.length() == 0) {
            editText2.setError(activity.getString(R.string.error_octet_empty));
            editText2.requestFocus();
            return;
        }
        if (strValue3.length() == 0) {
            editText3.setError(activity.getString(R.string.error_octet_empty));
            editText3.requestFocus();
            return;
        }
        if (strValue4.length() == 0) {
            editText4.setError(activity.getString(R.string.error_octet_empty));
            editText4.requestFocus();
            return;
        }
        String ip = strValue + "." + strValue2 + "." + strValue3 + "." + strValue4;
        this.dialog.dismiss();
        activity.showScanning(ip);
    }
}
