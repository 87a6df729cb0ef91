/*
 * Finishes a scan on the UI thread by turning the shared instances list into its final display
 * state. It first strips header rows with ItemFlagSelector. It then shows either the found hosts,
 * followed by a newly appended no-IP entry, the results actions and the normal status, or the
 * empty-state view with a red none-found status. Every path hides the progress bar and updates
 * history visibility last. Mode 0 and the other modes reach the same outcome; mode 0 just tests
 * for an empty list in a separate branch first.
 */
package app.scan;

import android.graphics.Color;
import android.view.View;

import de.solutioncenter.tvlauncher.MainActivity;
import de.solutioncenter.tvlauncher.R;

import kotlin.collections.CollectionsKt;

public final class ScanStatusUpdater implements Runnable {
    public final MainActivity activity;
    public final int mode;
    public ScanStatusUpdater(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                MainActivity a = activity;
                // Drop the "Hinzufügen" rows before evaluating the remaining results
                CollectionsKt.removeAll(a.instances, new ItemFlagSelector(0));
                // A list that held only header rows is empty at this point and takes this branch.
                if (a.instances == null || a.instances.isEmpty()) {
                    a.adapter.notifyDataSetChanged();
                    a.noInstanceContainer.setVisibility(View.VISIBLE);
                    a.scanStatus.setText(a.getString(R.string.hint_none_found));
                    a.scanStatus.setTextColor(Color.RED);
                    a.resultActionsContainer.setVisibility(View.GONE);
                } else {
                    boolean found = false;
                    // The header rows were removed above, so any found host that is left sets found.
                    for (ScanItem item : a.instances) {
                        if (!item.header) {
                            found = true;
                            break;
                        }
                    }
                    // Example: two hosts plus one header row become two hosts after removeAll, so
                    // found is true, one entry is appended, and three rows remain.
                    if (found) {
                        a.instances.add(new ScanItem(null, false, false, 7));
                        a.adapter.notifyDataSetChanged();
                        a.noInstanceContainer.setVisibility(View.GONE);
                        a.scanStatus.setText(a.getString(R.string.hint_some_instances));
                        a.scanStatus.setTextColor(Color.parseColor("#444444"));
                        a.resultActionsContainer.setVisibility(View.VISIBLE);
                    } else {
                        a.adapter.notifyDataSetChanged();
                        a.noInstanceContainer.setVisibility(View.VISIBLE);
                        a.scanStatus.setText(a.getString(R.string.hint_none_found));
                        a.scanStatus.setTextColor(Color.RED);
                        a.resultActionsContainer.setVisibility(View.GONE);
                    }
                }

                // The progress bar is hidden only after the list and status are set, on either
                // branch.
                a.progressBar.setVisibility(View.GONE);
                a.updateHistoryVisibility();
                break;
            }
            default: {
                MainActivity a = activity;
                // Same filter as mode 0: header rows are removed before the list is checked.
                CollectionsKt.removeAll(a.instances, new ItemFlagSelector(1));

                // True when a found host remains after the filter.
                boolean reachableFound = false;
                // A null or empty list leaves reachableFound false and falls through to the
                // none-found branch.
                if (a.instances != null && !a.instances.isEmpty()) {
                    for (ScanItem item : a.instances) {
                        if (!item.header) {
                            reachableFound = true;
                            break;
                        }
                    }
                }

                if (reachableFound) {
                    // The no-IP entry is added after the filter, so it is always last in the list.
                    a.instances.add(new ScanItem(null, false, false, 7));
                    a.adapter.notifyDataSetChanged();
                    a.noInstanceContainer.setVisibility(View.GONE);
                    a.scanStatus.setText(a.getString(R.string.hint_some_instances));
                    a.scanStatus.setTextColor(Color.parseColor("#444444"));
                    a.resultActionsContainer.setVisibility(View.VISIBLE);
                } else {
                    a.adapter.notifyDataSetChanged();
                    a.noInstanceContainer.setVisibility(View.VISIBLE);
                    a.scanStatus.setText(a.getString(R.string.hint_none_found));
                    a.scanStatus.setTextColor(Color.RED);
                    a.resultActionsContainer.setVisibility(View.GONE);
                }

                a.progressBar.setVisibility(View.GONE);
                a.updateHistoryVisibility();
            }
        }

    }
}
