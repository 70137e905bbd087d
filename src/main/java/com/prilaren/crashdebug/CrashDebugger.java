/*
 * Installs a process-wide crash handler and starts a background ANR watchdog, and both report to
 * CrashRecorder. The watchdog posts a message to the main looper every five seconds. If the tick
 * counter has not moved by the next check, it treats the main thread as stalled and records its
 * stack with the page last set through setCurrentPage. Each call to enableHooks(true) wraps the
 * current default handler again and starts one more watchdog thread.
 */
package com.prilaren.crashdebug;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class CrashDebugger {
    /**
     * The watchdog thread reads this when it records an ANR, and volatile makes the latest written
     * page visible there.
     */
    volatile static String currentPage;

    public static void enableHooks(boolean enabled) {
        if (!enabled) return;

        //捕获崩溃
        installCrashHandler();

        //启动ANR监视
        startAnrWatchdog();
    }

    private static void startAnrWatchdog(){
        AnrWatchdog watchdog = new AnrWatchdog();
        new Thread(watchdog).start();
    }

    static final class AnrWatchdog implements Runnable{
        volatile int tickCount = 0;
        /**
         * Starts at -1 so that a stall before any tick has been handled, with tickCount still 0,
         * is still reported.
         */
        private volatile int lastReportedTick = -1;
        @SuppressLint("HandlerLeak")
        private Handler tickHandler = new TickHandler(this, Looper.getMainLooper());

        class TickHandler extends Handler {
            final AnrWatchdog watchdog;

            TickHandler(AnrWatchdog watchdog, Looper looper) {
                super(looper);
                this.watchdog = watchdog;
            }

            @Override
            public void handleMessage(Message msg) {
                // Runs on the main thread, so while that thread is blocked this increment never
                // happens, which is what run detects.
                watchdog.tickCount += 1;
            }
        }

        @Override
        public void run() {
            for (;;) { // 无穷循环检测
                // The snapshot is taken before posting. If the main thread handles the message
                // during the sleep, tickCount differs at the check.
                int tick = tickCount;
                tickHandler.sendMessage(Message.obtain()); // 向主线程post一个消息
                // 设置检测间隔
                try {
                    Thread.currentThread().sleep(5 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 主线程是否卡了
                if (tickCount == tick && tickCount != lastReportedTick) {
                    Log.e("CrashDebugger", "run: ANR happened");
                    // Remembering the stalled tick stops one freeze from being recorded every five
                    // seconds. A new report needs the counter to move again and then stall at a
                    // new value.
                    lastReportedTick = tickCount;
                    Thread mainThread = Looper.getMainLooper().getThread();
                    try {
                        CrashRecorder.getInstance().recordAnr(currentPage, mainThread.getStackTrace());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    private static void installCrashHandler(){
        try {
            final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thr, Throwable ex) {
                    Log.e("CrashDebugger", "uncaughtException: msg=" + ex.getMessage() + " thread=" + thr.getName() );
                    // recordCrash only queues the work on CrashRecorder's executor. The 600 ms
                    // sleep gives that thread time to write the record before control passes to
                    // the previous handler.
                    CrashRecorder.getInstance().recordCrash(ex, null);
                    try {
                        Thread.currentThread().sleep(600);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Handing off to the previous handler keeps the platform's normal crash
                    // handling after the record is queued.
                    if (defaultHandler != null) {
                        defaultHandler.uncaughtException(thr, ex);
                    }
                }
            });
        }catch (Exception x){
            Log.e("CrashDebugger", "initCrashCatcher: init crash-catcher failed");
            x.printStackTrace();
        }
    }


    public static void setCurrentPage(String context) {
        CrashDebugger.currentPage = context;
    }
}
