package app.scan;

import kotlin.jvm.functions.Function1;

/**
 * Predicate for removeAll. It returns each item's reachable flag, so true means remove. Both modes
 * give the same result.
 */
public final class ItemFlagSelector implements Function1 {
    public final int mode;

    public ItemFlagSelector(int i) {
        this.mode = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                ScanItem scanItem = (ScanItem) obj;
                return Boolean.valueOf(scanItem.reachable);
            default:
                return Boolean.valueOf(((ScanItem) obj).reachable);
        }
    }
}
