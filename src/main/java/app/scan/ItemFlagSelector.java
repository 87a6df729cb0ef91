package app.scan;

import kotlin.jvm.functions.Function1;

/**
 * Predicate for removeAll. It returns each item's header flag, so the trailing "Hinzufügen" rows
 * are removed. Both modes give the same result.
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
                return Boolean.valueOf(scanItem.header);
            default:
                return Boolean.valueOf(((ScanItem) obj).header);
        }
    }
}
