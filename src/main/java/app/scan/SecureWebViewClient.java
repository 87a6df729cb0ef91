/*
 * Three WebView callbacks are overridden independently and share only the httpsOnly flag and the
 * activity. Load errors become a toast, certificate errors are decided by the failing URL's host,
 * and link navigation is filtered by scheme. Returning true from either shouldOverrideUrlLoading
 * stops the WebView from loading that link, and both overloads apply the same rule.
 */
package app.scan;

import actions.ActionRunnable;
import ui.ToastRunnable;

import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.solutioncenter.tvlauncher.WebViewActivity;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * WebView-Client für eine Instanz: erlaubt je nach Einstellung nur https- oder nur http-Links,
 * meldet Ladefehler und akzeptiert SSL-Fehler nur für lokale und private LAN-Adressen.
 */
public final class SecureWebViewClient extends WebViewClient {

    public final boolean httpsOnly;
    public final WebViewActivity activity;

    public SecureWebViewClient(boolean httpsOnly, WebViewActivity activity) {
        super();
        this.httpsOnly = httpsOnly;
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // For example, a null description with code 5 gives "Unbekannter Fehler (code=5)", which
        // is logged and shown in a toast.
        String reason = (description != null ? description : "Unbekannter Fehler") + " (code=" + errorCode + ")";
        Log.e("WarteManagerTV", "WebView load error: " + reason + " url=" + failingUrl);
        activity.runOnUiThread(new ToastRunnable(activity, reason, 1));
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError error) {
        // Zuerst die URL prüfen, deren Zertifikat fehlerhaft ist, nicht die der aktuellen Seite
        String reqUrl = null;
        if (error != null) reqUrl = error.getUrl();
        // Falls back to the page URL only when the error carries no URL.
        if (reqUrl == null && view != null) reqUrl = view.getUrl();

        boolean allow = false;
        if (reqUrl != null) {
            String host;
            try {
                host = Uri.parse(reqUrl).getHost();
            } catch (Throwable ignored) {
                host = null;
            }
            if (host != null) {
                allow = host.equals("localhost")
                        || host.equals("127.0.0.1")
                        || (host.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")
                                && (host.startsWith("10.")
                                || host.startsWith("192.168.")
                                || (host.startsWith("172.") && isPrivate172(host))));
            }
        }

        if (allow) {
            if (handler != null) handler.proceed();
        } else {
            // On rejection the load is cancelled and the page is replaced with about:blank, then
            // code 5 is posted to the activity.
            if (handler != null) handler.cancel();
            if (view != null) {
                view.stopLoading();
                view.loadUrl("about:blank");
            }
            activity.runOnUiThread(new ActionRunnable(5, activity));
        }
    }

    /** Zweites Oktett im privaten Bereich 172.16.0.0 bis 172.31.255.255? */
    private static boolean isPrivate172(String host) {
        List parts = StringsKt.split(host, new String[]{"."}, false, 0);
        if (parts.size() < 2) return false;
        Integer second = StringsKt.toIntOrNull((String) parts.get(1));
        return second != null && 16 <= second && second < 32;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = (request != null) ? request.getUrl() : null;
        if (uri == null) return false;

        boolean isHttps = "https".equalsIgnoreCase(uri.getScheme());
        // With httpsOnly set, only https links load; otherwise only http links load, so an https
        // link is blocked in that mode too.
        if (httpsOnly) {
            if (!isHttps) return true;
        } else {
            if (!"http".equalsIgnoreCase(uri.getScheme())) return true;
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null URL, a parse failure or a URL without a scheme returns false, so the WebView
        // loads it normally.
        if (url == null) return false;
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Throwable t) {
            return false;
        }
        String scheme = uri.getScheme();
        if (scheme == null) return false;
        boolean allowed;
        if (httpsOnly) {
            allowed = "https".equalsIgnoreCase(scheme);
        } else {
            allowed = "http".equalsIgnoreCase(scheme);
        }
        return !allowed;
    }

}
