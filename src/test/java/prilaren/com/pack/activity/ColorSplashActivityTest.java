/*
 * Tests the colour splash screen's stroke, undo, redo and done. A picture of three vertical bands
 * is saved and handed to ColorSplashActivity along with a project id. The test delivers the
 * surface texture callback itself, then waits on the screen's surfaceReady flag. It checks the
 * grey backdrop against the luma weights and brushes one stroke across the touch view. It then
 * follows that single EditStep between the undo and redo stacks of the shared ColorSplashHelper
 * instance, and finally checks that done returns a saved file addressed to EditActivity.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cerdillac.phototool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import prilaren.com.pack.cutout.step.EditStep;
import prilaren.com.pack.helper.ColorSplashHelper;
import prilaren.com.pack.helper.OpenCVLoader;
import prilaren.com.pack.video.player.VideoTextureView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorSplashActivityTest {

    /** The backdrop is the picture's grey; a grey stroke is one step that undo and redo move; done returns the picture. */
    @Test
    public void splashUndoRedoAndDone() throws Exception {
        // The screen uses OpenCV without loading it: the app's loader has done so by then.
        OpenCVLoader.getInstance();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The bands come from two nested clips. Red fills x 0 to 66, blue fills 66 to 133, and
        // rgb(200, 100, 50) fills 133 to 200.
        Bitmap thirds = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thirds);
        canvas.drawColor(Color.rgb(200, 100, 50));
        canvas.clipRect(0, 0, 133, 100);
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, 0, 66, 100);
        canvas.drawColor(Color.RED);
        String picture = ToolTestSupport.save(thirds);
        Intent intent = new Intent().putExtra("imagePath", picture).putExtra("projectId", 7L);
        ColorSplashActivity activity = Robolectric.buildActivity(ColorSplashActivity.class, intent).setup().get();
        VideoTextureView surface = activity.findViewById(R.id.surfaceView);
        // No real surface exists, so the test calls the texture listener directly with the view's
        // current size.
        surface.onSurfaceTextureAvailable(new SurfaceTexture(0), surface.getWidth(), surface.getHeight());
        BlurActivityTest.waitFor(() -> activity.surfaceReady);
        // the grey backdrop is 0.299 R + 0.587 G + 0.114 B of red, blue and rgb(200, 100, 50)
        Bitmap grey = activity.resizedBitmap;
        // Each sample is taken at the middle of a band (one sixth, one half and five sixths of the
        // width), so the check holds whatever size the picture was resized to.
        int y = grey.getHeight() / 2;
        // Red gives 0.299 × 255 = 76.2, which becomes 76.
        assertEquals(76, Color.red(grey.getPixel(grey.getWidth() / 6, y)));
        // Blue gives 0.114 × 255 = 29.07, which becomes 29.
        assertEquals(29, Color.red(grey.getPixel(grey.getWidth() / 2, y)));
        // rgb(200, 100, 50) gives 59.8 + 58.7 + 5.7 = 124.2, which becomes 124.
        assertEquals(124, Color.red(grey.getPixel(grey.getWidth() * 5 / 6, y)));
        BlurActivityTest.click(activity, R.id.grayBtn);

        ColorSplashHelper helper = ColorSplashHelper.instance;
        // The helper is a shared static instance and may already hold steps, so the stack size is
        // recorded first and the stroke is counted relative to it.
        int steps = helper.undoStack.size();
        View touch = activity.findViewById(R.id.touchPointView);
        long t = SystemClock.uptimeMillis();
        float[] xs = {40, 80, 120, 160};
        for (int i = 0; i < xs.length; i++) {
            // The first point is a down, the last is an up, and the ones between are moves.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The stroke runs along y 100, from x 40 to 160, with the events 20 ms apart.
            touch.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, xs[i], 100, 0));
        }
        // Waits until exactly one step has been added, since the step is pushed off the main
        // thread.
        BlurActivityTest.waitFor(() -> helper.undoStack.size() == steps + 1);
        EditStep step = helper.undoStack.peek();
        assertEquals(1, step.kind);

        BlurActivityTest.click(activity, R.id.ivUndo);
        // assertSame checks that undo moves this same object onto the redo stack, and that redo
        // moves it back.
        assertSame(step, helper.redoStack.peek());
        BlurActivityTest.click(activity, R.id.ivRedo);
        assertSame(step, helper.undoStack.peek());

        BlurActivityTest.click(activity, R.id.doneBtn);
        BlurActivityTest.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The result intent names EditActivity as its component.
        assertEquals(EditActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(new File(result.getStringExtra("imagePath")).isFile());
    }
}
