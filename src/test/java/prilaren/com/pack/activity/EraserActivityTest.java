/*
 * Runs the eraser screen on two 200x200 PNGs written to external storage: a red layer and a white
 * project picture. It checks the erase history in EraserHelper2's shared undo and redo stacks as a
 * brush stroke, the cut-out screen's result and object auto mode each add a step. GL does not draw
 * here, so launch hands the texture view a surface itself and waits for imageLoaded, and
 * OpaqueFrameGles gives glReadPixels a frame to return. Work finishes on worker threads and posted
 * messages, so waitFor and click alternate real sleeps with running the paused main looper;
 * tearDown clears the singletons between tests.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cerdillac.phototool.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowGLES20;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import prilaren.com.pack.helper.EraserHelper2;
import prilaren.com.pack.helper.HistoryManager;
import prilaren.com.pack.helper.OpenCVLoader;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.video.player.VideoTextureView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserActivityTest {

    /** The screens' helpers outlive an activity that a test does not destroy. */
    @After
    public void tearDown() {
        // The tests assert exact undo stack sizes, so the shared helper is released after each
        // one.
        EraserHelper2.instance.release();
        // The scissors test leaves the captured frame and the cut-out in these shared fields.
        HistoryManager.getInstance().cachedBitmap = null;
        HistoryManager.getInstance().previewBitmap = null;
    }

    private static String png(File dir, String name, int color) throws Exception {
        // 200x200 matches the rect extra and the surface size that launch gives the view.
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG keeps the colour exact; the quality argument has no effect on PNG.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /**
     * A brush stroke on the layer is one erase step (undone and redone), and Done writes the
     * erased layer and its mask as PNGs for the editor. GL draws nothing here, so the pixels are
     * not checked.
     */
    @Test
    public void brushStrokeIsRecordedAndDoneReturnsTheLayer() throws Exception {
        EraserActivity activity = launch();

        View touch = activity.findViewById(R.id.touchPointView);
        long t = SystemClock.uptimeMillis();
        // Down, one move and up make a single stroke, and the wait below expects exactly one step
        // from it.
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, 60, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 120, 60, 0));
        // The step arrives asynchronously, so the test polls for it; the assert after the wait
        // then fails plainly if the wait ran out.
        waitFor(() -> EraserHelper2.instance.undoStack.size() == 1);
        assertEquals(1, EraserHelper2.instance.undoStack.size());
        // Undo moves the step across to the redo stack and redo moves it back, so the total stays
        // one.
        click(activity, R.id.ivUndo);
        assertEquals(0, EraserHelper2.instance.undoStack.size());
        assertEquals(1, EraserHelper2.instance.redoStack.size());
        click(activity, R.id.ivRedo);
        assertEquals(1, EraserHelper2.instance.undoStack.size());

        // Done writes both files before finishing, so the result is read only once the screen is
        // finishing.
        click(activity, R.id.doneBtn);
        waitFor(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(new File(result.getStringExtra("imagePath")).exists());
        assertTrue(new File(result.getStringExtra("eraserPath")).exists());
    }

    /** ButterKnife lets the next click through only once the main looper has run. */
    private static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        // Four rounds advance the looper's clock by 100 ms and give background threads 100 ms of
        // real time, enough for the next click to be accepted.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(25);
        }
    }

    /**
     * The scissors hand the frame on screen to the cut-out screen (request 3008) through
     * HistoryManager; the cut-out that comes back becomes the layer's mask as one erase step.
     */
    @Test
    @Config(shadows = OpaqueFrameGles.class)
    public void scissorsHandTheFrameToTheCutoutScreenAndApplyItsResult() throws Exception {
        EraserActivity activity = launch();
        click(activity, R.id.cutoutBtn);
        // The cut-out screen starts only after the frame is read back, so the test waits for that
        // start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CutoutActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(3008, started.requestCode);
        Bitmap frame = HistoryManager.getInstance().cachedBitmap;
        // The centre is opaque because OpaqueFrameGles filled the read-back buffer with alpha
        // 0xFF.
        assertEquals(0xFF, Color.alpha(frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2)));

        // The cut-out comes back through HistoryManager too, so a blank bitmap of the frame's size
        // is placed there, and the result Intent carries nothing.
        HistoryManager.getInstance().previewBitmap = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitFor(() -> EraserHelper2.instance.undoStack.size() == 1);
        assertEquals(1, EraserHelper2.instance.undoStack.size());
    }

    /**
     * Object auto mode with the segmentation engine the app starts, which has no model (the
     * stand-in answers no result): the code falls back to OpenCV's grabCut on the captured frame,
     * and its cut-out becomes an erase step.
     */
    @Test
    @Config(shadows = OpaqueFrameGles.class)
    public void objectAutoModeWithoutAModelFallsBackToOpenCv() throws Exception {
        OpenCVLoader.getInstance().tryLoadLibrary(); // the app's native OpenCV, as on a device
        EraserActivity activity = launch();
        click(activity, R.id.autoBtn);
        // The mode choice appears in a dialog, and its option is found by its displayed text
        // rather than by an id.
        Dialog modes = ShadowDialog.getLatestDialog();
        ArrayList<View> object = new ArrayList<>();
        modes.getWindow().getDecorView().findViewsWithText(object,
                activity.getString(R.string.dialog_mode_object), View.FIND_VIEWS_WITH_TEXT);
        // Only the first view showing that text is clicked.
        object.get(0).performClick();
        // grabCut runs on a real thread (up to 15 s here), while the app's 8 s fallback to the
        // local mask counts the main looper's clock, which stands still meanwhile
        for (int i = 0; i < 600 && EraserHelper2.instance.undoStack.size() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(1, EraserHelper2.instance.undoStack.size());
    }

    /** glReadPixels reads back an opaque grey frame, as a device would show the layer. */
    @Implements(GLES20.class)
    public static class OpaqueFrameGles extends ShadowGLES20 {
        @Implementation
        protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
            // The cast requires the caller to pass a ByteBuffer; any other Buffer type throws
            // here.
            ByteBuffer bytes = (ByteBuffer) pixels;
            // Fills whole RGBA pixels from the current position, each grey 0x80 with full alpha; a
            // trailing fragment of fewer than 4 bytes is left as it was.
            while (bytes.remaining() >= 4) {
                bytes.put((byte) 0x80).put((byte) 0x80).put((byte) 0x80).put((byte) 0xFF);
            }
            // Rewinds to 0 so the caller reads the frame from its first byte instead of an
            // exhausted buffer.
            bytes.position(0);
        }
    }

    private static EraserActivity launch() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        // The extras follow what the editor sends: a full 200x200 rect at no rotation for layer 1
        // of project 0.
        Intent intent = new Intent()
                .putExtra("projectId", 0L)
                .putExtra("imagePath", png(dir, "layer.png", Color.RED))
                .putExtra("projectImagePath", png(dir, "project.png", Color.WHITE))
                .putExtra("rect", new RectMath.Rect2(0, 0, 200, 200))
                .putExtra("rotation", 0f)
                .putExtra("layerIndex", 1);
        EraserActivity activity = Robolectric.buildActivity(EraserActivity.class, intent).setup().get();
        VideoTextureView surface = activity.findViewById(R.id.surfaceView);
        // No GL surface is ever created here, so the test announces one of the same 200x200 size
        // itself, and the image loads only after this.
        surface.onSurfaceTextureAvailable(new SurfaceTexture(0), 200, 200);
        // The wait also ends if the screen finishes, so a screen that gave up stops it early and
        // the assert then reports imageLoaded as false.
        waitFor(() -> activity.imageLoaded || activity.isFinishing());
        assertTrue(activity.imageLoaded);
        return activity;
    }

    /**
     * Polls up to 200 times, each round advancing the looper 25 ms and sleeping 25 ms, about 5 s
     * in all. On timeout it returns quietly and leaves the caller's assert to fail. The last idle
     * runs whatever the final check made due.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
