/*
 * A single overlay window that lists recorded events. init inflates and attaches the view once.
 * display reloads the records from DebugRecorder and applies them on the main thread. release
 * detaches the window and clears every field, so init can build it again later. Calls before init
 * or after release do nothing.
 */
package com.prilaren.googleanalysis.debug.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.debugtrack.DebugRecorder;
import com.prilaren.debugtrack.ResultCallback;
import com.prilaren.googleanalysis.debug.adapter.EventRecordAdapter;
import com.prilaren.googleanalysis.debug.bean.EventRecord;
import com.prilaren.resource.IdRes;
import com.prilaren.resource.LayoutRes2;

import java.util.List;

/**
 * A small window over other apps listing the recorded events, newest first; an empty display
 * string clears it.
 */
public class FloatWindowManager {

    /**
     * Records may arrive on any thread, but the adapter is only updated through this main-looper
     * handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    private View floatView;
    private EventRecordAdapter adapter;

    private FloatWindowManager() {
    }

    public static FloatWindowManager getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Context context) {
        // A second init while the view exists is ignored, so the window is never added twice.
        if (floatView != null) {
            return;
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Inflated with no parent because the window manager, not a view group, hosts it.
        floatView = LayoutInflater.from(context).inflate(LayoutRes2.view_debug_float, null);
        adapter = new EventRecordAdapter();
        RecyclerView recyclerView = floatView.findViewById(IdRes.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Wraps its content and is not focusable, so keys and focus stay with the app beneath. The
        // overlay type depends on the Android level.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager.addView(floatView, params);
    }

    public void display(String event) {
        // Before init or after release there is no adapter, and nothing happens.
        if (adapter == null) {
            return;
        }
        // Only whether the string is empty matters. An empty string clears the list, and any other
        // value reloads all records.
        if (TextUtils.isEmpty(event)) {
            adapter.setRecords(null);
            return;
        }
        DebugRecorder.getInstance().queryEventRecords(new ResultCallback<List<EventRecord>>() {
            @Override
            public void onResult(final List<EventRecord> result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because release may run between the query and this posted
                        // update.
                        if (adapter != null) {
                            adapter.setRecords(result);
                        }
                    }
                });
            }
        });
    }

    public void release() {
        if (floatView != null && windowManager != null) {
            windowManager.removeView(floatView);
        }
        // Cleared even when removal was skipped, so the next init starts fresh.
        floatView = null;
        adapter = null;
        windowManager = null;
    }

    private static class Holder {
        /**
         * Created on the first getInstance call. JVM class initialisation makes this creation
         * happen once across threads.
         */
        private static final FloatWindowManager INSTANCE = new FloatWindowManager();
    }
}
