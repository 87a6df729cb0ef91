/*
 * Row holder for the instance list; the tvIp TextView is looked up once here so later binding can
 * reuse it.
 */
package app.scan;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.solutioncenter.tvlauncher.R;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public ItemViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.tvIp);
    }
}
