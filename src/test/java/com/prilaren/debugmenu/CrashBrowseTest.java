/*
 * Follows a crash from recording to being listed. The debug menu's crash entry must start
 * CrashBrowseActivity, and that screen must show the recorded exception's class name as its only
 * row.
 */
package com.prilaren.debugmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.crash.acitivity.CrashBrowseActivity;
import com.prilaren.crashdebug.CrashRecorder;
import com.prilaren.resource.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CrashBrowseTest {

    @Test
    public void recordedCrashShowsInCrashBrowserOpenedFromDebugMenu() throws Exception {
        final CountDownLatch written = new CountDownLatch(1);
        CrashRecorder.getInstance().recordCrash(new IllegalStateException("no layer"), result -> written.countDown());
        // Recording finishes asynchronously, and the callback marks when it is done, so the
        // browser has a crash to load.
        assertTrue(written.await(5, TimeUnit.SECONDS));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new DebugMenuDialog(host).show();
        // Runs pending main-thread work so the dialog is fully shown before its view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(IdRes.tv_crash_debug).performClick();
        // Robolectric records the started intent instead of launching it, and the browser is then
        // built from that same intent.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CrashBrowseActivity.class.getName(), next.getComponent().getClassName());

        CrashBrowseActivity browser = Robolectric.buildActivity(CrashBrowseActivity.class, next).setup().get();
        RecyclerView list = browser.findViewById(IdRes.rv_list);
        long end = System.currentTimeMillis() + 10_000;
        // The list fills asynchronously, so this advances the main looper in 50 ms steps and
        // sleeps briefly to let background threads run. It gives up after 10 seconds.
        while (list.getChildCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Expects exactly one row, so no other crash may be on record.
        assertEquals(1, list.getChildCount());
        TextView name = list.getChildAt(0).findViewById(IdRes.tv_exception_name);
        assertEquals("java.lang.IllegalStateException", name.getText().toString());
    }
}
