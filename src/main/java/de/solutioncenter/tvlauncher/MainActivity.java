/*
 * Builds the start screen, keeps the two lists that back its two RecyclerViews, and persists the
 * address history as one comma-separated preference string. onCreate must finish wiring views and
 * adapters before any other method runs, because every other method writes to those fields.
 * showScanning probes one address on an IO coroutine and hands the result to the main scope. The
 * lists are redrawn through notifyDataSetChanged, so code that edits instances or history must
 * notify the matching adapter.
 */
package de.solutioncenter.tvlauncher;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.scan.ActionHandler;
import app.scan.MainButtonClickListener;
import app.scan.HostProbe;
import app.scan.InstanceListAdapter;
import app.scan.ScanCallback;
import app.scan.ScanItem;
import app.scan.ScanResultCoroutine;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Start screen: the found instances, the buttons to find one, and the history of addresses that
 * answered, which is kept in the preferences.
 */
public class MainActivity extends AppCompatActivity {
    static final String PREFS = "history";
    static final String HISTORY_KEY = "ips";

    /**
     * Sent as the X-API-Key header by each probe; showScanning reads it once per check.
     */
    public String apiKey = "YOUR_API_KEY";
    public final ArrayList<ScanItem> instances = new ArrayList<>();
    /**
     * Kept in order and without duplicates when filled through addToHistory; saveHistory mirrors
     * it in the preferences.
     */
    public final ArrayList<String> history = new ArrayList<>();
    public InstanceListAdapter adapter;
    public InstanceListAdapter historyAdapter;
    public TextView scanStatus;
    public ProgressBar progressBar;
    public View noInstanceContainer;
    public View resultActionsContainer;
    public View historySection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        scanStatus = findViewById(R.id.scanStatus);
        progressBar = findViewById(R.id.progressBar);
        noInstanceContainer = findViewById(R.id.noInstanceContainer);
        resultActionsContainer = findViewById(R.id.resultActionsContainer);
        historySection = findViewById(R.id.historySection);

        adapter = new InstanceListAdapter(instances, new ActionHandler(this, 2), new ScanCallback(this, 0));
        RecyclerView instanceList = findViewById(R.id.instanceList);
        instanceList.setLayoutManager(new LinearLayoutManager(this));
        instanceList.setAdapter(adapter);

        historyAdapter = new InstanceListAdapter(history, new ActionHandler(this, 0), new ActionHandler(this, 1));
        RecyclerView historyList = findViewById(R.id.historyList);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.setAdapter(historyAdapter);

        // btnScan and btnRescan get the same listener variant, so both start the same action.
        findViewById(R.id.btnScan).setOnClickListener(new MainButtonClickListener(this, 3));
        findViewById(R.id.btnManualIp).setOnClickListener(new MainButtonClickListener(this, 2));
        findViewById(R.id.btnCheckHistory).setOnClickListener(new MainButtonClickListener(this, 1));
        findViewById(R.id.btnWebsite).setOnClickListener(new MainButtonClickListener(this, 0));
        findViewById(R.id.btnRescan).setOnClickListener(new MainButtonClickListener(this, 3));

        // On a first start the key is missing and "" is returned, which leaves history empty. A
        // saved "a,b" gives the entries a then b.
        String saved = getSharedPreferences(PREFS, MODE_PRIVATE).getString(HISTORY_KEY, "");
        if (!saved.isEmpty()) {
            history.addAll(Arrays.asList(saved.split(",")));
        }
        // Runs after both adapters exist, since it notifies historyAdapter; showNoInstances then
        // sets the start state.
        updateHistoryView();
        showNoInstances();
    }

    /** Checks one address off the UI thread; ScanResultCoroutine shows the outcome. */
    public void showScanning(String ip) {
        scanStatus.setText(getString(R.string.hint_scanning));
        scanStatus.setTextColor(Color.parseColor("#444444"));
        progressBar.setVisibility(View.VISIBLE);
        noInstanceContainer.setVisibility(View.GONE);
        resultActionsContainer.setVisibility(View.GONE);
        // The key is read here on the UI thread, so a later change does not affect a check already
        // started.
        final String key = apiKey;
        // The blocking probe runs on an IO thread. The result, null when the host gave no answer,
        // is wrapped in an ObjectRef and handed to ScanResultCoroutine in the main scope.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> {
            Ref.ObjectRef result = new Ref.ObjectRef();
            result.element = HostProbe.probe(ip, key);
            BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScanResultCoroutine(this, result, ip, null));
            return Unit.INSTANCE;
        });
    }

    public void addToHistory(String ip) {
        // An address that is already listed changes nothing: there is no save and no redraw.
        if (!history.contains(ip)) {
            history.add(ip);
            saveHistory();
            updateHistoryView();
        }
    }

    /** Keeps the history in its order, as one comma-separated string. */
    public void saveHistory() {
        SharedPreferences.Editor editor = getSharedPreferences(PREFS, MODE_PRIVATE).edit();
        // apply writes in the background. An empty history is stored as "", which onCreate reads
        // back as no entries.
        editor.putString(HISTORY_KEY, TextUtils.join(",", history)).apply();
    }

    public void updateHistoryView() {
        historyAdapter.notifyDataSetChanged();
        updateHistoryVisibility();
    }

    public void updateHistoryVisibility() {
        historySection.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** The start state: no instance listed, and the buttons that find or add one. */
    public void showNoInstances() {
        // The list is emptied before the adapter is notified, so the redraw shows no rows.
        instances.clear();
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
        resultActionsContainer.setVisibility(View.GONE);
        noInstanceContainer.setVisibility(View.VISIBLE);
        scanStatus.setText(getString(R.string.hint_add_instance));
        scanStatus.setTextColor(Color.parseColor("#444444"));
    }

    /** "10.0.5." for the first IPv4 address of an interface that is up and not loopback, else null. */
    public static String getLocalNetworkPrefix() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) continue;
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        String host = address.getHostAddress();
                        return host.substring(0, host.lastIndexOf('.') + 1);
                    }
                }
            }
        } catch (SocketException e) {
            // A failure to list the interfaces yields null, just as finding no matching address
            // does.
            return null;
        }
        return null;
    }
}
