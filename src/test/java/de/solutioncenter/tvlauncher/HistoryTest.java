/*
 * Checks the address history against real servers on 10.77.0.x. The tests cover that a scan stores
 * an answering host in the preferences, that the list survives a new activity and loses an entry
 * on a long press, that the stored order is kept and a row click checks its entry, and what the
 * history check shows with and without answers. Each test waits for the progress bar to disappear
 * as the sign that the background probes are done.
 */
package de.solutioncenter.tvlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * The same file and key that MainActivity uses for its history.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("history", Context.MODE_PRIVATE);
    }

    private static MainActivity startWithHistory(String saved) {
        // commit writes synchronously, so the activity built next reads this string in onCreate.
        prefs().edit().putString("ips", saved).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void foundAddressOutlivesTheAppUntilALongPressRemovesIt() throws Exception {
        // Only this address answers, over http; every other probe fails.
        HttpServer http = TestHosts.http("10.77.0.23");
        try {
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(View.GONE, a.historySection.getVisibility());
            a.findViewById(R.id.btnScan).performClick();
            TestHosts.waitFor(() -> a.progressBar.getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, a.historySection.getVisibility());
            assertEquals("10.77.0.23", prefs().getString("ips", null));
        } finally {
            http.stop(0);
        }

        // A second activity reads the history back from the preferences, standing in for a restart
        // of the app.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        View row = TestHosts.row(again.findViewById(R.id.historyList), 0);
        assertEquals("10.77.0.23", ((TextView) row).getText().toString());
        row.performLongClick();
        assertTrue(again.history.isEmpty());
        // Removing the last entry stores an empty string, not a missing key.
        assertEquals("", prefs().getString("ips", null));
        assertEquals(View.GONE, again.historySection.getVisibility());
    }

    @Test
    public void historyKeepsItsOrderAndAClickChecksTheEntry() throws Exception {
        HttpServer http = TestHosts.http("10.77.0.23");
        try {
            MainActivity a = startWithHistory("10.77.0.99,10.77.0.23");
            assertEquals(Arrays.asList("10.77.0.99", "10.77.0.23"), a.history);
            RecyclerView list = a.findViewById(R.id.historyList);
            TestHosts.row(list, 1).performClick();
            TestHosts.waitFor(() -> a.progressBar.getVisibility() == View.GONE);
            assertEquals("10.77.0.23", a.instances.get(0).ip);
            assertEquals(a.getString(R.string.hint_some_instances), a.scanStatus.getText().toString());
            // The checked address was already in the history, so the stored string keeps its order
            // unchanged.
            assertEquals("10.77.0.99,10.77.0.23", prefs().getString("ips", null));
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void checkHistoryListsOnlyTheAddressesThatAnswer() throws Exception {
        HttpServer http = TestHosts.http("10.77.0.23");
        try {
            MainActivity a = startWithHistory("10.77.0.99,10.77.0.23");
            a.findViewById(R.id.btnCheckHistory).performClick();
            TestHosts.waitFor(() -> a.progressBar.getVisibility() == View.GONE);
            assertEquals(2, a.instances.size());
            assertEquals("10.77.0.23", a.instances.get(0).ip);
            assertTrue(a.instances.get(1).header);
            assertEquals(a.getString(R.string.hint_some_instances), a.scanStatus.getText().toString());
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void checkHistoryWithNoAnswerSaysNoneFound() throws Exception {
        // No server is started, so the only stored address gives no answer.
        MainActivity a = startWithHistory("10.77.0.99");
        a.findViewById(R.id.btnCheckHistory).performClick();
        TestHosts.waitFor(() -> a.progressBar.getVisibility() == View.GONE);
        assertTrue(a.instances.isEmpty());
        assertEquals(a.getString(R.string.hint_none_found), a.scanStatus.getText().toString());
        assertEquals(Color.RED, a.scanStatus.getCurrentTextColor());
        assertEquals(View.VISIBLE, a.noInstanceContainer.getVisibility());
    }
}
