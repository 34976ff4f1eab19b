package unnamed;

import android.graphics.Bitmap;

/**
 * Contract for bitmap transforms, each with an identifying key.
 */
public interface Transformation {
    /**
     * Transforms the source bitmap into a new bitmap.
     */
    Bitmap transform(Bitmap source);

    /**
     * Returns a key identifying this transformation.
     */
    String getKey();
}
