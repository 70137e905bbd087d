/*
 * Checks the feather screen on a cut-out layer and on a missing picture. launch builds the screen
 * from the extras the editor sends, taken from layerIntent, which other tests in the package can
 * use too. It then calls onSurfaceCreated directly, because no GL thread runs here. The first test
 * also calls onDrawFrame itself after done, playing the draw in which the picture is saved.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.pack.activity.ToolTestSupport.click;
import static prilaren.com.pack.activity.ToolTestSupport.cutout;
import static prilaren.com.pack.activity.ToolTestSupport.idle;
import static prilaren.com.pack.activity.ToolTestSupport.solid;
import static prilaren.com.pack.activity.ToolTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.cerdillac.phototool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import prilaren.com.pack.helper.OpenCVLoader;
import prilaren.com.pack.util.RectMath;

/**
 * GL does not draw here: the test stands in for the texture view's GL thread, telling the screen
 * its surface exists and asking it for the frame the view would draw.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeatherActivityTest {

    @Before
    public void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        OpenCVLoader.getInstance().tryLoadLibrary(); // the app's native OpenCV, as on a device
    }

    /** The blurred alpha fades the cut-out's edge; done saves the drawn frame at the layer's size. */
    @Test
    public void featherFadesTheEdgeAndDoneReturnsThePicture() throws Exception {
        FeatherActivity activity = launch(cutout(100, 20, Color.RED));
        waitFor(() -> activity.surfaceReady);

        // Mask values are read from the red channel. With the value 20, the centre stays 255, a
        // pixel 2 px from the left is 0 and one 20 px in lies in between, so the blur is checked
        // as a range rather than an exact value.
        Bitmap mask = activity.getFeatherBitmap(20);
        assertEquals(100, mask.getWidth());
        assertEquals(255, Color.red(mask.getPixel(50, 50)));
        assertEquals(0, Color.red(mask.getPixel(2, 50)));
        int edge = Color.red(mask.getPixel(20, 50));
        assertTrue("edge " + edge, edge > 60 && edge < 200);

        click(activity.findViewById(R.id.ivDone));
        // Done only asks for the frame; this call plays the GL thread's next draw, in which the
        // frame is taken and saved.
        activity.onDrawFrame(activity.surfaceTexture);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries a file path, not pixels, so the picture is decoded from disk to check
        // its size.
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("imagePath"));
        assertEquals(100, saved.getWidth());
        assertEquals(100, saved.getHeight());
    }

    @Test
    public void missingPictureCancels() throws Exception {
        // A path that cannot exist makes the screen finish with RESULT_CANCELED instead of
        // opening.
        FeatherActivity activity = launch("/nonexistent/picture.png");
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** What the editor sends to a tool screen for the selected layer. */
    static Intent layerIntent(String imagePath) throws Exception {
        // projectId 1 and layerIndex 0 are fixed; the project picture is a 300x200 white file from
        // solid, and the layer's rect is (50, 50, 100, 100) with no rotation.
        return new Intent()
                .putExtra("projectId", 1L)
                .putExtra("imagePath", imagePath)
                .putExtra("projectImagePath", solid(300, 200, Color.WHITE))
                .putExtra("rect", new RectMath.Rect2(50, 50, 100, 100))
                .putExtra("rotation", 0f)
                .putExtra("layerId", 1L)
                .putExtra("layerIndex", 0);
    }

    private FeatherActivity launch(String imagePath) throws Exception {
        FeatherActivity activity = Robolectric.buildActivity(FeatherActivity.class, layerIntent(imagePath)).setup().get();
        // Null is passed for the GL object because the test only needs the screen to learn that
        // its surface exists.
        activity.onSurfaceCreated(null);
        idle();
        return activity;
    }
}
