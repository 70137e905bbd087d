/*
 * Both checks come down to the current connection state. Nothing is cached, so online face
 * detection turns on and off with the network.
 */
package app.bitmap;

import prilaren.com.pack.network.NetworkUtil;

/**
 * Network state for the face detection service: it can only be reached while the device is
 * online.
 */
public class AppSettings {

    /**
     * Read again on every call, so the answer can change between two calls.
     */
    public static boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkConnected();
    }

    /** Online face detection is used whenever the network is available. */
    public static boolean isOnlineEnabled() {
        return isNetworkAvailable();
    }
}
