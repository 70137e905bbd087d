/*
 * Drives the shadow screen on a red cutout layer, making the surface and frame callbacks that a GL
 * thread would make. launch() waits for the renderer before anything is clicked. The size test
 * picks a swatch, waits out the processing it starts, sets the size seek bar to 60 and clicks
 * done. It then runs one frame and checks the outline extra and the saved size, while the back
 * test checks that back cancels and closes the screen.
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

import prilaren.com.pack.view.CircleColorView;

/** GL does not draw here: the test stands in for the texture view's GL thread (surface, frame). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShadowActivityTest {

    @Before
    public void mount() {
        // Storage is marked mounted before each test, so the save on done finds storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * A shadow of size progress 60 (12 px each way) with the default blur (80 px) keeps 92 px of
     * the 120 px margin around the 100 px layer: 284 px in all.
     */
    @Test
    public void shadowSizeAndColourShapeTheResult() throws Exception {
        ShadowActivity activity = launch();
        CircleColorView swatch = (CircleColorView) ((LinearLayout) activity.findViewById(R.id.llShadowRightColor)).getChildAt(2);
        swatch.performClick();
        // Picking a colour starts processing, and the test waits for it to end before the next
        // change.
        waitFor(() -> !activity.processing);
        assertEquals(swatch.fillColor, activity.shadowColor);
        ((SeekBar) activity.findViewById(R.id.shadowSizeSeekBar)).setProgress(60);

        click(activity.findViewById(R.id.doneBtn));
        // No GL thread runs here, so the test calls the frame that done waits on.
        activity.onDrawFrame(activity.surfaceTexture);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // 92 = 80 px default blur + 12 px size, and the saved side is 284 = 100 + 2 × 92.
        assertEquals(92, shadowOf(activity).getResultIntent().getIntExtra("outline", 0));
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("imagePath"));
        assertEquals(284, saved.getWidth());
        assertEquals(284, saved.getHeight());
    }

    @Test
    public void backCancels() throws Exception {
        ShadowActivity activity = launch();
        click(activity.findViewById(R.id.backBtn));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    private ShadowActivity launch() throws Exception {
        ShadowActivity activity = Robolectric.buildActivity(ShadowActivity.class, layerIntent(cutout(100, 20, Color.RED))).setup().get();
        // Stands in for the GL thread's surface callback; rendererReady must turn true before the
        // test goes on.
        activity.onSurfaceCreated(null);
        waitFor(() -> activity.rendererReady);
        idle();
        return activity;
    }
}
