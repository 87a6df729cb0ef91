/*
 * Acts as one Kotlin callback whose behavior is fixed by variant at construction. Variant 0 starts
 * a scan of a given IP, and variant 1 drops an IP from the activity's history and refreshes it.
 * Any other value opens a scanned instance in WebViewActivity. Adapters and listeners in this
 * package call invoke with the matching argument type.
 */
package app.scan;

import android.content.Intent;

import de.solutioncenter.tvlauncher.MainActivity;
import de.solutioncenter.tvlauncher.WebViewActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActionHandler implements Function1<Object, Object> {
    // 0: IP verbinden, 1: IP aus dem Verlauf entfernen, sonst: Instanz im WebView öffnen
    public final int variant;
    public final MainActivity activity;

    public ActionHandler(MainActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        MainActivity activity = this.activity;
        switch (variant) {
            case 0: {
                // The argument must be a String for variants 0 and 1 and a ScanItem otherwise; a
                // mismatch throws ClassCastException.
                String ip = (String) obj;
                activity.showScanning(ip);
                return Unit.INSTANCE;
            }
            case 1: {
                String ip = (String) obj;
                // The entry is removed before saving, so the stored history no longer holds it;
                // the adapter and the view are refreshed afterwards.
                activity.history.remove(ip);
                activity.saveHistory();
                activity.historyAdapter.notifyDataSetChanged();
                activity.updateHistoryView();
                return Unit.INSTANCE;
            }
            default: {
                ScanItem it = (ScanItem) obj;
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("ip", it.ip);
                intent.putExtra("https", it.https);
                intent.putExtra("certTrusted", it.certTrusted);
                intent.putExtra("apiKey", "YOUR_API_KEY");
                activity.startActivity(intent);
                return Unit.INSTANCE;
            }
        }
    }
}
