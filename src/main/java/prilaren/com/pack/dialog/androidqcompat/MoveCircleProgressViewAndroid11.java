/*
 * Adds nothing to MoveCircleProgressView; both constructors forward, so it draws the same grey
 * ring under its own class name.
 */
package prilaren.com.pack.dialog.androidqcompat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same ring in the Android 11 variant of the move dialog (dialog_move_progress_android11).
 */
public class MoveCircleProgressViewAndroid11 extends MoveCircleProgressView {

    public MoveCircleProgressViewAndroid11(Context context) {
        super(context);
    }

    public MoveCircleProgressViewAndroid11(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
