/*
 * Keeps a list of crash and ANR records, loaded once from debug_crash_record.json in the app's
 * files directory and rewritten in full after each change. Recording and querying are queued on a
 * single-thread executor, so they run in submission order. A new failure that matches an existing
 * entry updates that entry's count and time instead of adding a new one. Results reach callers
 * through ResultCallback on the executor thread, not on the calling thread.
 */
package com.prilaren.crashdebug;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.crash.bean.AnrLog;
import com.prilaren.crash.bean.CrashLog;
import com.prilaren.crash.bean.ExceptionLog;
import com.prilaren.utils.AppContextHolder;
import com.prilaren.utils.FileUtils;
import com.prilaren.utils.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CrashRecorder {

    private static final String TAG = "b";
    private static CrashRecorder instance;
    private ExecutorService executor;
    private List<CrashLog> logs;
    /**
     * Sorts by lastCrashTime in descending order, so the most recent entry comes first.
     */
    private Comparator<CrashLog> logComparator = new Comparator<CrashLog>() {
        @Override
        public int compare(CrashLog log1, CrashLog log2) {
            return Long.compare(log2.lastCrashTime, log1.lastCrashTime);
        }
    };

    /**
     * Loading here needs AppContextHolder.appContext to be set before the first getInstance. If it
     * isn't, the failure is caught in loadLogs and an empty list is used.
     */
    private CrashRecorder() {
        executor = Executors.newFixedThreadPool(1);
        logs = loadLogs();
    }

    public static synchronized CrashRecorder getInstance() {
        if (instance == null) {
            instance = new CrashRecorder();
        }
        return instance;
    }

    // get logs from cached file
    private List<CrashLog> loadLogs() {
        List<CrashLog> logs;
        try {
            File file = new File(AppContextHolder.appContext.getFilesDir(), "debug_crash_record.json");
            // A missing file yields an empty mutable list, because the findOrCreate methods add to
            // it.
            if (!file.exists()) return new LinkedList<>();
            String json = FileUtils.readFileToString(file.getPath());
            logs = JsonUtil.readValue(json, new TypeReference<LinkedList<CrashLog>>(){});
            return logs;
        } catch (Exception e) {
            e.printStackTrace();
            return new LinkedList<>();
        }
    }

    /**
     * Synchronized on the instance, as the findOrCreate methods are, so the list is not changed by
     * them while it is being serialized.
     */
    private synchronized boolean saveLogs() {
        try {
            if (logs == null) return true;
            File file = new File(AppContextHolder.appContext.getFilesDir(), "debug_crash_record.json");
            String json = JsonUtil.writeValueAsString(logs);
            // Returns what FileUtils reports. The whole list is written each time rather than
            // appended.
            return FileUtils.writeStringToFile(json, file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Saves the list on the executor, after any recording already queued there.
     */
    public void flush() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean write = saveLogs();
                Log.i(TAG, "run: flush --> " + write);
            }
        });
    }

    /**
     * resolved picks resolved or open entries, and isException picks type 0 crashes (true) or type
     * 1 ANRs (false). For example, (cb, false, true) returns unresolved crashes, newest first. The
     * filtering itself runs later on the executor, after writes queued earlier.
     */
    public synchronized void queryLogs(final ResultCallback<List<CrashLog>> callback, final boolean resolved, final boolean isException){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<CrashLog> result;
                if (logs == null) {
                    // The callback always gets a list, which is empty rather than null when
                    // nothing matches.
                    result = new ArrayList<>(1);
                }else {
                    result = new ArrayList<>();
                    for (CrashLog log : logs) {
                        if (log.resolved != resolved) continue;
                        if ((log.type == 0) != isException) continue;
                        result.add(log);
                    }
                    Collections.sort(result, logComparator);
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * The first argument becomes the AnrLog's name, and CrashDebugger passes the current page
     * here. A null stack is dropped, and a null name is stored as an empty string.
     */
    public void recordAnr(final String mainThreadName, final StackTraceElement[] strs) {
        if (strs == null) return;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                findOrCreateAnrLog(mainThreadName==null?"":mainThreadName, strs);
                boolean write = saveLogs();
                Log.i(TAG, "run: recordANR --> " + mainThreadName + "  write --> " + write);
            }
        });
    }

    public void recordCrash(final Throwable exception, final ResultCallback<Boolean> callback) {
        // A null exception is dropped without calling the callback.
        if (exception == null) return;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                findOrCreateCrashLog(exception);
                boolean write = saveLogs();
                Log.i(TAG, "run: recordCrash --> " + exception.getClass().getSimpleName() + "  write --> " + write);
                if (callback != null) {
                    callback.onResult(write);
                }
            }
        });
    }

    /**
     * Reuses an existing crash entry when its ExceptionLog's equalsObj matches one built from the
     * class name, message and stack. A match gets crashCount incremented, lastCrashTime refreshed
     * and resolved cleared, so a resolved entry with count 3 comes back unresolved with count 4.
     */
    private synchronized CrashLog findOrCreateCrashLog(final Throwable exception) {
        CrashLog presetLog = null;
        StackTraceElement[] traceElements = exception.getStackTrace();
        // getCanonicalName returns null for anonymous and local classes, which is why the
        // empty-string fallback below exists.
        String exceptionType = exception.getClass().getCanonicalName();
        String message = exception.getMessage();
        ExceptionLog exceptionLog = new ExceptionLog(exceptionType==null?"":exceptionType, message==null?"":message, traceElements);

        for(CrashLog log : logs) {
            if (log.type == 0 && log.exception !=null && log.exception.equalsObj(exceptionLog)) {
                presetLog = log;
                break;
            }
        }
        if (presetLog == null) {
            presetLog = new CrashLog();
            presetLog.exception = exceptionLog;
            logs.add(presetLog);
        }
        // Type 0 marks a crash. Both queryLogs and the ANR matcher tell entries apart by this
        // value.
        presetLog.type = 0;
        presetLog.lastCrashTime = System.currentTimeMillis();
        presetLog.crashCount += 1;
        presetLog.resolved = false;
        return presetLog;
    }

    private synchronized CrashLog findOrCreateAnrLog(final String mainThreadName,
                                                     final StackTraceElement[] mainThreadStack) {
        CrashLog presetLog = null;
        AnrLog anrLog = new AnrLog(mainThreadName, mainThreadStack);
        for(CrashLog log : logs) {
            if (log.type == 1 && log.anr !=null && log.anr.equalsObj(anrLog)) {
                presetLog = log;
                break;
            }
        }
        if (presetLog == null) {
            presetLog = new CrashLog();
            presetLog.anr = anrLog;
            logs.add(presetLog);
        }
        // Type 1 marks an ANR, which is the isException=false side of queryLogs.
        presetLog.type = 1;
        presetLog.lastCrashTime = System.currentTimeMillis();
        presetLog.crashCount += 1;
        presetLog.resolved = false;
        return presetLog;
    }



}
