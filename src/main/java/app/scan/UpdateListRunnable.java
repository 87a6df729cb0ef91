/*
 * Replaces the shared instances list with a batch of scan results on the UI thread and switches
 * the screen to the results state. The entries are copied into instances in order, each one's IP
 * is added to history, and a no-IP entry is appended after them before the adapter is notified
 * once. Mode 0 and every other mode do identical work.
 */
package app.scan;

import android.graphics.Color;
import android.view.View;

import de.solutioncenter.tvlauncher.MainActivity;
import de.solutioncenter.tvlauncher.R;

import java.util.ArrayList;

public final class UpdateListRunnable implements Runnable {
    public final MainActivity activity;
    public final ArrayList<ScanItem> entries;
    public final int mode;
    public UpdateListRunnable(MainActivity mainActivity, ArrayList arrayList, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.entries = arrayList;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                MainActivity a = activity;
                // Clearing first means rows from an earlier scan never mix with this batch.
                a.instances.clear();
                // addAll copies the references, so later changes to the entries list itself leave
                // instances alone.
                a.instances.addAll(entries);

                for (ScanItem item : entries) {
                    a.addToHistory(item.ip);
                }

                ArrayList<ScanItem> inst = a.instances;
                inst.add(new ScanItem(null, false, false, 7));
                // A single notify covers the clear, the batch and the trailing entry.
                a.adapter.notifyDataSetChanged();
                a.noInstanceContainer.setVisibility(View.GONE);
                a.scanStatus.setText(a.getString(R.string.hint_some_instances));
                a.scanStatus.setTextColor(Color.parseColor("#444444"));
                a.resultActionsContainer.setVisibility(View.VISIBLE);
                a.progressBar.setVisibility(View.GONE);
                a.updateHistoryVisibility();
                break;
            }
            default: {
                MainActivity a = activity;
                a.instances.clear();
                a.instances.addAll(entries);

                for (ScanItem item : entries) {
                    a.addToHistory(item.ip);
                }

                a.instances.add(new ScanItem(null, false, false, 7));
                a.adapter.notifyDataSetChanged();
                a.noInstanceContainer.setVisibility(View.GONE);
                a.scanStatus.setText(a.getString(R.string.hint_some_instances));
                a.scanStatus.setTextColor(Color.parseColor("#444444"));
                a.resultActionsContainer.setVisibility(View.VISIBLE);
                a.progressBar.setVisibility(View.GONE);
                a.updateHistoryVisibility();
            }
        }

    }
}
