/*
 * Opens a debug menu dialog after five taps on an attached view, each tap within 500 ms of the one
 * before. All state is static: one tap counter and one tracked view are shared by every attached
 * view. setEnabled(true) must come first, because it also turns on DebugLogger and the crash
 * hooks, and attachToView, detachFromView and tap counting do nothing while disabled.
 */
package com.prilaren.debugmenu;

import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.prilaren.debugtrack.DebugLogger;
import com.prilaren.crashdebug.CrashDebugger;

import java.lang.ref.WeakReference;

public class DebugMenuController {

    // Max interval between two taps of one series
    private static final int INTER_TAP_TIME_MS = 500;
    // Tap count that shows the menu
    private static final int MAX_TAP_CNT = 5;
    private static int tapCount = 0;
    private static long lastTapTime;
    private static boolean enabled = false;
    private static WeakReference<View> lastTappedView;
    private static WeakReference<Dialog> dialogRef;

    private static void dismissDialog() {
        // The reference is weak, so the dialog may already be collected. Only a live, showing
        // dialog is dismissed, but the reference is dropped in every case.
        if (dialogRef != null && dialogRef.get() != null && dialogRef.get().isShowing()) {
            dialogRef.get().dismiss();
            dialogRef.clear();
        }
        dialogRef = null;
    }

    private static void countTap(Context context) {
        if (!enabled) return;

        long now = System.currentTimeMillis();
        // A gap over 500 ms starts a new series. With taps at 0, 300 and 900 ms, tapCount goes 1,
        // 2, then back to 1.
        if (now - lastTapTime > INTER_TAP_TIME_MS) {
            tapCount = 0;
        }

        lastTapTime = now;
        ++ tapCount;
        if (tapCount < MAX_TAP_CNT) {
            return;
        }
        // Resetting before showing means a sixth quick tap starts a new count instead of reopening
        // the menu at once.
        tapCount = 0;
        showDialog(context);
    }

    public static void setEnabled(boolean status) {
        enabled = status;
        DebugLogger.setEnabled(status);
        CrashDebugger.enableHooks(status);
    }

    /**
     * @param context 用弹出菜单的containerView Context会导致无法显示菜单，要求必须用activity作为context
     */
    private static void showDialog(Context context) {
        // Any other context returns silently and leaves an already open dialog untouched.
        if (context == null || !(context instanceof ContextThemeWrapper)) {
            return;
        }
        // Closes any earlier menu first, so dialogRef refers to at most one dialog.
        dismissDialog();
        Dialog dialog = new DebugMenuDialog(context);
        try {
            dialogRef = new WeakReference<>(dialog);
            dialogRef.get().show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void attachToView(View view) {
        if (!enabled || view == null) return;

        lastTappedView = new WeakReference<>(view);
        view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The clicked view v is ignored. The context always comes from the view attached
                // last.
                if(lastTappedView != null && lastTappedView.get() != null)
                    countTap(lastTappedView.get().getContext());
            }
        });
    }

    public static void detachFromView() {
        if (!enabled) return;

        dismissDialog();
        if (lastTappedView != null) {
            lastTappedView.clear();
            lastTappedView = null;
        }
    }
}
