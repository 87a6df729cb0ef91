package app.scan;

import de.solutioncenter.tvlauncher.MainActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body of "Verlauf prüfen". It probes each saved address in turn and blocks while it
 * does, so it must be launched on the IO dispatcher. The hosts that answered replace the list;
 * when none did, the "none found" state is shown.
 */
public final class HistoryScanCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List<String> snapshot;
    public final MainActivity activity;

    public HistoryScanCoroutine(List<String> snapshot, MainActivity activity, Continuation continuation) {
        super(2, continuation);
        this.snapshot = snapshot;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance through create, so every launch gets its own
        // continuation.
        return ((HistoryScanCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HistoryScanCoroutine(snapshot, activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MainActivity a = activity;
        ArrayList<ScanItem> found = new ArrayList<>();
        // The addresses are probed one after another, not at once. Each can wait on two requests
        // with 3000 ms connect and read timeouts, so a long history takes a while.
        for (String ip : snapshot) {
            ScanItem item = HostProbe.probe(ip, a.apiKey);
            if (item != null) {
                found.add(item);
            }
        }
        if (!found.isEmpty()) {
            // Views may change only on the UI thread, so the result is posted there rather than
            // applied here. found keeps the history order.
            a.runOnUiThread(new UpdateListRunnable(a, found, 0));
        } else {
            new ScanCallback(a, 2).invoke();
        }
        return Unit.INSTANCE;
    }
}
