package unnamed;

import android.util.Log;

/**
 * The app's log, written to android.util.Log.
 */
public final class AppLog {

    private AppLog() {
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    /**
     * Writes the message only when enabled.
     */
    public static void log(boolean enabled, int priority, String tag, String message) {
        if (enabled) {
            log(priority, tag, message);
        }
    }

    /**
     * Logs the message; a reported one carries the stack that led to it.
     */
    public static void logAndReport(int priority, String tag, String message, boolean report) {
        log(priority, tag, report ? message + "\n" + Log.getStackTraceString(new Throwable()) : message);
    }

    public static void logException(int priority, String tag, String message, Throwable e) {
        log(priority, tag, message + "\n" + Log.getStackTraceString(e));
    }
}
