/*
 * Carries a per-host result from a background scan to the UI thread: each call wraps the IP and
 * its two flags in an AddIpEntryRunnable and posts it with runOnUiThread. The network scan started
 * by MainButtonClickListener creates it with mode 0.
 */
package app.scan;

import de.solutioncenter.tvlauncher.MainActivity;

import kotlin.Function;

public final class HostFoundCallback implements Function {
    public final MainActivity activity;
    public final int mode;
    public HostFoundCallback(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    public final void invoke(String ip, Boolean reachable, Boolean secure) {
        MainActivity a = activity;
        switch (mode) {
            case 0: {
                // Both Boolean arguments are unboxed here, so neither may be null.
                boolean isReachable = reachable;
                boolean isSecure = secure;
                a.runOnUiThread(new AddIpEntryRunnable(a, ip, isReachable, isSecure, 0));
                break;
            }
            default: {
                boolean isReachable = reachable;
                boolean isSecure = secure;
                a.runOnUiThread(new AddIpEntryRunnable(a, ip, isReachable, isSecure, 1));
                break;
            }
        }


    }
}
