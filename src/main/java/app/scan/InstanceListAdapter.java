/*
 * Drives two RecyclerView lists with one class: variant 0 shows scanned instances as ScanItem plus
 * an add entry, and variant 1 shows IP strings from a history. The constructor is picked by the
 * third argument's type, which sets the variant. Rows route clicks back through the adapter:
 * ItemClickListener calls callbacks with the row's item, and the add entry calls
 * secondaryCallbacks through ButtonClickListener. The adapter keeps the list it is given instead
 * of a copy, so callers that change that list must notify the adapter.
 */
package app.scan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.solutioncenter.tvlauncher.R;

import java.util.ArrayList;

import kotlin.Function;
import kotlin.jvm.functions.Function1;

public final class InstanceListAdapter extends RecyclerView.Adapter {
    // 0: Instanzliste mit "Hinzufügen"-Eintrag, 1: IP-Verlauf
    public final int variant;
    /**
     * Variant 0 expects ScanItem elements and variant 1 expects String elements; binding casts to
     * match.
     */
    public final ArrayList items;
    public final Function1 callbacks;
    public final Function secondaryCallbacks;

    /**
     * Chosen when the third argument is a ScanCallback, which the add entry invokes on click.
     */
    public InstanceListAdapter(ArrayList instances, ActionHandler callbacks, ScanCallback scanCallback) {
        this.variant = 0;
        this.items = instances;
        this.callbacks = callbacks;
        this.secondaryCallbacks = scanCallback;
    }

    /**
     * Chosen when the third argument is an ActionHandler, which gives the history variant.
     */
    public InstanceListAdapter(ArrayList items, ActionHandler callbacks, ActionHandler secondaryCallbacks) {
        this.variant = 1;
        this.items = items;
        this.callbacks = callbacks;
        this.secondaryCallbacks = secondaryCallbacks;
    }

    @Override
    public int getItemViewType(int position) {
        switch (variant) {
            case 0:
                // A ScanItem flagged as header becomes view type 1, which onCreateViewHolder
                // inflates as the add entry; all others are type 0 instance rows.
                return ((ScanItem) this.items.get(position)).header ? 1 : 0;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (variant) {
            case 0: {
                if (viewType == 1) {
                    View addView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_add, viewGroup, false);
                    return new AddViewHolder(addView);
                }
                View instanceView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_instance, viewGroup, false);
                return new InstanceViewHolder(instanceView);
            }
            default: {
                View historyView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_history, viewGroup, false);
                return new ItemViewHolder(historyView);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (variant) {
            case 0: {
                ScanItem scanItem = (ScanItem) this.items.get(position);
                // The holder type, not the item, picks the branch, matching what getItemViewType
                // chose for this position.
                if (viewHolder instanceof InstanceViewHolder) {
                    InstanceViewHolder instanceViewHolder = (InstanceViewHolder) viewHolder;
                    instanceViewHolder.icon.setImageResource(R.drawable.ic_instance);
                    instanceViewHolder.title.setText(scanItem.ip);
                    instanceViewHolder.itemView.setOnClickListener(new ItemClickListener(this, scanItem, 0));
                    // Focusable in touch mode as well, so remote or keyboard navigation can land
                    // on the row and the elevation listener reacts.
                    instanceViewHolder.itemView.setFocusable(true);
                    instanceViewHolder.itemView.setFocusableInTouchMode(true);
                    instanceViewHolder.itemView.setOnFocusChangeListener(new FocusElevationListener(0));
                    return;
                }
                if (viewHolder instanceof AddViewHolder) {
                    AddViewHolder addViewHolder = (AddViewHolder) viewHolder;
                    String string = viewHolder.itemView.getContext().getString(R.string.add_instance);
                    TextView textView = addViewHolder.label;
                    textView.setText(string);
                    textView.setContentDescription(viewHolder.itemView.getContext().getString(R.string.add_instance));
                    // Clicks call secondaryCallbacks, so this row only works with the constructor
                    // that took a ScanCallback.
                    viewHolder.itemView.setOnClickListener(new ButtonClickListener(0, this));
                    viewHolder.itemView.setFocusable(true);
                    viewHolder.itemView.setFocusableInTouchMode(true);
                    viewHolder.itemView.setOnFocusChangeListener(new FocusElevationListener(1));
                }
                return;
            }
            default: {
                ItemViewHolder historyViewHolder = (ItemViewHolder) viewHolder;
                // History rows bind the raw IP string; a short click passes it to callbacks
                // through ItemClickListener variant 1.
                String ip = (String) this.items.get(position);
                historyViewHolder.title.setText(ip);
                ItemClickListener clickListener = new ItemClickListener(this, ip, 1);
                View itemView = historyViewHolder.itemView;
                itemView.setOnClickListener(clickListener);
                itemView.setOnLongClickListener(new ItemLongClickListener(this, ip));
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
