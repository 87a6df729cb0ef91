/*
 * Coroutine body that shows the outcome of checking a single IP. The result ref holds a ScanItem
 * when the host was found, or null otherwise, and it is read once when the body runs.
 * invokeSuspend never suspends. It resets the list and progress bar, then either shows the one
 * host plus a trailing no-IP entry and records the IP in history, or shows the red none-found
 * status with the empty-state view.
 */
package app.scan;

import android.graphics.Color;
import android.view.View;

import de.solutioncenter.tvlauncher.MainActivity;
import de.solutioncenter.tvlauncher.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

public final class ScanResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String ip;
    public final Ref.ObjectRef result;

    public ScanResultCoroutine(MainActivity activity, Ref.ObjectRef result, String ip, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.result = result;
        this.ip = ip;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Follows the SuspendLambda pattern: create builds a fresh instance bound to the
        // continuation, then its body runs; the receiver argument is not used.
        return ((ScanResultCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScanResultCoroutine(activity, result, ip, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MainActivity a = activity;
        // The body touches views and the adapter, so it must be dispatched on the UI thread.
        a.progressBar.setVisibility(View.GONE);
        a.instances.clear();
        a.adapter.notifyDataSetChanged();

        if (result.element != null) {
            a.addToHistory(ip);
            // The cast requires the ref to hold a ScanItem whenever it is non-null.
            ScanItem info = (ScanItem) result.element;
            a.instances.add(info);
            a.instances.add(new ScanItem(null, false, false, 7));
            a.adapter.notifyDataSetChanged();
            a.scanStatus.setText(a.getString(R.string.hint_some_instances));
            a.scanStatus.setTextColor(Color.parseColor("#444444"));
            a.resultActionsContainer.setVisibility(View.VISIBLE);
            a.noInstanceContainer.setVisibility(View.GONE);
        } else {
            a.scanStatus.setText(a.getString(R.string.hint_none_found));
            a.scanStatus.setTextColor(Color.RED);
            a.resultActionsContainer.setVisibility(View.GONE);
            a.noInstanceContainer.setVisibility(View.VISIBLE);
        }

        a.updateHistoryVisibility();
        return Unit.INSTANCE;
    }
}
