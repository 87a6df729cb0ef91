/*
 * End-of-scan callback that returns Unit as a Kotlin Function0. Mode 0 calls showNoInstances on
 * the calling thread, while mode 1 and any other mode post a ScanStatusUpdater to the UI thread,
 * with mode 0 or 1 respectively.
 */
package app.scan;

import de.solutioncenter.tvlauncher.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScanCallback implements Function0 {
    public final MainActivity activity;
    public final int mode;
    public ScanCallback(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        MainActivity a = activity;
        switch (mode) {
            case 0:
                a.showNoInstances();
                break;
            case 1: {
                a.runOnUiThread(new ScanStatusUpdater(a, 0));
                break;
            }
            default: {
                a.runOnUiThread(new ScanStatusUpdater(a, 1));
                break;
            }
        }

        return Unit.INSTANCE;
    }
}
