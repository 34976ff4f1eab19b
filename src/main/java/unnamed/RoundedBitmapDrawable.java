/*
 * Paints a bitmap through a clamped BitmapShader inside a rounded rectangle stretched to the
 * drawable's bounds, with an optional soft shadow below it. A null bitmap draws nothing and
 * reports no intrinsic size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap with rounded corners, with a shadow if asked; a null bitmap draws nothing.
 */
public class RoundedBitmapDrawable extends Drawable {

    public final Bitmap bitmap;
    public final float cornerRadius;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public RoundedBitmapDrawable(Bitmap bitmap, float cornerRadius, boolean useShadow) {
        this.bitmap = bitmap;
        this.cornerRadius = cornerRadius;
        if (bitmap != null) {
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        if (useShadow) {
            // The shadow blur is half the radius and its offset a quarter of it, straight down, in
            // half-transparent black; for example, radius 16 gives blur 8 and offset 4.
            paint.setShadowLayer(cornerRadius / 2, 0, cornerRadius / 4, 0x80000000);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        rect.set(getBounds());
        canvas.save();
        // The canvas is moved and scaled, not the rectangle, so the shader's pixels line up with a
        // rectangle in bitmap coordinates. For example, a 200 by 100 bitmap in 400 by 100 bounds
        // scales x by 2, and the corners stretch with it.
        canvas.translate(rect.left, rect.top);
        canvas.scale(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
        canvas.drawRoundRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), cornerRadius, cornerRadius, paint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        // A value of -1 is the Drawable convention for having no intrinsic size.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
