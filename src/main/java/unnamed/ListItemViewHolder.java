/*
 * Holds an item view together with its first text line and its empty-list placeholder, all looked
 * up once at construction, so binding code reads fields instead of searching the view on every
 * bind.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrito.colordesignes.R;

public class ListItemViewHolder extends RecyclerView.ViewHolder {

    public ListItemViewHolder(View itemView) {
        super(itemView);
        view=itemView;
        emptyView=view.findViewById(R.id.empty_list_item);
        textLine1 = view.findViewById(R.id.textLine1TextView);
    }

    public View view;
    public TextView textLine1;
    public View emptyView;

}
