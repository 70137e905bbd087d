/*
 * Drives the outline screen under Robolectric with native graphics, launching it on a red cutout
 * layer and making the surface and frame callbacks that a GL thread would make. Every test goes
 * through launch(), which waits for the renderer before anything is clicked. The stroke test picks
 * a swatch, sets the seek bar, clicks done, runs one frame and reads the outline extra and the
 * saved picture's size from the result intent. The back test checks only that back cancels and
 * closes the screen.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.cerdillac.phototool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import prilaren.com.pack.helper.OpenCVLoader;
import prilaren.com.pack.view.CircleColorView;

/** GL does not draw here: the test stands in for the texture view's GL thread (surface, frame). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutlineActivityTest {

    @Before
    public void setUp() {
        // Storage is marked mounted before each test, so code that writes the saved picture on
        // done finds storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        OpenCVLoader.getInstance().tryLoadLibrary();
    }

    /**
     * The edge mask grows from the subject outwards; a stroke of 30 px (progress 30) in a swatch's
     * colour keeps 30 px of the 60 px margin on each side of the saved picture.
     */
    @Test
    public void strokeWidthAndColourShapeTheResult() throws Exception {
        OutlineActivity activity = launch();
        // Before any edit, the point at (110, 110) has red 0 and the corner has red 255, which
        // pins the outline bitmap's starting state.
        assertEquals(0, Color.red(activity.outlineBitmap.getPixel(110, 110)));
        assertEquals(255, Color.red(activity.outlineBitmap.getPixel(0, 0)));

        CircleColorView swatch = (CircleColorView) ((LinearLayout) activity.findViewById(R.id.llStrokeRightColor)).getChildAt(2);
        swatch.performClick();
        assertEquals(swatch.fillColor, activity.selectedColor);
        ((SeekBar) activity.findViewById(R.id.outlineSeekBar)).setProgress(30);
        // The seek bar change is read back at once as a ratio of 0.25 for progress 30, with no
        // wait.
        assertEquals(0.25f, activity.outlineRatio, 0.001f);

        click(activity.findViewById(R.id.doneBtn));
        // No GL thread runs here, so the test calls the frame callback itself after done; waitFor
        // then runs the main looper until the screen finishes.
        activity.onDrawFrame(activity.surfaceTexture);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(30, shadowOf(activity).getResultIntent().getIntExtra("outline", 0));
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("imagePath"));
        // 160 = 100 px layer + 2 × 30 px stroke, and the outline extra above carries the same 30.
        assertEquals(160, saved.getWidth());
        assertEquals(160, saved.getHeight());
    }

    @Test
    public void backCancels() throws Exception {
        OutlineActivity activity = launch();
        click(activity.findViewById(R.id.backBtn));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    private OutlineActivity launch() throws Exception {
        // The layer comes from cutout(100, 20, Color.RED), and its 100 px size is what the saved
        // sizes build on.
        OutlineActivity activity = Robolectric.buildActivity(OutlineActivity.class, layerIntent(cutout(100, 20, Color.RED))).setup().get();
        // Stands in for the GL thread's surface callback, with no GL config to pass; renderReady
        // must turn true before the test goes on.
        activity.onSurfaceCreated(null);
        waitFor(() -> activity.renderReady);
        // Drains what the renderer setup posted to the main looper, so the views are ready for
        // clicks.
        idle();
        return activity;
    }
}
