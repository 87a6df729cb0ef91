package de.solutioncenter.tvlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    private static MainActivity afterScanFinding23() throws Exception {
        HttpServer http = TestHosts.http("10.77.0.23");
        try {
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            a.findViewById(R.id.btnScan).performClick();
            TestHosts.waitFor(() -> a.progressBar.getVisibility() == View.GONE);
            return a;
        } finally {
            http.stop(0);
        }
    }

    /**
     * Relies on the WebView being the first child of the content view; any other child makes the
     * cast throw.
     */
    private static WebView webViewOf(WebViewActivity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Builds the activity directly from the extras a row click would send, so these tests need no
     * scan.
     */
    private static WebViewActivity open(String ip, boolean https) {
        Intent intent = new Intent().putExtra("ip", ip).putExtra("https", https).putExtra("apiKey", "YOUR_API_KEY");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void clickOnAnInstanceOpensItInTheWebView() throws Exception {
        MainActivity a = afterScanFinding23();
        // Row 0 is the instance the scan found.
        TestHosts.row(a.findViewById(R.id.instanceList), 0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("10.77.0.23", intent.getStringExtra("ip"));
        // The default is true, so this passes only if the extra was explicitly set to false.
        assertFalse(intent.getBooleanExtra("https", true));

        // Robolectric records the started intent but does not launch it, so the activity is built
        // from that intent here.
        WebView webView = webViewOf(Robolectric.buildActivity(WebViewActivity.class, intent).setup().get());
        assertEquals("http://10.77.0.23/", shadowOf(webView).getLastLoadedUrl());
        assertEquals(Collections.singletonMap("X-API-Key", "YOUR_API_KEY"), shadowOf(webView).getLastAdditionalHttpHeaders());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Returning false lets the web view load the link; a link on the other scheme (https here)
        // is intercepted.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://10.77.0.23/page"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://10.77.0.23/page"));
    }

    @Test
    public void instanceFoundOverHttpsLoadsOnlyHttps() {
        WebView webView = webViewOf(open("10.77.0.42", true));
        assertEquals("https://10.77.0.42/", shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The reverse of the http case: on an https instance a plain http link is intercepted.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://10.77.0.42/page"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://10.77.0.42/page"));
    }

    @Test
    public void loadErrorShowsAToast() {
        WebView webView = webViewOf(open("10.77.0.23", false));
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "http://10.77.0.23/");
        // The toast is shown through the main looper, so it must be idled before the text can be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("net::ERR_NAME_NOT_RESOLVED (code=-2)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sslErrorProceedsOnlyOnThePrivateNetwork() {
        WebViewActivity activity = open("10.77.0.42", true);
        WebView webView = webViewOf(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Only the URL differs between the three errors below; the certificate's contents play no
        // part.
        SslCertificate certificate = new SslCertificate("test", "test", new Date(), new Date());

        SslErrorHandler local = Shadow.newInstanceOf(SslErrorHandler.class);
        client.onReceivedSslError(webView, local, new SslError(SslError.SSL_UNTRUSTED, certificate, "https://10.77.0.42/"));
        assertTrue(shadowOf(local).wasProceedCalled());
        assertFalse(activity.isFinishing());

        SslErrorHandler named = Shadow.newInstanceOf(SslErrorHandler.class);
        // A host name that merely starts with "10." is refused, so the check is on the address,
        // not the text prefix.
        client.onReceivedSslError(webView, named, new SslError(SslError.SSL_UNTRUSTED, certificate, "https://10.example.com/"));
        assertTrue(shadowOf(named).wasCancelCalled());

        SslErrorHandler remote = Shadow.newInstanceOf(SslErrorHandler.class);
        // A public host is cancelled, a refusal toast is shown and the activity finishes.
        client.onReceivedSslError(webView, remote, new SslError(SslError.SSL_UNTRUSTED, certificate, "https://public.example/"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(remote).wasCancelCalled());
        assertEquals(activity.getString(R.string.certificate_refused), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void websiteButtonOpensTheVendorPage() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The website button sends a view intent for the fixed vendor URL instead of opening the
        // in-app web view.
        a.findViewById(R.id.btnWebsite).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://vendor.example", intent.getDataString());
    }

    @Test
    public void addRowBringsBackTheStartState() throws Exception {
        MainActivity a = afterScanFinding23();
        RecyclerView list = a.findViewById(R.id.instanceList);
        // With one instance found, row 1 is the row after it; clicking it clears the list and
        // restores the empty start screen.
        TestHosts.row(list, 1).performClick();
        assertTrue(a.instances.isEmpty());
        assertEquals(a.getString(R.string.hint_add_instance), a.scanStatus.getText().toString());
        assertEquals(View.VISIBLE, a.noInstanceContainer.getVisibility());
        assertEquals(View.GONE, a.resultActionsContainer.getVisibility());
    }
}
