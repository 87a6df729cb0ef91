/*
 * Forwards a row click to the adapter's callbacks: variant 0 passes the row's ScanItem, and any
 * other value passes the history IP string. The adapter must be an InstanceListAdapter whose
 * callbacks is an ActionHandler; otherwise the casts throw ClassCastException.
 */
package app.scan;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemClickListener implements View.OnClickListener {
    // 0: Instanz (ScanItem), sonst: IP aus dem Verlauf (String)
    public final int variant;
    public final RecyclerView.Adapter adapter;
    public final Object data;

    public ItemClickListener(RecyclerView.Adapter adapter, Object data, int variant) {
        this.variant = variant;
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        switch (variant) {
            case 0:
                ((ActionHandler) ((InstanceListAdapter) this.adapter).callbacks).invoke((ScanItem) this.data);
                return;
            default:
                ((ActionHandler) ((InstanceListAdapter) this.adapter).callbacks).invoke((String) this.data);
                return;
        }
    }
}
