/*
 * Robolectric tests that drive UnsplashActivity and NewProjectActivity through their real screens.
 * The first test serves a temporary folder of two image files from a local UnsplashServer and
 * points the app at it with the unsplash.api.url system property. It records the path given to
 * UnsplashHelper.INSTANCE.pickListener, then searches, taps the single result and presses the
 * download button in the detail dialog. The second test calls the pick listener left by
 * NewProjectActivity's setup, closes the activity, and checks that a magic filter's download state
 * ends as FAIL. tearDown resets the server, the property and the listener so shared state does not
 * carry into the next test, and waitFor polls while draining the main looper.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.helper.PictureDemoHelper;
import prilaren.com.pack.helper.UnsplashHelper;
import standin.unsplash.UnsplashServer;

@RunWith(RobolectricTestRunner.class)
public class UnsplashActivityTest {
    private UnsplashServer server;
    /**
     * Written by the pick listener and polled by waitFor; volatile so a write made on another
     * thread is still seen by the test thread.
     */
    private volatile String pickedPath;

    @After
    public void tearDown() {
        // Null in the filter test, which never starts a server.
        if (server != null) server.stop();
        System.clearProperty("unsplash.api.url");
        UnsplashHelper.INSTANCE.pickListener = null;
    }

    /** Search the stand-in, list the one match, open it and download it through the detail's button. */
    @Test
    public void searchListsTheMatchAndDownloadsIt() throws Exception {
        File folder = Files.createTempDirectory("photos").toFile();
        // Five distinct bytes, so the final byte comparison proves that this file, not the
        // one-byte city file, was saved.
        byte[] sunset = {1, 2, 3, 4, 5};
        Files.write(new File(folder, "sunset-beach.jpg").toPath(), sunset);
        // A name without "sunset", so the count of exactly one shows that the search filtered the
        // folder.
        Files.write(new File(folder, "city-night.jpg").toPath(), new byte[]{9});
        server = new UnsplashServer(folder);
        server.start();
        // Set before the activity is built, because the list fills after setup without any further
        // call from the test.
        System.setProperty("unsplash.api.url", server.url());
        UnsplashHelper.INSTANCE.pickListener = (item, path) -> pickedPath = path;

        Intent intent = new Intent().putExtra("searchText", "sunset");
        ActivityController<UnsplashActivity> controller =
                Robolectric.buildActivity(UnsplashActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.swipe_target);
        // Waits for the first results, then asserts the exact count, so a slow search does not
        // read as zero matches.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());

        // Manual measure and layout give position 0 a view holder; without them
        // findViewHolderForAdapterPosition returns null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the row is expected to open a dialog, and the latest one is taken as the detail
        // view.
        Dialog detail = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.ivDown).performClick();
        waitFor(() -> pickedPath != null);

        assertArrayEquals(sunset, Files.readAllBytes(new File(pickedPath).toPath()));
        // A finished download is expected to close the search screen as well as call the listener.
        assertTrue(controller.get().isFinishing());
    }

    /** Toolbox magic filter not yet downloaded: a free photo picked, the new-project screen closed, then the filter's download fails; nothing crashes. */
    @Test
    public void aFilterDownloadFailingAfterTheScreenClosesLeavesItFailed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<NewProjectActivity> controller = Robolectric.buildActivity(NewProjectActivity.class,
                new Intent().putExtra("toolboxIndex", 9).putExtra("toolboxSubIndex", 1)).setup();
        // Reads the shared Filter object from ConfigManager by the filter id of magic filter index
        // 1.
        Filter filter = ConfigManager.getInstance().getFilterById(PictureDemoHelper.instance.getMagicFilters().get(1).params.filterId);
        // Saved so it can be restored at the end, because the Filter comes from a shared singleton
        // and other tests would see the change.
        DownloadStatus state = filter.downloadState;
        filter.downloadState = DownloadStatus.FAIL; // no CDN runs: it fails again
        // Calls the listener directly with a null item and a real temporary file, skipping the
        // search screen.
        UnsplashHelper.INSTANCE.pickListener.onPick(null, Files.createTempFile("free", ".jpg").toString());
        // The activity is torn down before the filter download settles, which is the case this
        // test checks.
        controller.pause().stop().destroy();
        waitFor(() -> filter.downloadState == DownloadStatus.FAIL);
        assertEquals(DownloadStatus.FAIL, filter.downloadState);
        filter.downloadState = state;
    }

    /**
     * Runs up to 200 rounds of 25 ms, about five seconds, and returns without failing on timeout,
     * so the caller's assertion reports the failure. The last idle runs main-thread work posted
     * just as the condition became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
