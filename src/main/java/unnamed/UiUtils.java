/*
 * Thin wrappers over framework calls: one applies a text style, one parses HTML in legacy mode,
 * and one loads a drawable through the application context, so the app's theme applies rather than
 * any screen's.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.renrito.colorcatch.ColorcatchApplication;

/**
 * Text and drawable helpers for the screens.
 */
public final class UiUtils {

    private UiUtils() {
    }

    public static void setTextAppearance(Context context, TextView textView, int style) {
        textView.setTextAppearance(style);
    }

    public static Spanned formatHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static Drawable getDrawable(int id) {
        return ColorcatchApplication.getAppContext().getDrawable(id);
    }
}
