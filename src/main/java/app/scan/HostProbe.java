package app.scan;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLException;

/**
 * Asks one address for the web service, first over https, then over http. The subnet scan, the
 * single-address check and the history check all use it. It blocks, so it runs off the UI thread.
 */
public final class HostProbe {
    public static final String API_KEY_HEADER = "X-API-Key";
    /**
     * Applies to connecting and to reading, each on its own. One request can wait about 6 s, and
     * an address that answers neither https nor http about 12 s.
     */
    static final int TIMEOUT_MS = 3000;

    private HostProbe() {
    }

    /** The host as a type-8 entry, or null when it gave no HTTP answer. */
    public static ScanItem probe(String ip, String apiKey) {
        // Only FAIL falls through to http. A host with an untrusted certificate still counts as
        // https and is not tried over http.
        switch (checkHttps(ip, apiKey)) {
            case OK:
                return new ScanItem(ip, true, true, 8);
            case SSL_UNTRUSTED:
                return new ScanItem(ip, true, false, 8);
            default:
                try {
                    get("http://" + ip + "/", apiKey);
                    return new ScanItem(ip, false, false, 8);
                } catch (IOException e) {
                    return null;
                }
        }
    }

    static SslCheckResult checkHttps(String ip, String apiKey) {
        // SSLException is a subclass of IOException, so it must be caught first. The method never
        // throws; every outcome maps to OK, SSL_UNTRUSTED or FAIL.
        try {
            get("https://" + ip + "/", apiKey);
            return SslCheckResult.OK;
        } catch (SSLException e) {
            // A handshake that fails on the certificate: the host speaks https, but is not trusted.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof CertificateException) return SslCheckResult.SSL_UNTRUSTED;
            }
            return SslCheckResult.FAIL;
        } catch (IOException e) {
            return SslCheckResult.FAIL;
        }
    }

    /** Any HTTP status counts as an answer; no answer throws. */
    private static void get(String url, String apiKey) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestProperty(API_KEY_HEADER, apiKey);
        try {
            // Sends the request and waits only for the status line. The body is never read.
            connection.getResponseCode();
        } finally {
            // Runs in finally, so the connection is released on errors too.
            connection.disconnect();
        }
    }
}
