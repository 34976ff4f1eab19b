package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.renrito.colorcatch.datamodel.Color;
import com.renrito.colorcatch.datamodel.SwatchColor;

import java.util.List;

/**
 * Colour arithmetic and drawing.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * Black on light colours, white on dark ones.
     */
    public static int getContrastTextColor(Color color) {
        int value = color.getValue();
        double luminance = 0.299 * android.graphics.Color.red(value) + 0.587 * android.graphics.Color.green(value)
                + 0.114 * android.graphics.Color.blue(value);
        return luminance > 140 ? android.graphics.Color.BLACK : android.graphics.Color.WHITE;
    }

    /**
     * Draws the colours side by side, in equal bands across the rect, spacing pixels apart and
     * with corners of the given radius.
     */
    public static void drawHarmony(Canvas canvas, List<SwatchColor> colors, RectF rect, int spacing,
                                   int cornerRadius, int harmonyType) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float width = (rect.width() - spacing * (colors.size() - 1)) / colors.size();
        RectF band = new RectF();
        for (int i = 0; i < colors.size(); i++) {
            SwatchColor color = colors.get(i);
            paint.setColor(android.graphics.Color.rgb(color.getRed(), color.getGreen(), color.getBlue()));
            float left = rect.left + i * (width + spacing);
            band.set(left, rect.top, left + width, rect.bottom);
            canvas.drawRoundRect(band, cornerRadius, cornerRadius, paint);
        }
    }
}
