/*
 * Robolectric tests that open DongganActivity with a picture path and check both of its exits: a
 * cut-out picture comes back as a rendered result, and an opaque picture cancels with a toast.
 * Both tests use the launch in open, which builds the screen, idles the main looper, and reports
 * the surface created on the GL thread. After that they wait on the activity's own flags. The
 * helpers for waiting and for GL-thread hops come from NeonActivityTest.
 */
package prilaren.com.pack.activity.neon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.pack.activity.neon.NeonActivityTest.await;
import static prilaren.com.pack.activity.neon.NeonActivityTest.cutOut;
import static prilaren.com.pack.activity.neon.NeonActivityTest.frames;
import static prilaren.com.pack.activity.neon.NeonActivityTest.onGlThread;
import static prilaren.com.pack.activity.neon.NeonActivityTest.save;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.cerdillac.phototool.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import prilaren.com.pack.MyApplication;

/**
 * Donggan (the motion trail) on a cut-out picture returns the rendered picture; on a picture with
 * no person to cut out (no transparency, no segmentation engine) the screen says so and closes.
 * The test acts as the GL surface, as in NeonActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DongganActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Passes the two extras the screen reads, runs it through setup, and lets 100 ms of
     * main-looper time pass. It then runs onSurfaceCreated on the view's GL thread and blocks
     * until that returns. Both tests depend on this launch.
     */
    private DongganActivity open(File picture) throws Exception {
        DongganActivity activity = Robolectric.buildActivity(DongganActivity.class, new Intent()
                .putExtra("projectId", 1L).putExtra("imagePath", picture.getPath())).setup().get();
        frames(100);
        onGlThread(activity.textureView, () -> activity.onSurfaceCreated(null));
        return activity;
    }

    @Test
    public void theTrailOverTheCutOutGoesBackAsThePicture() throws Exception {
        DongganActivity activity = open(cutOut(tmp.getRoot()));
        // The ready flag is set by the screen once its input is prepared. For the 120x160 cutOut
        // picture, the middle (60, 80) lies inside the red block, so a red centre in resizedBitmap
        // shows the person survived the resize.
        await(() -> activity.ready);
        Bitmap person = activity.resizedBitmap;
        assertEquals(Color.RED, person.getPixel(person.getWidth() / 2, person.getHeight() / 2));

        // Changes the count slider before done, so the saved frame is rendered after a setting
        // change; the value itself is not asserted.
        activity.binding.countSeekBar.setProgress(5);
        activity.doneBtn.performClick();
        // Done only asks for the picture, which is written when onDrawFrame runs. The test
        // therefore draws that frame itself on the GL thread, then waits for the screen to finish.
        onGlThread(activity.textureView, () -> activity.onDrawFrame(null));
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("imagePath"));
        assertNotNull(saved);
        // The width follows the texture view, so the file is the rendered frame rather than a copy
        // of the source picture.
        assertEquals(activity.textureView.getWidth(), saved.getWidth());
    }

    @Test
    public void aPictureWithNoPersonToCutOutClosesTheScreen() throws Exception {
        // A fully opaque grey picture has no transparent pixels from which the person could be
        // taken.
        Bitmap opaque = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        opaque.eraseColor(Color.GRAY);
        File picture = new File(tmp.getRoot(), "photo.png");
        save(opaque, picture);

        DongganActivity activity = open(picture);
        // There is no ready wait and no done tap here: the screen must close by itself after the
        // surface is created.
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(MyApplication.appContext.getString(R.string.MemoryLimited), ShadowToast.getTextOfLatestToast());
    }
}
