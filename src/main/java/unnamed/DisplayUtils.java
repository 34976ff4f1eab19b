/*
 * Reads colours and display density through the application context, so these helpers work without
 * an activity.
 */
package unnamed;

import com.renrito.colorcatch.ColorcatchApplication;

/**
 * Colours and sizes from the app's resources.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int getColor(int id) {
        return ColorcatchApplication.getAppContext().getColor(id);
    }

    public static int dpToPx(float dp) {
        // Scales by the screen density and rounds, e.g. 16dp at density 2.625 gives 42px.
        return Math.round(dp * ColorcatchApplication.getAppContext().getResources().getDisplayMetrics().density);
    }
}
