/*
 * Drives the fill screen under Robolectric with native graphics. `launch` builds the activity from
 * a layer Intent, calls `onSurfaceCreated` itself, waits until the renderer has started or the
 * activity is finishing, then drains the main looper, so each test begins on a settled screen. The
 * colour-and-pattern test taps a swatch and then a pattern item, and after each tap waits for the
 * renderer's mode to follow. It then presses Done and draws one frame by hand so the result can be
 * written and returned. The other test only checks that an unreadable picture path ends in a
 * cancelled result.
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

import androidx.recyclerview.widget.RecyclerView;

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
public class FillActivityTest {

    @Before
    public void mount() {
        // Runs before the activity is built, so the screen sees external storage as mounted when
        // it starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A colour swatch fills with a plain colour (mode 1), a pattern tiles (mode 3) and is named back. */
    @Test
    public void colourThenPatternFillIsReturned() throws Exception {
        FillActivity activity = launch(cutout(100, 20, Color.RED));
        ((LinearLayout) activity.findViewById(R.id.llFillRightColor)).getChildAt(1).performClick();
        waitFor(() -> activity.renderer.getMode() == 1);
        assertEquals(1, activity.renderer.getMode());

        RecyclerView patterns = activity.findViewById(R.id.rvPattern);
        // The pattern list gets no layout pass in this test, so holder 0 is created and bound
        // directly through the adapter to get a clickable item view.
        RecyclerView.ViewHolder first = patterns.getAdapter().createViewHolder(patterns, 0);
        patterns.getAdapter().bindViewHolder(first, 0);
        first.itemView.performClick();
        waitFor(() -> activity.renderer.getMode() == 3);
        assertEquals(3, activity.renderer.getMode());

        click(activity.findViewById(R.id.doneBtn));
        // Pressing Done is not enough on its own: nothing draws here, so one frame is drawn from
        // the test's side before waiting for the activity to finish.
        activity.onDrawFrame(activity.surfaceTexture);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("pat_1.png", shadowOf(activity).getResultIntent().getStringExtra("fillUseName"));
        // The written image is read back from the path in the result Intent and must be 100 by
        // 100.
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("imagePath"));
        assertEquals(100, saved.getWidth());
        assertEquals(100, saved.getHeight());
    }

    @Test
    public void missingPictureCancels() throws Exception {
        // A path to a file that does not exist must make the screen cancel instead of starting its
        // renderer.
        FillActivity activity = launch("/nonexistent/picture.png");
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    private FillActivity launch(String imagePath) throws Exception {
        FillActivity activity = Robolectric.buildActivity(FillActivity.class, layerIntent(imagePath)).setup().get();
        activity.onSurfaceCreated(null);
        // Waiting on either flag covers both outcomes: a readable picture starts the renderer and
        // a missing one finishes the activity.
        waitFor(() -> activity.rendererStarted || activity.isFinishing());
        idle();
        return activity;
    }
}
