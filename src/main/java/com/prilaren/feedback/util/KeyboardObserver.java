/*
 * Detects the soft keyboard by measuring how much of the root view the visible window frame leaves
 * uncovered, on every global layout pass. The listener hears only changes of state, never repeated
 * reports of the same state.
 */
package com.prilaren.feedback.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the visible frame of a root view and reports the soft keyboard opening and closing.
 */
public class KeyboardObserver {

    private final View rootView;
    private final KeyboardListener listener;
    /**
     * Starts false, so a first layout with the keyboard closed reports nothing.
     */
    private boolean keyboardShown;

    public KeyboardObserver(View rootView, KeyboardListener listener) {
        this.rootView = rootView;
        this.listener = listener;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                check();
            }
        });
    }

    private void check() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int rootHeight = rootView.getRootView().getHeight();
        // Example: root height 2000 and visible bottom 1200 give offset 800, which is over 500, so
        // the keyboard counts as shown and 800 is passed on.
        int offset = rootHeight - rect.bottom;
        // More than a quarter of the root hidden counts as an open keyboard.
        boolean shown = offset > rootHeight / 4;
        // Layout passes repeat often, so unchanged states are dropped here to keep the listener
        // from being called again and again.
        if (shown == keyboardShown) {
            return;
        }
        keyboardShown = shown;
        if (shown) {
            listener.onKeyboardShow(offset);
        } else {
            listener.onKeyboardHide();
        }
    }

    public interface KeyboardListener {
        void onKeyboardShow(int rootBottomOffset);

        void onKeyboardHide();
    }
}
