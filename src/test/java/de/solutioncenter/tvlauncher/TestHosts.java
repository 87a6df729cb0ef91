package de.solutioncenter.tvlauncher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Hosts for the tests, in the test JVM's own network namespace (src/test/netns), where every
 * 10.77.0.x is local: an http server, or an https server with a self-signed certificate, on one
 * address. They record the X-API-Key header of each request, in a list that each new server empties.
 */
final class TestHosts {
    /**
     * Server handler threads append while the test thread reads, hence a concurrent list.
     */
    static final List<String> apiKeys = new CopyOnWriteArrayList<>();

    private TestHosts() {
    }

    static HttpServer http(String ip) throws Exception {
        // A backlog of 0 leaves the queue length to the system default.
        return serve(HttpServer.create(new InetSocketAddress(ip, 80), 0));
    }

    static HttpServer https(String ip) throws Exception {
        // Generated once and then reused from target, so later tests and runs skip keytool.
        File keyStoreFile = new File("target/test-tls.p12");
        char[] password = "testpass".toCharArray();
        if (!keyStoreFile.exists()) {
            // keytool is taken from the running JDK's java.home, so it does not depend on PATH.
            // waitFor blocks until the file exists before it is loaded.
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "test",
                    "-keyalg", "RSA", "-dname", "CN=test", "-storetype", "PKCS12", "-keystore", keyStoreFile.getPath(),
                    "-storepass", "testpass", "-keypass", "testpass").inheritIO().start().waitFor();
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        // Only the server key is needed; null trust managers and random source fall back to the
        // defaults.
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        return serve(server);
    }

    private static HttpServer serve(HttpServer server) {
        // Emptied by every new server, so a test sees only requests made after its last server was
        // created.
        apiKeys.clear();
        server.createContext("/", exchange -> {
            // String.valueOf turns a missing header into the text "null" rather than a null entry.
            apiKeys.add(String.valueOf(exchange.getRequestHeaders().getFirst("X-API-Key")));
            // A 404 with no body (-1) is enough for the scan to count the host as answering.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Runs the main looper while background probes go on, until done holds (20 s at most). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            // The sleep gives background probes time to run. idleFor then runs the main-thread
            // tasks they posted and advances the clock.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
        // One more pass, so UI updates posted just as the condition became true run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The view of a list row, after a layout pass. */
    static View row(RecyclerView list, int position) {
        // Without a layout pass, findViewHolderForAdapterPosition returns null and itemView
        // throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
