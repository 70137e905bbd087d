/*
 * A started, unbound service that hosts the debug float window. On creation it initializes
 * FloatWindowManager and listens for a broadcast action that either passes a display option to the
 * window or stops the service. On destruction it releases the window and unregisters the listener.
 */
package com.prilaren.googleanalysis.debug.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.prilaren.googleanalysis.debug.activity.FloatWindowManager;

public class FloatViewService extends Service {

    private static final String TAG = FloatViewService.class.getSimpleName();

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A "display" extra takes precedence over "stop", and an intent with neither is
            // ignored.
            if (intent.getStringExtra("display") != null) {
                String op = intent.getStringExtra("display");
                FloatWindowManager.getInstance().display(op);
            } else if (intent.getBooleanExtra("stop", false)) {
                stopSelf();
            }
        }
    };

    private void registerFloatReceiver() {
        FloatWindowManager.getInstance().init(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_float_service_op");
        // From API 33 a non-exported receiver is requested, so broadcasts from other apps are not
        // delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate: ");
        // The window manager is initialized before the receiver is registered, so a display
        // broadcast finds it already set up.
        registerFloatReceiver();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy: ");
        super.onDestroy();
        // Releases the window, then unregisters the receiver, undoing the setup done in onCreate.
        FloatWindowManager.getInstance().release();
        unregisterReceiver(receiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
