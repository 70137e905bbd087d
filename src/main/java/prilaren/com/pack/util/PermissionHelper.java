/*
 * Checks and requests runtime permissions for an Activity or a Fragment and reports the outcome
 * through PermissionCallback. requestPermissions first consults AppOpsManager for the storage and
 * camera permissions mapped in opsMap and reports false at once if an op is ignored; otherwise it
 * asks the system only when some permission is missing, using the shared request code. The host
 * must forward its onRequestPermissionsResult to this helper, which turns the grant results into a
 * single callback. The showMessage methods open an ErrorTipsDialog whose confirm button leads to
 * this app's system settings page.
 */
package prilaren.com.pack.util;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cerdillac.phototool.R;

import java.util.HashMap;
import java.util.Map;

import prilaren.com.pack.dialog.ErrorTipsDialog;

public class PermissionHelper {
    private Activity activity;
    private Fragment fragment;
    private PermissionCallback callback;
    private Context context;

    /**
     * One static code is shared by every instance; results carrying any other code are ignored in
     * onRequestPermissionsResult.
     */
    private static int requestCode = 10;

    public PermissionHelper(Activity activity) {
        this(activity, null);
    }

    /**
     * The Activity doubles as the Context for service lookups, permission checks and dialogs;
     * callback may be null, in which case results are dropped.
     */
    public PermissionHelper(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.context = activity;
        this.callback = callback;
    }

    public PermissionHelper(Fragment fragment, PermissionCallback callback) {
        this.fragment = fragment;
        // getContext() returns null for a fragment not yet attached, so the helper should be built
        // after attachment or later calls will fail on the null context.
        this.context = fragment.getContext();
        this.callback = callback;
    }

    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    /**
     * Filled only on API 23 and above; on older devices it is empty, so the app-op checks below
     * are skipped and only checkSelfPermission is used.
     */
    public static final Map<String, String> opsMap = new HashMap<>();
    static {
        if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M){
            opsMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, AppOpsManager.OPSTR_READ_EXTERNAL_STORAGE);
            opsMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE);
            opsMap.put(Manifest.permission.CAMERA, AppOpsManager.OPSTR_CAMERA);
        }
    }

    /**
     * Stops at the first permission that fails. An ignored app op also fires callback with false,
     * while a plain denial returns false silently; an empty array returns true.
     */
    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            String opsStr = opsMap.get(permission);
            if (appOpsManager != null && opsStr != null){
                int per = appOpsManager.checkOp(opsStr,
                        android.os.Process.myUid(), context.getPackageName());
                if (per == AppOpsManager.MODE_IGNORED){
                    if (callback != null){
                        callback.onResult(false);
                    }
                    return false;
                }
            }

            int result = ContextCompat.checkSelfPermission(context, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions(String[] permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            String opsStr = opsMap.get(permission);
            if (appOpsManager != null && opsStr != null){
                int per = appOpsManager.checkOp(opsStr,
                        android.os.Process.myUid(), context.getPackageName());
                if (per == AppOpsManager.MODE_IGNORED){
                    if (callback != null){
                        callback.onResult(false);
                    }
                    return;
                }
            }

            // Once granted is false, && skips further checkSelfPermission calls, but the loop
            // still runs the app-op check on each remaining permission, so an ignored op anywhere
            // in the array ends with a false callback and no request.
            granted = granted && (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
        }

        // The whole array is requested, including permissions already granted; a Fragment host
        // takes precedence over the Activity.
        if (!granted) {
            if (fragment != null) {
                fragment.requestPermissions(permissions, requestCode);
            } else if (activity != null) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        } else {
            if (callback != null){
                callback.onResult(true);
            }
        }
    }

    public void showMessageRes(@StringRes int msgResId){
        showMessage(context.getString(msgResId));
    }

    public void showMessageResWithListener(@StringRes int msgResId, DialogInterface.OnDismissListener dismissListener){
        showMessageWithListener(context.getString(msgResId), dismissListener);
    }

    public void showMessage(String msgText) {
        showMessageWithListener(msgText, null);
    }

    public void showMessageWithListener(String msgText, DialogInterface.OnDismissListener dismissListener) {
        // The confirm action opens the system application-details screen for this package,
        // addressed by a package:<name> URI.
        ErrorTipsDialog tipsDialog = new ErrorTipsDialog(context, msgText, context.getString(R.string.Settings), new ErrorTipsDialog.OkListener() {
            @Override
            public void onOk() {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
            }
        });
        tipsDialog.show();
        // The dismiss listener is attached after show(), and it still applies when the dialog
        // closes later.
        if (dismissListener != null){
            tipsDialog.setOnDismissListener(dismissListener);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The parameter shadows the static field; this.requestCode reads the shared static value
        // 10.
        if (requestCode != this.requestCode) {
            return;
        }

        boolean granted = grantResults.length > 0;
        // An empty grantResults array, as happens when the request is interrupted, counts as
        // not granted.
        for (int result : grantResults) {
            granted = granted && (result == PackageManager.PERMISSION_GRANTED);
        }
        if (granted) {
            if (callback != null) {
                callback.onResult(true);
            }
        } else {
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }
}
