/*
 * Long-press handler for one list row: it forwards that row's IP to the adapter's
 * secondaryCallbacks, which must be an ActionHandler, and returns true to consume the press.
 */
package app.scan;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final InstanceListAdapter adapter;
    public final String ip;
    public ItemLongClickListener(InstanceListAdapter adapter, String ip) {
        this.adapter = adapter;
        this.ip = ip;
    }

    @Override
    public final boolean onLongClick(View view) {
        ((ActionHandler) adapter.secondaryCallbacks).invoke(ip);
        return true;
    }
}
