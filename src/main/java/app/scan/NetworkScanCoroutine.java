/*
 * Fans out one probe per host address into child coroutines of the supplied scope and counts them
 * down with a shared AtomicInteger, so the end of the scan is signalled by a callback rather than
 * by waiting. invoke builds a fresh copy through create and runs its body directly. The body never
 * suspends and returns as soon as all probes are launched. Both callbacks run on whatever threads
 * the scope dispatches to, and hostFoundCallback may be called from several probes at once.
 */
package app.scan;

import de.solutioncenter.tvlauncher.MainActivity;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Coroutine body of the subnet scan. It probes prefix+1 to prefix+254 concurrently in the given
 * scope, hands each host that answered to hostFoundCallback, and calls scanCallback once after the
 * last probe has ended. Without a prefix it calls scanCallback at once.
 */
public final class NetworkScanCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ScanCallback scanCallback;
    public final CoroutineScope scope;
    public final String prefix;
    public final MainActivity activity;
    public final String apiKey;
    public final HostFoundCallback hostFoundCallback;

    public NetworkScanCoroutine(ScanCallback scanCallback, CoroutineScope scope, String prefix, MainActivity activity, String apiKey, HostFoundCallback hostFoundCallback, Continuation continuation) {
        super(2, continuation);
        this.scanCallback = scanCallback;
        this.scope = scope;
        this.prefix = prefix;
        this.activity = activity;
        this.apiKey = apiKey;
        this.hostFoundCallback = hostFoundCallback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NetworkScanCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NetworkScanCoroutine(scanCallback, scope, prefix, activity, apiKey, hostFoundCallback, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        if (prefix == null) {
            scanCallback.invoke();
            return Unit.INSTANCE;
        }
        // Starts at the number of probes launched below, and each probe decrements it once in its
        // finally block. The probe that ends last, even by throwing, takes it from 1 to 0 and
        // calls scanCallback exactly once.
        final AtomicInteger pending = new AtomicInteger(254);
        for (int i = 1; i <= 254; i++) {
            final String ip = prefix + i;
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> {
                try {
                    ScanItem found = HostProbe.probe(ip, apiKey);
                    if (found != null) {
                        // Only the address and the two flags are passed on, not the ScanItem.
                        hostFoundCallback.invoke(ip, found.https, found.certTrusted);
                    }
                } finally {
                    if (pending.decrementAndGet() == 0) {
                        scanCallback.invoke();
                    }
                }
                return Unit.INSTANCE;
            });
        }
        return Unit.INSTANCE;
    }
}
