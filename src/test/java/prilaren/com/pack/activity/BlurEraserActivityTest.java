/*
 * Tests the blur eraser screen, opened with a solid red 200x100 picture on mocked storage. A
 * finger stroke on the touch view adds one step to EraserHelper2's shared undo stack. Undo and
 * redo move that same step between the stacks, and Done returns the mask file and the picture file
 * to the blur screen. Waiting and clicking use BlurActivityTest's helpers.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import prilaren.com.pack.helper.EraserHelper2;
import prilaren.com.pack.video.player.VideoTextureView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurEraserActivityTest {

    /** A stroke across the picture is one erase step; undo and redo move it; done returns the mask and picture to Blur. */
    @Test
    public void eraseUndoRedoAndDone() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String picture = ToolTestSupport.solid(200, 100, Color.RED);
        Intent intent = new Intent().putExtra("imagePath", picture).putExtra("projectImagePath", picture)
                .putExtra("projectId", 7L);
        BlurEraserActivity activity = Robolectric.buildActivity(BlurEraserActivity.class, intent).setup().get();
        VideoTextureView surface = activity.findViewById(R.id.surfaceView);
        // The surface has the view's own size, and strokes count only after the screen reports
        // that it is initialized.
        surface.onSurfaceTextureAvailable(new SurfaceTexture(0), surface.getWidth(), surface.getHeight());
        BlurActivityTest.waitFor(() -> activity.initialized);

        EraserHelper2 helper = EraserHelper2.instance;
        // EraserHelper2.instance is shared, so the step count is taken relative to what the stack
        // already holds.
        int steps = helper.undoStack.size();
        View touch = activity.findViewById(R.id.touchPointView);
        long t = SystemClock.uptimeMillis();
        // Four points along y=100 at x=40, 80, 120 and 160, 20 ms apart: a down, two moves and an
        // up, forming one stroke.
        float[] xs = {40, 80, 120, 160};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            touch.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, xs[i], 100, 0));
        }
        // The step is pushed some time after the stroke, so the test waits for exactly one more
        // entry on the stack.
        BlurActivityTest.waitFor(() -> helper.undoStack.size() == steps + 1);
        EditStep step = helper.undoStack.peek();
        BlurActivityTest.click(activity, R.id.ivUndo);
        assertEquals(steps, helper.undoStack.size());
        // Undo moves the very same step object onto the redo stack, and redo moves it back.
        assertSame(step, helper.redoStack.peek());
        BlurActivityTest.click(activity, R.id.ivRedo);
        assertSame(step, helper.undoStack.peek());

        BlurActivityTest.click(activity, R.id.doneBtn);
        BlurActivityTest.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The result is addressed to BlurActivity, and both of the files it names must exist.
        assertEquals(BlurActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(new File(result.getStringExtra("eraserPath")).isFile());
        assertTrue(new File(result.getStringExtra("imagePath")).isFile());
    }
}
