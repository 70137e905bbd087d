/*
 * Drives the frame screen. `launch` builds the activity and waits until it either has a result
 * bitmap or is finishing, then drains the main looper. The OpenCV library is loaded before each
 * test, and the shared `FrameHelper` instance is reset after each one so its state does not reach
 * the next test. The drawing test moves the thickness slider to 50 and waits for a 1200 px result
 * that is opaque on the ring. It then presses Done and checks both the returned `Frame` and the
 * pixels of the saved file.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.pack.activity.FeatherActivityTest.layerIntent;
import static prilaren.com.pack.activity.ToolTestSupport.click;
import static prilaren.com.pack.activity.ToolTestSupport.cutout;
import static prilaren.com.pack.activity.ToolTestSupport.idle;
import static prilaren.com.pack.activity.ToolTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.SeekBar;

import com.cerdillac.phototool.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import prilaren.com.pack.bean.Frame;
import prilaren.com.pack.helper.FrameHelper;
import prilaren.com.pack.helper.OpenCVLoader;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameActivityTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Loading happens in `setUp`, so the library is in place before any test builds its
        // activity.
        OpenCVLoader.getInstance().tryLoadLibrary();
    }

    /** The screen's helper outlives an activity that a test does not destroy. */
    @After
    public void tearDown() {
        FrameHelper.instance.reset();
    }

    /**
     * The first frame (a 100 px ring, stretched by its nine slices) drawn 50 px in from the edge
     * of a 1200 px canvas: transparent outside and in the middle, the ring's colour on it.
     */
    @Test
    public void thickFrameIsDrawnAndReturned() throws Exception {
        FrameActivity activity = launch(layerIntent(cutout(100, 20, Color.RED)));
        ((SeekBar) activity.findViewById(R.id.seekThickness)).setProgress(50);
        idle();
        // The wait needs both the 1200 px width and an opaque pixel at x=120. That pixel lies
        // inside a ring drawn from x=50 to x=150, so an earlier, undrawn result is not accepted.
        waitFor(() -> activity.resultBitmap != null && activity.resultBitmap.getWidth() == 1200
                && Color.alpha(activity.resultBitmap.getPixel(120, 600)) == 255);

        click(activity.findViewById(R.id.doneBtn));
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The returned `Frame` must carry the thickness set on the slider, 50.
        assertEquals(50, ((Frame) result.getSerializableExtra("frame")).thickness);
        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("imagePath"));
        assertEquals(1200, saved.getWidth());
        // x=20 falls in the 50 px margin, x=120 on the ring and x=600 at the canvas centre, the
        // three regions the test checks.
        assertEquals(0, Color.alpha(saved.getPixel(20, 600)));
        assertEquals(0xff8b5a2b, saved.getPixel(120, 600));
        assertEquals(0, Color.alpha(saved.getPixel(600, 600)));
    }

    @Test
    public void missingPictureCancels() throws Exception {
        // Both the layer picture and the project picture point at missing files, so neither can be
        // loaded and the screen must cancel.
        FrameActivity activity = launch(layerIntent("/nonexistent/picture.png")
                .putExtra("projectImagePath", "/nonexistent/project.png"));
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    private FrameActivity launch(Intent intent) throws Exception {
        FrameActivity activity = Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
        // Either a result bitmap or finishing ends the wait, so the same launch serves both the
        // drawing test and the cancel test.
        waitFor(() -> activity.resultBitmap != null || activity.isFinishing());
        idle();
        return activity;
    }
}
