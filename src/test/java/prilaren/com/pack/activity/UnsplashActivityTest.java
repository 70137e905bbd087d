/*
 * Runs the Unsplash picker against an UnsplashServer that serves files from a temp folder, with
 * its URL handed over through the unsplash.api.url system property. A search extra fills the
 * result list, and a click on the first row opens a detail dialog. The dialog's download button
 * hands a file path to UnsplashHelper's pickListener. tearDown stops the server and clears both
 * the property and the listener, since both are process-wide.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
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

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import prilaren.com.pack.helper.UnsplashHelper;
import standin.unsplash.UnsplashServer;

@RunWith(RobolectricTestRunner.class)
public class UnsplashActivityTest {
    private UnsplashServer server;
    /**
     * Written by the pick listener, which may run off the test thread, and read by waitFor;
     * volatile makes the write visible to the reader.
     */
    private volatile String pickedPath;

    @After
    public void tearDown() {
        if (server != null) server.stop();
        System.clearProperty("unsplash.api.url");
        UnsplashHelper.INSTANCE.pickListener = null;
    }

    /** Search the stand-in, list the one match, open it and download it through the detail's button. */
    @Test
    public void searchListsTheMatchAndDownloadsIt() throws Exception {
        File folder = Files.createTempDirectory("photos").toFile();
        byte[] sunset = {1, 2, 3, 4, 5};
        // Only this file's name contains the searched word "sunset", and the list is expected to
        // hold just it.
        Files.write(new File(folder, "sunset-beach.jpg").toPath(), sunset);
        Files.write(new File(folder, "city-night.jpg").toPath(), new byte[]{9});
        server = new UnsplashServer(folder);
        server.start();
        System.setProperty("unsplash.api.url", server.url());
        UnsplashHelper.INSTANCE.pickListener = (item, path) -> pickedPath = path;

        Intent intent = new Intent().putExtra("searchText", "sunset");
        ActivityController<UnsplashActivity> controller =
                Robolectric.buildActivity(UnsplashActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());

        // The list must be measured and laid out before a view holder exists for position 0.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.ivDown).performClick();
        waitFor(() -> pickedPath != null);

        // Matching bytes show the picked file is a copy of sunset-beach.jpg and not the other
        // file.
        assertArrayEquals(sunset, Files.readAllBytes(new File(pickedPath).toPath()));
        assertTrue(controller.get().isFinishing());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of an idle looper and a 25 ms sleep, about 5 s in all. A final idle
        // then runs anything the last round posted.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
