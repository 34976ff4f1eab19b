/*
 * Extends the icon holder with a second text line, looked up from the view field that the parent
 * constructors have already set.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.renrito.colordesignes.R;

public class SecondLineViewHolder extends IconViewHolder {

    public SecondLineViewHolder(View itemView) {
        super(itemView);
        textLine2 = view.findViewById(R.id.textLine2TextView);
    }

    public TextView textLine2;
}
