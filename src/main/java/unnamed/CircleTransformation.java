/*
 * Crops the source to its centered square, then paints that square through a clamped shader as an
 * anti-aliased circle on a new bitmap of the same side. The intermediate bitmaps are recycled
 * along the way, and the key is a fixed string.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class CircleTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());

        // Offsets center the crop: a 300x200 source gives size 200, x = 50 and y = 0, so the
        // middle 200 columns are kept.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        // The source is recycled only when the crop is a separate bitmap, because when
        // createBitmap hands back the source itself, recycling it would also destroy the crop.
        if (squaredBitmap != source) {
            source.recycle();
        }

        Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The circle sits at the center with a radius of half the side, so it touches all four
        // edges; pixels outside it are not drawn.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        squaredBitmap.recycle();
        return bitmap;
    }

    @Override
    public String getKey() {
        return "transformation round ";
    }
}
