/*
 * Checks the debug event browser: with debug logging on, logged analytics events appear grouped
 * under a version row, and a keyword search narrows the list. Polling loops advance the paused
 * main looper until the lists fill, since the loading does not finish on the test thread alone.
 */
package com.prilaren.googleanalysis.debug.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.analytics.Analytics;
import com.prilaren.debugtrack.DebugLogger;
import com.prilaren.resource.IdRes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EventSelectActivityTest {

    @After
    public void tearDown() {
        // Debug logging is static state; turning it off keeps it from leaking into later tests.
        DebugLogger.setEnabled(false);
    }

    @Test
    public void listsRecordedEventsUnderTheirVersionAndFindsThemByName() throws Exception {
        DebugLogger.setEnabled(true); // the debug tools on, as DebugMenuController.setEnabled does
        // Names with spaces, which the list shows with underscores instead.
        Analytics.logEvent("editor open");
        Analytics.logEvent("export done");

        EventSelectActivity activity = Robolectric.buildActivity(EventSelectActivity.class).setup().get();
        RecyclerView list = activity.findViewById(IdRes.rv_list);
        // Polls for up to ten seconds, running 50 ms of main-looper work each round, until the
        // first row appears.
        long end = System.currentTimeMillis() + 10_000;
        while (list.getChildCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        assertEquals(1, list.getChildCount());
        // Both events sit in the single row labelled old_version, in the order they were logged.
        assertEquals("old_version", ((TextView) list.getChildAt(0).findViewById(IdRes.tv_version)).getText().toString());
        RecyclerView events = list.getChildAt(0).findViewById(IdRes.rv_events);
        assertEquals(2, events.getChildCount());
        assertEquals("editor_open", ((TextView) events.getChildAt(0).findViewById(IdRes.tv_event)).getText().toString());
        assertEquals("export_done", ((TextView) events.getChildAt(1).findViewById(IdRes.tv_event)).getText().toString());

        ((EditText) activity.findViewById(IdRes.et_keyword)).setText("export");
        activity.findViewById(IdRes.btn_search).performClick();
        end = System.currentTimeMillis() + 10_000;
        // Waits until the nested list shows exactly one event.
        while (eventsShown(list) != 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        RecyclerView found = list.getChildAt(0).findViewById(IdRes.rv_events);
        assertEquals(1, found.getChildCount());
        assertEquals("export_done", ((TextView) found.getChildAt(0).findViewById(IdRes.tv_event)).getText().toString());
    }

    /**
     * Counts the events in the first version row, or 0 while no row is laid out, so it can be
     * polled during a reload.
     */
    private static int eventsShown(RecyclerView list) {
        return list.getChildCount() == 0 ? 0 : ((RecyclerView) list.getChildAt(0).findViewById(IdRes.rv_events)).getChildCount();
    }
}
