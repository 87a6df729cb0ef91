/*
 * Holds the row view for the list's add entry and looks up its label once, so binding can set text
 * without searching the view again.
 */
package app.scan;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.solutioncenter.tvlauncher.R;

public final class AddViewHolder extends RecyclerView.ViewHolder {
    public final TextView label;

    public AddViewHolder(View itemView) {
        super(itemView);
        this.label = itemView.findViewById(R.id.btnAddLabel);
    }
}
