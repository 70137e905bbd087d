/*
 * Keeps a debug history of logged events, persisted as JSON in the app's files directory:
 * per-version records that group event names, and a chronological list of single event records.
 * init loads both files and creates a one-thread executor, so it must run first; afterwards each
 * list change and query runs as a task on that thread, which orders them without locking the
 * lists. Records are written back at most once per ten seconds while logging, or whenever
 * flushRecords is queued. An in-memory list of version events marks events under test, which are
 * added to the event list every time; other events are added once per process.
 */
package com.prilaren.debugtrack;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.googleanalysis.debug.bean.EventRecord;
import com.prilaren.googleanalysis.debug.bean.VersionEvent;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;
import com.prilaren.utils.AppContextHolder;
import com.prilaren.utils.FileUtils;
import com.prilaren.utils.JsonUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//记录一个版本，这个版本中有哪些事件
public class DebugRecorder {
    private static final String TAG = "b";
    /**
     * Checked only before queuing an event record; version records are still collected while this
     * is false, as long as init has run.
     */
    private volatile boolean enabled = false;
    /**
     * Set by init and never reset, so the loaded lists and the executor stay for the rest of the
     * process.
     */
    private volatile boolean initCompleted = false;
    /**
     * While false, sendFloatBroadcast sends nothing.
     */
    private volatile boolean floatWindowEnabled = false;
    private List<VersionRecord> versionRecords;        //json记录的版本事件包
    private List<EventRecord> eventRecords;        //按时间顺序记录每次的事件
    private List<VersionEvent> versionEvents;        //当前测试的版本事件
    /**
     * Epoch milliseconds of the last automatic flush; it starts at 0, so the first logged record
     * after startup always triggers a flush.
     */
    private long lastFlushTime;
    /**
     * Used as a set of event names already recorded while not under test; only the keys matter,
     * and init creates it empty instead of loading it.
     */
    private Map<String, Boolean> seenEventNames;
    /**
     * Single worker thread, so queued tasks run one at a time in submission order; it stays null
     * until init, and methods that queue on it without checking need init to have run.
     */
    private ExecutorService executor;
    /**
     * Sorts newest version first by comparing each numeric part of the version strings as a number,
     * so "2.10" sorts before "2.9"; missing parts count as 0 and unparsable versions go last.
     */
    private Comparator<VersionRecord> comparator = new Comparator<VersionRecord>() {
        // Digits-only value of the whole version, e.g. "v2.10" gives 210; a null version, one with
        // no digits, or one with too many digits for an int gives -1.
        private int getVersionNum(String v1) {
            int v1Code;
            try {
                v1Code = Integer.parseInt(v1.replaceAll("[^\\d]", ""));
            } catch (Exception e) {
                v1Code = -1;
            }
            return v1Code;
        }

        @Override
        public int compare(VersionRecord r1, VersionRecord r2) {
            int v1Code = getVersionNum(r1.version);
            int v2Code = getVersionNum(r2.version);

            if (v1Code < 0) {
                return 1;
            }
            if (v2Code < 0) {
                return -1;
            }

            // Strips leading non-digits, then splits on runs of non-digits, so "v2.10-beta3"
            // yields the parts 2, 10 and 3.
            String[] c1 = r1.version.replaceFirst("^\\D+", "").split("\\D+");
            String[] c2 = r2.version.replaceFirst("^\\D+", "").split("\\D+");
            int size = Math.max(c1.length, c2.length);
            for (int i = 0; i < size; i++) {
                // A part past the end of the shorter array counts as 0, so "1.2" against "1.2.1"
                // compares 0 with 1 at index 2 and puts "1.2.1" first.
                long n1 = i < c1.length && c1[i].length() > 0 ? Long.parseLong(c1[i]) : 0;
                long n2 = i < c2.length && c2[i].length() > 0 ? Long.parseLong(c2[i]) : 0;
                if (n1 != n2) {
                    return n2 > n1 ? 1 : -1;
                }
            }
            // All parts are equal (a missing part counts as 0), so "1.2" and "1.2.0" tie.
            return 0;
        }
    };

    private DebugRecorder() {
    }

