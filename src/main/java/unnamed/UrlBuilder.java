package unnamed;

import android.content.Context;
import android.net.Uri;

import com.renrito.colordesignes.R;

/**
 * URLs of the login server.
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    /**
     * The login_url setting with user name, password and device id as encoded query parameters.
     */
    public static String buildLoginUrl(Context context, String userName, String password, String deviceId) {
        return Uri.parse(context.getString(R.string.login_url)).buildUpon()
                .appendQueryParameter("username", userName)
                .appendQueryParameter("password", password)
                .appendQueryParameter("deviceId", deviceId)
                .build().toString();
    }
}
