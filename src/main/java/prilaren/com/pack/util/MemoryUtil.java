/*
 * Returns the device's total memory in bytes from ActivityManager.MemoryInfo; when the activity
 * service is unavailable, the unfilled MemoryInfo's default totalMem is returned instead.
 */
package prilaren.com.pack.util;

import android.app.ActivityManager;
import android.content.Context;

import prilaren.com.pack.MyApplication;

public class MemoryUtil {

    public static long getTotalMemory(){
        ActivityManager am = (ActivityManager) MyApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        if (am != null){
            am.getMemoryInfo(mi);
        }
        return mi.totalMem;
    }

}
