/*
 * Reads the https, ip and apiKey extras, gives the https flag to the web view client, and loads
 * the instance's root page with the key as the X-API-Key header.
 */
package de.solutioncenter.tvlauncher;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.scan.HostProbe;
import app.scan.SecureWebViewClient;

import java.util.Collections;

/** Shows one instance in a WebView that fills the screen, sending the API key as the probe does. */
public class WebViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean https = intent.getBooleanExtra("https", false);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SecureWebViewClient(https, this));
        setContentView(webView);
        String url = (https ? "https://" : "http://") + intent.getStringExtra("ip") + "/";
        webView.loadUrl(url, Collections.singletonMap(HostProbe.API_KEY_HEADER, intent.getStringExtra("apiKey")));
    }
}
