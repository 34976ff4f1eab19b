package unnamed;

import com.squareup.picasso.Picasso;

/**
 * Parameters of one image load.
 */
public class ImageRequest {

    public final Picasso.Priority priority;

    public ImageRequest(Picasso.Priority priority) {
        this.priority = priority;
    }
}
