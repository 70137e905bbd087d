/*
 * Reports whether the app's active network is connected, using ConnectivityManager on the
 * application context; having no active network counts as disconnected.
 */
package prilaren.com.pack.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import prilaren.com.pack.MyApplication;

public class NetworkUtil {

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        return (activeNetwork != null) && activeNetwork.isConnected();
    }

}
