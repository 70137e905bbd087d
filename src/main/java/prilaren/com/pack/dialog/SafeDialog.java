/*
 * Makes show and dismiss do nothing, instead of failing, when the dialog is already in the wanted
 * state or its Activity context is finishing or destroyed. Any Throwable from the platform calls
 * is logged rather than allowed to escape.
 */
package prilaren.com.pack.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import androidx.annotation.StyleRes;

public class SafeDialog extends Dialog {

    /**
     * Dialog.getContext returns a theme wrapper, so the instanceof Activity checks need this
     * original constructor argument; getContext2 exposes it.
     */
    private Context context;

    public SafeDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public Context getContext2() {
        return context;
    }

    @Override
    public void dismiss() {
        try {

            if (!isShowing()) {
                return;
            }
            // A context that is not an Activity skips this check and always reaches super.dismiss.
            if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
                // host activity is gone or finishing; skip
            } else {
                super.dismiss();
            }
        } catch (Throwable throwable) {
            Log.e("出错了", "show: " + throwable);
        }
    }

    @Override
    public void show() {
        try {
            if (isShowing()) {
                return;
            }
            if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
                // host activity is gone or finishing; skip
            } else {
                super.show();
            }
        } catch (Throwable throwable) {
            Log.e("出错了", "show: " + throwable);
        }
    }
}
