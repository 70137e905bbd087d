/*
 * Robolectric tests for NeonActivity, plus static helpers that DongganActivityTest also imports.
 * startCdn writes two magenta layers into a temp folder and serves them on the port of the app's
 * cdn_url, so downloads reach a local server; stopCdn shuts it down after each test. frames moves
 * the looper clock, onGlThread runs work on the GL thread and blocks on a latch, and await polls a
 * condition while idling. The test runs in this order: launch, surface created, wait for the
 * cut-out result, tap the item twice, done, draw one frame, check the returned file.
 */
package prilaren.com.pack.activity.neon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.cerdillac.phototool.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.download.DownloadStatus;
import standin.cdn.CdnServer;

/**
 * Neon on a cut-out picture: the person is taken from the picture's transparency, a neon item is
 * downloaded from the CDN and picked, and done returns the rendered picture to the editor. GL does
 * not draw here, so the test acts as the GL surface: it reports the surface created and asks for
 * the frame the screen saves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NeonActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A fresh server is created per test on the same port and stopped in stopCdn, so a leaked one
     * would block the next start.
     */
    private CdnServer cdn;

    @Before
    public void startCdn() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Both layers are the same 60x80 magenta picture at the phototool/neon paths the Ring item
        // downloads. The later checks of width 60 and a magenta pixel rely on this.
        File cdnRoot = tmp.newFolder("cdn");
        Bitmap up = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        up.eraseColor(Color.MAGENTA);
        save(up, new File(cdnRoot, "phototool/neon/ring_up.png"));
        save(up, new File(cdnRoot, "phototool/neon/ring_down.png"));
        cdn = new CdnServer(cdnRoot);
        // Taking the port from the cdn_url resource lets the app's own download URLs hit this
        // server unchanged. A URL with no explicit port would give -1 here.
        cdn.start(Uri.parse(MyApplication.appContext.getString(R.string.cdn_url)).getPort());
    }

    @After
    public void stopCdn() {
        cdn.stop();
    }

    /**
     * Creates missing parent folders first because the CDN paths are nested. The quality argument
     * has no effect for lossless PNG, and try-with-resources closes the stream even if compress
     * throws.
     */
    static void save(Bitmap bitmap, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A person (a red block) cut out of its background. */
    static File cutOut(File dir) throws Exception {
        // A new ARGB_8888 bitmap starts fully transparent, so only the rectangle (30,40)-(90,120)
        // is opaque red. The centre (60,80) is red and the corner (1,1) stays transparent, which
        // the tests assert.
        Bitmap picture = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(picture).drawRect(30, 40, 90, 120, red);
        File file = new File(dir, "cutout.png");
        save(picture, file);
        return file;
    }

    /**
     * Advances the paused main looper's clock by the given time and runs every posted task that
     * falls due, including delayed ones; no wall time passes.
     */
    static void frames(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the work on the screen's GL thread and waits for it. */
    static void onGlThread(prilaren.com.pack.video.player.VideoTextureView view, Runnable work) throws Exception {
        // The latch is released only after work returns. If work never completes, the await times
        // out after 10 seconds and the assertion fails instead of hanging the run.
        CountDownLatch done = new CountDownLatch(1);
        view.runOnGlThread(() -> {
            work.run();
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** Lets the main thread run until the condition holds. */
    static void await(java.util.function.BooleanSupplier condition) throws Exception {
        // Allows up to 10 seconds of wall time. Each round sleeps 20 ms so worker threads can
        // progress, then advances the looper 20 ms so their posts to the main thread run. The
        // final check fails the test on timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            frames(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The placeholder is clear everywhere; the processed picture is not. */
    static boolean processed(NeonActivity activity) {
        // Any non-zero centre pixel counts as processed. For cutOut the centre is opaque red, so
        // it cannot read as zero.
        try {
            Bitmap bitmap = activity.resultBitmap;
            return bitmap != null && bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) != 0;
        } catch (IllegalStateException recycledMeanwhile) {
            return false;
        }
    }

    @Test
    public void aDownloadedNeonItemOverTheCutOutGoesBackAsThePicture() throws Exception {
        File picture = cutOut(tmp.getRoot());
        NeonActivity activity = Robolectric.buildActivity(NeonActivity.class, new Intent()
                .putExtra("projectId", 1L).putExtra("imagePath", picture.getPath())).setup().get();
        // Lets the screen's startup posts run before the surface is reported created.
        frames(100);
        onGlThread(activity.textureView, () -> activity.onSurfaceCreated(null));
        // processing is cleared on the main thread before the worker hands over its result, so
        // wait until the white placeholder is replaced
        await(() -> activity.surfaceReady && !activity.processing && activity.itemAdapter != null && processed(activity));

        // the person, as the picture's own transparency gives it
        Bitmap person = activity.resultBitmap;
        // The centre (60,80) of the 120x160 picture is inside the red block, while (1,1) is
        // outside it and must stay transparent.
        int x = person.getWidth() / 2;
        assertEquals(Color.RED, person.getPixel(x, person.getHeight() / 2));
        assertEquals(Color.TRANSPARENT, person.getPixel(1, 1));

        // tap "Ring": it downloads; tap again: it is picked and its layers load
        for (int tap = 0; tap < 2; tap++) {
            // A row's holder exists only after layout, so the scroll and the 50 ms of frames come
            // before findViewHolderForAdapterPosition; without them the click would hit null.
            activity.binding.rvList.scrollToPosition(1);
            frames(50);
            activity.binding.rvList.findViewHolderForAdapterPosition(1).itemView.performClick();
            // The tapped row at position 1 is taken to be the first item of the first group.
            // SUCCESS is asserted after both taps, so the second tap must leave the downloaded
            // state as it is.
            NeonItem ring = NeonDataManager.getInstance().getGroups().get(0).items.get(0);
            await(() -> ring.downloadState != DownloadStatus.ING);
            assertEquals(DownloadStatus.SUCCESS, ring.downloadState);
        }
        assertEquals("Ring", activity.selectedItem.name);
        // The width 60 and the magenta pixel are the values of the files startCdn served, so both
        // layers were loaded from the download.
        assertEquals(60, activity.upBitmap.getWidth());
        assertEquals(Color.MAGENTA, activity.downBitmap.getPixel(5, 5));

        activity.doneBtn.performClick();
        // Done only queues the save; onDrawFrame on the GL thread renders the picture and writes
        // it, after which the screen finishes.
        onGlThread(activity.textureView, () -> activity.onDrawFrame(null));
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("imagePath");
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertNotNull(saved);
        assertEquals(activity.textureView.getWidth(), saved.getWidth());
    }
}