    /**
     * The holder class is initialized on first call, and class initialization guarantees the
     * instance is built once even across threads.
     */
    public static DebugRecorder getInstance() {
        return RecorderHolder.instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Synchronized, and called from worker tasks, the only place versionEvents changes after init.
     */
    private synchronized boolean hasVersionEvent(String ve, String event) {
        for (VersionEvent versionEvent : versionEvents) {
            if (ve.equals(versionEvent.version) && event.equals(versionEvent.event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called only from worker tasks, so lastFlushTime needs no lock; with the last flush at 5,000,
     * calls up to 15,000 return false and one at 15,001 returns true and resets the time.
     */
    private boolean shouldFlush() {
        long now = System.currentTimeMillis();
        if (now - lastFlushTime > 10 * 1000) {
            lastFlushTime = now;
            return true;
        }
        return false;
    }

    /**
     * Returns true when the name was already marked, and false on its first sighting while marking
     * it in the same step; with no map every call returns false.
     */
    private synchronized boolean checkAndMarkSeen(String eventName) {
        if (seenEventNames == null) {
            return false;
        }
        if (seenEventNames.get(eventName) != null) {
            return true;
        }
        seenEventNames.put(eventName, true);
        return false;
    }

    /**
     * A missing, unreadable or unparsable file yields an empty list, so startup continues with no
     * history instead of failing.
     */
    private List<EventRecord> loadEventRecords() {
        try {
            File file = new File(AppContextHolder.appContext.getFilesDir(), "debug_event_record.json");
            if (!file.exists()) {
                return new LinkedList<>();
            }
            String content = FileUtils.readFileToString(file.getPath());
            return JsonUtil.readValue(content, new TypeReference<LinkedList<EventRecord>>() {});
        } catch (Exception e) {
            e.printStackTrace();
            return new LinkedList<>();
        }
    }

    /**
     * Same fallback as loadEventRecords, for the per-version file.
     */
    private List<VersionRecord> loadVersionRecords() {
        try {
            File file = new File(AppContextHolder.appContext.getFilesDir(), "debug_version_record.json");
            if (!file.exists()) {
                return new LinkedList<>();
            }
            String content = FileUtils.readFileToString(file.getPath());
            return JsonUtil.readValue(content, new TypeReference<LinkedList<VersionRecord>>() {});
        } catch (Exception e) {
            e.printStackTrace();
            return new LinkedList<>();
        }
    }

    /**
     * Puts the text in the display extra of an action_float_service_op broadcast; callers pass an
     * empty string when switching the window off or clearing records.
     */
    private void sendFloatBroadcast(String log) {
        if (!floatWindowEnabled || AppContextHolder.appContext == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("action_float_service_op");
        intent.putExtra("display", log);
        AppContextHolder.appContext.sendBroadcast(intent);
    }

    /**
     * Serializes the whole list on each call; a null list means init never ran and counts as
     * success, while any error returns false.
     */
    private boolean flushEventRecords() {
        try {
            if (eventRecords == null) {
                return true;
            }
            File eventFile = new File(AppContextHolder.appContext.getFilesDir(), "debug_event_record.json");
            FileUtils.writeStringToFile(JsonUtil.writeValueAsString(eventRecords), eventFile.getPath());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean flushVersionRecords() {
        try {
            if (versionRecords == null) {
                return true;
            }
            File eventFile = new File(AppContextHolder.appContext.getFilesDir(), "debug_version_record.json");
            FileUtils.writeStringToFile(JsonUtil.writeValueAsString(versionRecords), eventFile.getPath());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Synchronized and guarded by initCompleted, so repeated or concurrent calls load the files
     * only once.
     */
    public synchronized void init() {
        if (initCompleted) {
            return;
        }
        initCompleted = true;
        versionRecords = loadVersionRecords();
        eventRecords = loadEventRecords();
        seenEventNames = new LinkedHashMap<>();
        versionEvents = new LinkedList<>();
        // Having a single thread is what keeps the unlocked lists and lastFlushTime consistent
        // between tasks.
        executor = Executors.newFixedThreadPool(1);
    }

    public void setEnabled(boolean eable) {
        this.enabled = eable;
    }

    public boolean isFloatWindowEnabled() {
        return floatWindowEnabled;
    }

    public void setFloatWindowEnabled(boolean eable) {
        //如果关闭浮窗, 通知关闭
        if (!eable) {
            // Sent before the flag is cleared, because sendFloatBroadcast sends nothing once the
            // flag is false.
            sendFloatBroadcast("");
        }
        this.floatWindowEnabled = eable;
    }

    /**
     * Always files the event under the fixed record key old_version, with the version folded into
     * the event name.
     */
    public void logEvent(String version, String event) {
        logPrefixedEvent(version, event, "old_version");
    }

    /**
     * preOfEvent is passed as the version argument of both enqueue methods; e.g. version 3.1,
     * event login and key old_version queue 3.1_login under old_version. An empty version leaves
     * the name unchanged, and an empty key drops the event.
     */
    public void logPrefixedEvent(String version, String event, String preOfEvent) {
        if (!TextUtils.isEmpty(version)) {
            event = version + "_" + event;
        }
        // Both tasks go to the same queue, so the version record is always updated before the
        // event record.
        enqueueVersionRecord(event, preOfEvent);
        enqueueEventRecord(event, preOfEvent);
    }

    public void logOldVersionEvent(String event) {
        enqueueVersionRecord(event, "old_version");
        enqueueEventRecord(event, "old_version");
    }

    /**
     * Checked on the calling thread, so an event logged before init or while disabled is dropped
     * instead of queued.
     */
    private void enqueueEventRecord(final String event, final String version) {
        if (!initCompleted || !enabled) {
            return;
        }
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(event)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // events not under test are only recorded the first time they occur
                if (!hasVersionEvent(version, event) && checkAndMarkSeen(event)) {
                    return;
                }
                EventRecord eventRecord = new EventRecord();
                eventRecord.event = event;
                eventRecord.version = version;
                eventRecord.recordTime = System.currentTimeMillis();
                // Appended in logging order; queryEventRecords reverses a copy to give newest
                // first.
                eventRecords.add(eventRecord);
                sendFloatBroadcast(event);
                // flushRecords only queues the write behind this task, so the new record is
                // already in the list when it runs.
                if (shouldFlush()) {
                    flushRecords();
                }
                Log.e(TAG, "run: event record --> " + event + " " + version);
            }
        });
    }

    private void enqueueVersionRecord(final String event, final String version) {
        if (!initCompleted) {
            return;
        }
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(event)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                VersionRecord vr = DebugRecorder.this.findOrCreateVersionRecord(version);
                vr.addEvent(event);
                if (shouldFlush()) {
                    flushRecords();
                }
                Log.e(TAG, "run: version record --> " + event + " " + version);
            }
        });
    }

    /**
     * Linear search on the exact version string, skipping records with an empty version; new keys
     * are appended at the end, so the list is not kept sorted. Must run on the worker thread.
     */
    private VersionRecord findOrCreateVersionRecord(String version) {
        for (VersionRecord vr : versionRecords) {
            if (!TextUtils.isEmpty(vr.version) && vr.version.equals(version)) {
                return vr;
            }
        }
        VersionRecord record = new VersionRecord();
        record.version = version;
        versionRecords.add(record);
        return record;
    }

    /**
     * The lock covers only the queuing; the duplicate check by equalsObj and the add run later on
     * the worker thread, so two equal events queued back to back still give one entry.
     */
    public synchronized void addVersionEvent(final VersionEvent ve) {
        if (ve == null || !initCompleted) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (VersionEvent event : versionEvents) {
                    if (event.equalsObj(ve)) {
                        return;
                    }
                }
                versionEvents.add(ve);
            }
        });
    }

    /**
     * Stops after the first entry equal by equalsObj.
     */
    public synchronized void removeVersionEvent(final VersionEvent ve) {
        if (ve == null || !initCompleted) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (Iterator<VersionEvent> iterator = versionEvents.iterator(); iterator.hasNext(); ) {
                    VersionEvent event = iterator.next();
                    if (ve.equalsObj(event)) {
                        iterator.remove();
                        return;
                    }
                }
            }
        });
    }

    /**
     * Each element is queued again through addVersionEvent from the worker thread, so the events
     * enter the list only after this task ends, in list order; null elements are skipped there.
     */
    public synchronized void addVersionEvents(final List<VersionEvent> ves) {
        if (ves == null || !initCompleted) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (VersionEvent event : ves) {
                    addVersionEvent(event);
                }
            }
        });
    }

    /**
     * Removes every entry whose version matches exactly, not just the first.
     */
    public synchronized void removeVersionEventsByVersion(final String version) {
        if (version == null || !initCompleted) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (Iterator<VersionEvent> iterator = versionEvents.iterator(); iterator.hasNext(); ) {
                    VersionEvent event = iterator.next();
                    if (version.equals(event.version)) {
                        iterator.remove();
                    }
                }
            }
        });
    }

    /**
     * Treats the first entry of versionRecords as current; it is the newest only after
     * querySortedVersionRecords has sorted the list in place.
     */
    public void activateCurrentVersion(ResultCallback cb) {
        final WeakReference<ResultCallback> weakCb = new WeakReference<>(cb);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (versionRecords != null && versionRecords.size() > 0 && versionRecords.get(0).eventList != null) {
                    versionRecords.get(0).activeEvents(true);
                    // This only queues more tasks, so the callback below can fire before these
                    // events are in versionEvents.
                    DebugRecorder.getInstance().addVersionEvents(versionRecords.get(0).eventList);
                }
                // The callback is held weakly, so if nothing else references it, it may be
                // collected and then skipped.
                if (weakCb != null && weakCb.get() != null) {
                    weakCb.get().onResult(true);
                }
            }
        });
    }

    /**
     * A null list means init has not run; otherwise the clear runs first on the worker thread,
     * with the flush queued after it.
     */
    public void clearEventRecords() {
        if (eventRecords == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                eventRecords.clear();
                flushRecords();
                sendFloatBroadcast("");
            }
        });
    }

    /**
     * Before init there is no executor and nothing happens. Both writes run in one later task,
     * version file first; a failure in one does not stop the other, and each result is only
     * logged.
     */
    public void flushRecords() {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    boolean s1 = flushVersionRecords();
                    Log.e(TAG, "run: flush version record --> " + s1);
                    boolean s2 = flushEventRecords();
                    Log.e(TAG, "run: flush event record --> " + s2);
                }
            });
        }
    }

    /**
     * The list handed over is a reversed copy, newest first, but its EventRecord objects are the
     * shared ones.
     */
    public void queryEventRecords(final ResultCallback<List<EventRecord>> cb) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<EventRecord> result;
                if (eventRecords != null) {
                    result = new ArrayList<>(eventRecords);
                    Collections.reverse(result);
                } else {
                    result = new ArrayList<>(1);
                }
                if (cb != null) {
                    cb.onResult(result);
                }
            }
        });
    }

    /**
     * With an empty name the live, unsorted list is returned as is. Otherwise matching is by
     * substring, e.g. pay keeps 1.2_pay_click, and hits are collected into fresh per-version
     * records sorted newest first.
     */
    public void queryEventsByName(final String name, final ResultCallback<List<VersionRecord>> cb) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (versionRecords == null || TextUtils.isEmpty(name)) {
                    if (cb != null) {
                        cb.onResult(versionRecords);
                    }
                    return;
                }
                List<VersionRecord> result = new ArrayList<>();
                for (VersionRecord vr : versionRecords) {
                    List<VersionEvent> eventList = vr.eventList;
                    if (eventList == null) {
                        continue;
                    }
                    VersionRecord ordered = null;
                    for (VersionEvent vp : eventList) {
                        if (!TextUtils.isEmpty(vp.event) && vp.event.contains(name)) {
                            // A version appears once in the result, and only if at least one of
                            // its events matches.
                            if (ordered == null) {
                                ordered = new VersionRecord();
                                ordered.version = vr.version;
                                result.add(ordered);
                            }
                            ordered.addEvent(vp);
                        }
                    }
                }
                Collections.sort(result, comparator);
                if (cb != null) {
                    cb.onResult(result);
                }
            }
        });
    }

    /**
     * Names match versions exactly, one pass per name, so a name given twice adds its record
     * twice; the returned records are the shared ones. A null or empty name list returns the whole
     * live list.
     */
    public void queryVersionsByNames(final List<String> names, final ResultCallback<List<VersionRecord>> cb) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (versionRecords == null || names == null || names.size() == 0) {
                    if (cb != null) {
                        cb.onResult(versionRecords);
                    }
                    return;
                }
                List<VersionRecord> result = new ArrayList<>();
                for (String name : names) {
                    for (VersionRecord vr : versionRecords) {
                        if (!TextUtils.isEmpty(name) && name.equals(vr.version)) {
                            result.add(vr);
                        }
                    }
                }
                Collections.sort(result, comparator);
                if (cb != null) {
                    cb.onResult(result);
                }
            }
        });
    }

    /**
     * Sorts the shared list in place, which changes the record activateCurrentVersion treats as
     * current, then passes the live list itself.
     */
    public void querySortedVersionRecords(final ResultCallback<List<VersionRecord>> cb) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (versionRecords != null) {
                    Collections.sort(versionRecords, comparator);
                }
                if (cb != null) {
                    cb.onResult(versionRecords);
                }
            }
        });
    }

    /**
     * Only calls activeEvents(false) on each record; the in-memory versionEvents list is left
     * unchanged.
     */
    public void deactivateAllVersions(ResultCallback cb) {
        final WeakReference<ResultCallback> weakCb = new WeakReference<>(cb);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (versionRecords != null) {
                    for (VersionRecord record : versionRecords) {
                        record.activeEvents(false);
                    }
                }
                if (weakCb != null && weakCb.get() != null) {
                    weakCb.get().onResult(true);
                }
            }
        });
    }

    private static final class RecorderHolder {
        public static DebugRecorder instance = new DebugRecorder();
    }
}
