/*
 * Two stateless checks: whether the application context holds the external-storage read
 * permission, and whether the given context sees a connected active network.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renrito.colorcatch.ColorcatchApplication;

/**
 * Permission and network checks.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean hasStoragePermission() {
        return ColorcatchApplication.getAppContext().checkSelfPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // offline instead of throwing.
        return info != null && info.isConnected();
    }
}
