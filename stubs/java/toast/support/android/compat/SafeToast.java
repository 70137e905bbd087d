// Stand-in for the "safe toast" compat library (not served by the registry). The library guards
// Toast.show() against the BadTokenException that old Android 7.1 window tokens could raise; this
// build targets newer Android, where the platform's toast has no such crash, so makeText gives the
// platform Toast.
package toast.support.android.compat;

import android.content.Context;
import android.widget.Toast;

public final class SafeToast {
    private SafeToast() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
