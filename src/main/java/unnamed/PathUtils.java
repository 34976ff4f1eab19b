package unnamed;

import android.content.Context;

import java.util.UUID;

/**
 * Checks on strings, and the id of this installation.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /**
     * True when every value is neither null nor empty.
     */
    public static boolean isNotEmpty(String... values) {
        for (String value : values) {
            if (value == null || value.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every value is null or empty.
     */
    public static boolean isEmpty(String... values) {
        for (String value : values) {
            if (value != null && !value.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A random id made on first use and kept in the preferences.
     */
    public static String getDeviceUuid(Context context) {
        String uuid = PrefsUtils.getString("deviceUuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            PrefsUtils.put("deviceUuid", uuid);
        }
        return uuid;
    }
}
