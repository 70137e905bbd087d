// Stand-in for OpenCV's Android LoaderCallbackInterface (OpenCV's Android classes are not served;
// the openpnp OpenCV jar brings org.opencv.core/imgproc and their native libraries only).
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;
    int MARKET_ERROR = 2;
    int INSTALL_CANCELED = 3;
    int INCOMPATIBLE_MANAGER_VERSION = 4;
    int INIT_FAILED = 0xff;

    /**
     * OpenCV's interface also declares onPackageInstall; this one lacks it.
     */
    void onManagerConnected(int status);
}
