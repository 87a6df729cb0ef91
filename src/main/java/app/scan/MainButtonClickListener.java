/*
 * Handles clicks from the main screen's buttons, chosen by mode: mode 0 opens an external web
 * page, mode 1 rescans the saved history, mode 2 shows a dialog for typing an IP by hand, and any
 * other mode scans the local network. Both scan modes first reset the shared instances list,
 * status text, progress bar and empty-state view. They then launch a coroutine on the IO
 * dispatcher and hand it the activity so results can be written back later. The network scan wires
 * a HostFoundCallback for each host and a ScanCallback for the final status.
 */
package app.scan;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import de.solutioncenter.tvlauncher.MainActivity;
import de.solutioncenter.tvlauncher.R;

import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class MainButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int mode;
    public MainButtonClickListener(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity a = activity;
        switch (mode) {
            case 0: {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example"));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    a.startActivity(intent);
                    break;
                } catch (ActivityNotFoundException e) {
                    break;
                }
            }
            case 1: {
                a.instances.clear();
                a.adapter.notifyDataSetChanged();
                a.scanStatus.setText(a.getString(R.string.hint_scanning));
                a.scanStatus.setTextColor(Color.parseColor("#444444"));
                a.progressBar.setVisibility(View.VISIBLE);
                a.noInstanceContainer.setVisibility(View.GONE);
                a.updateHistoryVisibility();
                // The coroutine gets a snapshot of history, so entries added to history on the UI
                // thread while it runs do not change the list it walks.
                final List<String> histCopy = CollectionsKt.toList(a.history);
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HistoryScanCoroutine(histCopy, a, null));
                break;
            }
            case 2:
                MainActivity context = this.activity;
                // Read before inflating so the dialog can be pre-filled; a null or blank result
                // leaves the 192.168.0 defaults below.
                String currentPrefix = MainActivity.getLocalNetworkPrefix();
                LayoutInflater inflater = LayoutInflater.from(context);
                View dialogView = inflater.inflate(R.layout.dialog_manual_ip, null);
                EditText editOctet1 = dialogView.findViewById(R.id.editIpOctet1);
                EditText editOctet2 = dialogView.findViewById(R.id.editIpOctet2);
                EditText editOctet3 = dialogView.findViewById(R.id.editIpOctet3);
                EditText editOctet4 = dialogView.findViewById(R.id.editIpOctet4);
                View btnOk = dialogView.findViewById(R.id.btnOk);
                View btnCancel = dialogView.findViewById(R.id.btnCancel);

                Iterable<EditText> octets = Arrays.asList(editOctet1, editOctet2, editOctet3, editOctet4);
                for (EditText octet : octets) {
                    octet.setInputType(InputType.TYPE_CLASS_NUMBER);
                }

                // Pre-fill the first three octets from a non-blank local network prefix
                String defaultOct1 = "192", defaultOct2 = "168", defaultOct3 = "0";
                if (currentPrefix != null && !currentPrefix.isEmpty()) {
                    boolean ok = false;
                    // The loop sets ok only when some character is neither whitespace nor a space
                    // char, so a prefix made only of spaces counts as blank.
                    for (int i = 0; i < currentPrefix.length(); i++) {
                        char c = currentPrefix.charAt(i);
                        if (Character.isWhitespace(c) || Character.isSpaceChar(c)) continue;
                        ok = true;
                    }
                    if (ok) {
                        String prefixStr = currentPrefix;
                        // A trailing dot is stripped so the split does not yield an empty extra
                        // part; for example "10.0.5." becomes "10.0.5" and splits into 10, 0 and
                        // 5.
                        if (prefixStr.endsWith(".")) {
                            prefixStr = prefixStr.substring(0, prefixStr.length() - 1);
                        }
                        List<String> parts = StringsKt.split(prefixStr, new String[]{"."}, false, 0);
                        // Fewer than three parts, such as "10.0", keeps all three defaults; any
                        // parts past the third are ignored.
                        if (parts.size() >= 3) {
                            defaultOct1 = parts.get(0);
                            defaultOct2 = parts.get(1);
                            defaultOct3 = parts.get(2);
                        }
                    }
                }
                editOctet1.setText(defaultOct1);
                editOctet2.setText(defaultOct2);
                editOctet3.setText(defaultOct3);
                editOctet4.setText("");

                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
                dialogBuilder.setView(dialogView);
                AlertDialog dialog = dialogBuilder.create();

                // The confirm listener receives all four fields, the activity and the dialog, so
                // it can read the typed octets and act on the dialog.
                btnOk.setOnClickListener(new IpAddressConfirmListener(editOctet1, editOctet2, editOctet3, editOctet4, context, dialog));
                btnCancel.setOnClickListener(new ButtonClickListener(1, dialog));

                // Focus goes to the fourth octet once the dialog is shown, since the first three
                // are usually pre-filled.
                dialog.setOnShowListener(new FocusOnShowListener(editOctet4));

                dialog.show();
                // The window is fetched after show; the transparent background leaves only the
                // inflated layout's own drawing visible.
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                break;
            default:
                a.instances.clear();
                a.adapter.notifyDataSetChanged();
                a.scanStatus.setText(a.getString(R.string.hint_scanning));
                a.scanStatus.setTextColor(Color.parseColor("#444444"));
                a.progressBar.setVisibility(View.VISIBLE);
                a.noInstanceContainer.setVisibility(View.GONE);
                // The prefix is read here and passed unchanged, null included, to the scan
                // coroutine together with apiKey.
                final String prefix = MainActivity.getLocalNetworkPrefix();
                // Mode 0 makes each found host post an AddIpEntryRunnable to the UI thread.
                HostFoundCallback hostFoundCallback = new HostFoundCallback(a, 0);
                // Mode 1 makes the end-of-scan call post ScanStatusUpdater mode 0, which drops
                // header rows and sets the final status.
                ScanCallback scanCallback = new ScanCallback(a, 1);
                final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NetworkScanCoroutine(scanCallback, scope, prefix, a, a.apiKey, hostFoundCallback, null));
                break;
        }
    }
}
