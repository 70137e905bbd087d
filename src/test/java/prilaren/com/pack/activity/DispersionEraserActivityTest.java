/*
 * Tests the eraser screen as the dispersion screen opens it. It sends a picture path, a separate
 * project picture path and a project id. Because GL does not draw here, the test calls
 * onSurfaceCreated and onDrawFrame itself, wherever the GL thread would. One tap through the touch
 * view's listener produces one undo step. Done's read-back frame then yields an eraser mask file
 * and a merged picture, which the test checks against the project picture.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.pack.activity.DispersionMaskActivityTest.drainGlThread;
import static prilaren.com.pack.activity.DispersionMaskActivityTest.picture;
import static prilaren.com.pack.activity.DispersionMaskActivityTest.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import prilaren.com.pack.helper.EraserHelper;

/**
 * The eraser as the dispersion screen opens it: the rendered dispersion over the project's
 * picture. An erase stroke is one undo step, and done returns the eraser mask and the picture
 * merged over the project's (GL draws nothing here, so the merge shows the project's picture).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DispersionEraserActivityTest {

    @Test
    public void anEraseStrokeThenDoneReturnsTheMaskAndTheMergedPicture() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String projectImagePath = picture(600, 400);
        // Each call to picture writes its own temp file, so the two paths are distinct.
        Intent intent = new Intent().putExtra("imagePath", picture(600, 400))
                .putExtra("projectImagePath", projectImagePath).putExtra("projectId", 7L);
        ActivityController<DispersionEraserActivity> controller =
                Robolectric.buildActivity(DispersionEraserActivity.class, intent).setup();
        DispersionEraserActivity activity = controller.get();
        activity.onSurfaceCreated(null);
        // Polls until the surface setup started by onSurfaceCreated has finished.
        waitFor(() -> activity.surfaceReady);

        // A down and an up at the same point make a single tap, which is one erase step.
        activity.touchPointView.singleTouchListener.onDown(new PointF(60, 60));
        activity.touchPointView.singleTouchListener.onUp(new PointF(60, 60));
        // The erase is queued on the GL thread, so that queue is drained before the frame is drawn
        // and the undo stack is read.
        drainGlThread(activity);
        activity.onDrawFrame(null);
        assertEquals(1, EraserHelper.INSTANCE.undoStack.size());

        activity.onClick(activity.doneBtn);
        // Done waits for this frame before it writes the mask and the merged picture.
        activity.onDrawFrame(null); // the frame that reads the mask and the surface back
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // A non-empty file shows the eraser mask was written.
        assertTrue(new File(result.getStringExtra("eraserPath")).length() > 0);
        Bitmap merged = BitmapFactory.decodeFile(result.getStringExtra("imagePath"));
        assertEquals(activity.surfaceView.getWidth(), merged.getWidth());
        // Corner pixel 10, 10 of the merge must match the project picture at the same point.
        assertEquals(BitmapFactory.decodeFile(projectImagePath).getPixel(10, 10), merged.getPixel(10, 10));
        controller.destroy();
    }
}
