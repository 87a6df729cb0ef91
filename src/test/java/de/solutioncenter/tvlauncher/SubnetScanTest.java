package de.solutioncenter.tvlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import app.scan.ScanItem;

import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubnetScanTest {
    @Test
    public void scanListsEveryHostThatAnswersThenTheAddRow() throws Exception {
        HttpServer http = TestHosts.http("10.77.0.23");
        HttpServer https = TestHosts.https("10.77.0.42");
        try {
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            a.findViewById(R.id.btnScan).performClick();
            TestHosts.waitFor(() -> a.progressBar.getVisibility() == View.GONE);

            assertEquals(3, a.instances.size());
            // Probes run concurrently and may finish in any order, so the two hosts are compared
            // as a set.
            assertEquals(new HashSet<>(Arrays.asList("10.77.0.23", "10.77.0.42")),
                    new HashSet<>(Arrays.asList(a.instances.get(0).ip, a.instances.get(1).ip)));
            for (ScanItem item : a.instances.subList(0, 2)) {
                // Only .42 speaks https, and its certificate is self-signed, so neither host
                // counts as trusted.
                assertEquals(item.ip.equals("10.77.0.42"), item.https);
                assertFalse(item.certTrusted);
                assertFalse(item.header);
            }
            assertTrue(a.instances.get(2).header);
            assertEquals(a.getString(R.string.hint_some_instances), a.scanStatus.getText().toString());
            assertEquals(View.VISIBLE, a.resultActionsContainer.getVisibility());
            assertEquals(View.GONE, a.noInstanceContainer.getVisibility());
            // There is one entry: the https server emptied the list when it started, and the
            // certificate check on .42 fails before a request reaches its handler. Only the http
            // request to .23 is recorded.
            assertEquals(Arrays.asList("YOUR_API_KEY"), TestHosts.apiKeys);
        } finally {
            http.stop(0);
            https.stop(0);
        }
    }

    @Test
    public void scanWithNoAnswerSaysNoneFound() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.btnScan).performClick();
        TestHosts.waitFor(() -> a.progressBar.getVisibility() == View.GONE);

        // With no answer, the list stays empty and the result actions are hidden.
        assertTrue(a.instances.isEmpty());
        assertEquals(a.getString(R.string.hint_none_found), a.scanStatus.getText().toString());
        assertEquals(Color.RED, a.scanStatus.getCurrentTextColor());
        assertEquals(View.VISIBLE, a.noInstanceContainer.getVisibility());
        assertEquals(View.GONE, a.resultActionsContainer.getVisibility());
    }
}
