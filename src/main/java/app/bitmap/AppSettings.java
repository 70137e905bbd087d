package app.bitmap;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import prilaren.com.pack.MyApplication;

/**
 * Network state for the face detection service: it can only be reached while the device is
 * online.
 */
public class AppSettings {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Online face detection is used whenever the network is available. */
    public static boolean isOnlineEnabled() {
        return isNetworkAvailable();
    }
}
