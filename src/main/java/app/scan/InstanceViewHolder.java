/*
 * Caches the icon and title views of one instance row, so the adapter can fill them on each bind
 * without repeated lookups; both come from the inflated item_instance layout.
 */
package app.scan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.solutioncenter.tvlauncher.R;

public final class InstanceViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final ImageView icon;

    public InstanceViewHolder(View itemView) {
        super(itemView);
        this.icon = itemView.findViewById(R.id.instanceIcon);
        this.title = itemView.findViewById(R.id.instanceTitle);
    }
}
