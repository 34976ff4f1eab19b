/*
 * Adds an icon image to the list holder; the lookup uses view, which the parent constructor has
 * already set.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.renrito.colordesignes.R;

public class IconViewHolder extends ListItemViewHolder {

    public IconViewHolder(View itemView) {
        super(itemView);
        icon = view.findViewById(R.id.iconImageView);

    }
    public ImageView icon;
}
