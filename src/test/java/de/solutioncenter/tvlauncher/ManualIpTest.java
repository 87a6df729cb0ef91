/*
 * Drives the manual-address dialog. It opens with the first three octets filled from the local
 * network and the keyboard shown for the fourth, and it rejects an empty octet while staying open.
 * It closes on a valid address and checks it, and it closes on cancel with the status unchanged.
 * Probes go to real servers on 10.77.0.x; a found address enters the history, while one without an
 * answer does not.
 */
package de.solutioncenter.tvlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ManualIpTest {
    private static Dialog openDialog(MainActivity a) {
        a.findViewById(R.id.btnManualIp).performClick();
        // Runs pending main-looper work so that the dialog is shown before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void dialogChecksTheEnteredAddress() throws Exception {
        HttpServer http = TestHosts.http("10.77.0.23");
        try {
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            Dialog dialog = openDialog(a);
            EditText[] octets = {dialog.findViewById(R.id.editIpOctet1), dialog.findViewById(R.id.editIpOctet2),
                    dialog.findViewById(R.id.editIpOctet3), dialog.findViewById(R.id.editIpOctet4)};
            // In the test network the local address is a 10.77.0.x one, so the prefilled octets
            // are 10, 77 and 0.
            assertEquals(Arrays.asList("10", "77", "0", ""),
                    Arrays.asList(octets[0].getText().toString(), octets[1].getText().toString(),
                            octets[2].getText().toString(), octets[3].getText().toString()));
            assertTrue(octets[3].hasFocus());
            InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
            assertTrue(shadowOf(imm).isSoftInputVisible());

            // An empty fourth octet sets an error on that field and keeps the dialog open.
            dialog.findViewById(R.id.btnOk).performClick();
            assertEquals(a.getString(R.string.error_octet_empty), octets[3].getError().toString());
            assertTrue(dialog.isShowing());

            octets[3].setText("23");
            dialog.findViewById(R.id.btnOk).performClick();
            assertFalse(dialog.isShowing());
            TestHosts.waitFor(() -> a.progressBar.getVisibility() == View.GONE);

            // The found host, followed by the add row.
            assertEquals(2, a.instances.size());
            assertEquals("10.77.0.23", a.instances.get(0).ip);
            assertTrue(a.instances.get(1).header);
            assertEquals(a.getString(R.string.hint_some_instances), a.scanStatus.getText().toString());
            assertEquals(Arrays.asList("10.77.0.23"), a.history);
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void addressWithNoAnswerSaysNoneFound() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = openDialog(a);
        ((EditText) dialog.findViewById(R.id.editIpOctet4)).setText("99");
        dialog.findViewById(R.id.btnOk).performClick();
        TestHosts.waitFor(() -> a.progressBar.getVisibility() == View.GONE);

        assertTrue(a.instances.isEmpty());
        assertEquals(a.getString(R.string.hint_none_found), a.scanStatus.getText().toString());
        assertEquals(Color.RED, a.scanStatus.getCurrentTextColor());
        assertEquals(View.VISIBLE, a.noInstanceContainer.getVisibility());
        // An address without an answer is not added to the history.
        assertTrue(a.history.isEmpty());
    }

    @Test
    public void cancelClosesTheDialog() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = openDialog(a);
        // Cancel only closes the dialog, and the status still shows the start hint.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(a.getString(R.string.hint_add_instance), a.scanStatus.getText().toString());
    }
}
