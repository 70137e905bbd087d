/*
 * Static helpers that hide or show the soft keyboard through the system InputMethodManager. Each
 * one gets the manager from the given view's or activity's context at call time.
 */
package prilaren.com.pack.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtil {

    /**
     * Hides the keyboard for the window the view belongs to, identified by the view's window
     * token.
     */
    public static void hideKeyboard(View view) {
        if(view.getContext() == null){
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboardFromActivity(Activity activity){
        // A focused view is needed because its window token names the window whose keyboard is
        // hidden; with no focus the method does nothing.
        if(activity == null || activity.getCurrentFocus() == null){
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        if(view.getContext() == null){
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void requestFocusAndShowKeyboard(View view) {
        if(view.getContext() == null){
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus is requested first because the input method serves the view that currently has
            // focus.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

}
