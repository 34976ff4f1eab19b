/*
 * Wraps one private SharedPreferences file named after the package, fetched again through the
 * application context on every call. Each put writes synchronously with commit, which blocks until
 * the value is written to disk.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrito.colorcatch.ColorcatchApplication;

/**
 * The app's preferences, in the private file "<package>_prefs".
 */
public final class PrefsUtils {

    private PrefsUtils() {
    }

    public static SharedPreferences prefs() {
        Context context = ColorcatchApplication.getAppContext();
        return context.getSharedPreferences(context.getPackageName() + "_prefs", Context.MODE_PRIVATE);
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    /**
     * Each getter returns the given default when the key is absent; a key stored under another
     * type makes the SharedPreferences getter throw ClassCastException.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }
}
