/*
 * Watches an activity's content view for layout changes and infers from the visible window height
 * whether the soft keyboard is open. attach registers a global layout listener on the first child
 * of android.R.id.content and makes a tap on that view hide the keyboard. Each layout pass
 * compares the visible frame height with the last one seen and reports any change to the
 * KeyboardListener. detach removes only the layout listener.
 */
package prilaren.com.pack.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardHeightObserver {

    private View contentView;
    /**
     * The last visible frame height that was reported. It starts at 0, so the first layout pass
     * with a non-empty frame always reports.
     */
    private int visibleHeight;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            checkKeyboardHeight();
        }
    };

    private KeyboardListener callback;

    private KeyboardHeightObserver(Activity activity, KeyboardListener listener) {
        this.callback = listener;
        // The activity's content FrameLayout must already have a child, so setContentView must
        // have run before attach.
        this.contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        this.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodUtil.hideKeyboardFromActivity(activity);
            }
        });
    }

    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // The height of the window area left visible, which shrinks when the keyboard covers part
        // of the window.
        return rect.bottom - rect.top;
    }

    private void checkKeyboardHeight() {
        int displayHeight = getVisibleHeight();
        if (displayHeight != visibleHeight) {
            int rootHeight = contentView.getRootView().getHeight();
            int keyboardHeight = rootHeight - displayHeight;
            // A covered area over a quarter of the root height counts as an open keyboard, while
            // smaller gaps such as system bars count as closed. For example, with root 2000 and
            // visible 1200, 800 > 500, so opened is reported with content height 1200.
            if (keyboardHeight > rootHeight / 4) {
                // opened keyboard
                callback.onKeyboardChanged(rootHeight - keyboardHeight, true, contentView);
            } else {
                // closed keyboard
                callback.onKeyboardChanged(rootHeight, false, contentView);
            }
            // Stored after reporting, so later layouts with the same height do not call the
            // listener again.
            visibleHeight = displayHeight;
        }
    }

    public static KeyboardHeightObserver attach(Activity activity, KeyboardListener listener) {
        return new KeyboardHeightObserver(activity, listener);
    }

    public void detach() {
        if (contentView == null) {
            return;
        }
        // Before API 16 only the older removeGlobalOnLayoutListener method exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        } else {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    public interface KeyboardListener {

        /**
         * contentHeight is the visible height when opened and the full root view height when
         * closed.
         */
        void onKeyboardChanged(int contentHeight, boolean opened, View view);

    }

}
