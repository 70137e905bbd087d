/*
 * Finishes the given activity whenever the dialog it is attached to is dismissed, whether by a
 * button, back or an outside tap.
 */
package prilaren.com.pack.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the splash screen once the "no photos permission" message is dismissed: without storage
 * access the start cannot go on.
 */
public class SplashDismissListener implements DialogInterface.OnDismissListener {
    private final Activity activity;

    public SplashDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
