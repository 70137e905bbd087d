package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static prilaren.com.pack.activity.DispersionMaskActivityTest.drainGlThread;
import static prilaren.com.pack.activity.DispersionMaskActivityTest.waitFor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import prilaren.com.pack.cutout.step.EditStep;
import prilaren.com.pack.helper.CutoutEraserHelper;
import prilaren.com.pack.helper.HistoryManager;

/** GL draws nothing here: the test makes the surface's calls and reads the undo step kept. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutEraserActivityTest {

    /** A move that comes before the stroke's first frame still lets that frame keep the layer before it. */
    @Test
    public void aStrokeWhoseMoveBeatsTheFirstFrameKeepsTheLayerBeforeIt() throws Exception {
        Bitmap cutout = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        cutout.eraseColor(Color.RED);
        HistoryManager.getInstance().cachedBitmap = cutout;
        CutoutEraserHelper.instance.setOriginalBitmap(cutout);
        ActivityController<CutoutEraserActivity> controller =
                Robolectric.buildActivity(CutoutEraserActivity.class, new Intent()).setup();
        CutoutEraserActivity activity = controller.get();
        activity.onSurfaceCreated(null);
        waitFor(() -> activity.glReady);
        activity.onDrawFrame(null);

        activity.touchPointView.singleTouchListener.onDown(new PointF(60, 60));
        activity.touchPointView.singleTouchListener.onMove(new PointF(90, 70));
        drainGlThread(activity);
        activity.onDrawFrame(null);
        activity.touchPointView.singleTouchListener.onUp(new PointF(90, 70));
        drainGlThread(activity);
        activity.onDrawFrame(null);

        assertEquals(1, CutoutEraserHelper.instance.undoStack.size());
        EditStep step = CutoutEraserHelper.instance.undoStack.peek();
        assertNotNull(step.afterImage);
        assertNotSame(step.afterImage, step.beforeImage);
        controller.destroy();
    }
}
