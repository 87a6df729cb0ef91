/*
 * Adds one discovered host to the activity's result list on the UI thread. A HostFoundCallback
 * builds one instance per found host and posts it with runOnUiThread, because the list backs the
 * adapter and is changed here together with notifyDataSetChanged. An IP that is already listed is
 * only recorded in history again, so repeated reports of the same host never duplicate its row.
 * Mode 0 and every other mode do identical work.
 */
package app.scan;

import de.solutioncenter.tvlauncher.MainActivity;

public final class AddIpEntryRunnable implements Runnable {
    public final MainActivity activity;
    public final int mode;
    public final String ip;
    public final boolean reachable;
    public final boolean secure;

    public AddIpEntryRunnable(MainActivity activity, String ip, boolean reachable, boolean secure, int mode) {
        this.activity = activity;
        this.ip = ip;
        this.reachable = reachable;
        this.secure = secure;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                MainActivity a = activity;
                boolean found = false;
                // The null and empty checks only guard the duplicate search, and the first item
                // whose ip equals this one ends it.
                if (a.instances != null && !a.instances.isEmpty()) {
                    for (ScanItem item : a.instances) {
                        if (item.ip.equals(ip)) {
                            found = true;
                            a.addToHistory(ip);
                            break;
                        }
                    }
                }

                if (!found) {
                    // New hosts are appended after whatever rows are already shown.
                    a.instances.add(new ScanItem(ip, reachable, secure, 8));
                    a.adapter.notifyDataSetChanged();
                    a.addToHistory(ip);
                }
                break;
            }
            default: {
                MainActivity a = activity;
                boolean found = false;
                if (a.instances != null && !a.instances.isEmpty()) {
                    for (ScanItem item : a.instances) {
                        if (item.ip.equals(ip)) {
                            found = true;
                            a.addToHistory(ip);
                            break;
                        }
                    }
                }

                if (!found) {
                    a.instances.add(new ScanItem(ip, reachable, secure, 8));
                    a.adapter.notifyDataSetChanged();
                    a.addToHistory(ip);
                }
            }
        }

    }
}
