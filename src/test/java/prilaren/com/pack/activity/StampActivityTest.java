/*
 * Drives the stamp screen and its eraser the way a user would, with synthetic touch strokes and
 * clicks. It then checks the undo and redo stacks kept on the StampHistory and StampEraserHelper
 * singletons, and the PNG path each screen returns in its result intent. A third test swaps GLES20
 * for a shadow that records attribute pointers, to see which coordinate buffer BrushRenderer
 * binds. launch writes a 200 by 200 blue PNG to the shadowed external storage, opens StampActivity
 * on it and hands the surface view a texture. stroke, click and waitFor mix main-looper idling
 * with real sleeps, so work that does not run on the main looper also gets wall-clock time.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowGLES20;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import prilaren.com.pack.feature.tool.BrushRenderer;
import prilaren.com.pack.helper.StampEraserHelper;
import prilaren.com.pack.helper.StampHistory;
import prilaren.com.pack.video.gpuimage.GlBuffers;
import prilaren.com.pack.video.gpuimage.GlUtil;
import prilaren.com.pack.video.player.VideoTextureView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StampActivityTest {

    /** The screens' helpers outlive an activity that a test does not destroy. */
    @After
    public void tearDown() {
        // The stacks the tests count live on these two singletons, so both are released after
        // every test rather than carried into the next one.
        StampHistory.instance.release();
        StampEraserHelper.INSTANCE.release();
    }

    /**
     * Placing the marker switches to stamping; a stroke is one clone step (undone and redone),
     * and Done writes the result PNG for the editor. GL draws nothing here, so the pixels are not
     * checked.
     */
    @Test
    public void aStampStrokeIsRecordedAndDoneReturnsTheImage() throws Exception {
        StampActivity activity = launch();

        View touch = activity.findViewById(R.id.touchPointView);
        stroke(touch, 60, 60, 60, 60);            // places the marker, then stamping starts
        assertTrue(activity.findViewById(R.id.stampBtn).isSelected());
        // The stroke goes from (120,120) through the midpoint (135,125) to (150,130); with the
        // marker placed, it is recorded as one clone step.
        stroke(touch, 120, 120, 150, 130);
        // waitFor returns on timeout without failing, so the assertion after it is what reports a
        // step that was never recorded.
        waitFor(() -> StampHistory.instance.undoStack.size() == 1);
        assertEquals(1, StampHistory.instance.undoStack.size());
        // Undo moves the single step to the redo stack and redo moves it back, so each asserted
        // stack holds exactly one entry.
        click(activity, R.id.ivUndo);
        assertEquals(1, StampHistory.instance.redoStack.size());
        click(activity, R.id.ivRedo);
        assertEquals(1, StampHistory.instance.undoStack.size());

        click(activity, R.id.doneBtn);
        // Done saves before finishing, so the result is read only once the activity reports it is
        // finishing.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(new File(shadowOf(activity).getResultIntent().getStringExtra("imagePath")).exists());
    }

    /**
     * The stamp's eraser opens on the brush layer with the picture behind it; an erase stroke is
     * one step, and Done hands the erased layer back to the stamp screen as a PNG.
     */
    @Test
    public void theStampEraserErasesTheBrushLayerAndReturnsIt() throws Exception {
        StampActivity stamp = launch();
        click(stamp, R.id.ivErase);
        // Robolectric does not run the started eraser; it records its intent, which is peeked here
        // until it appears and then taken.
        waitFor(() -> shadowOf(stamp).peekNextStartedActivity() != null);
        Intent eraserIntent = shadowOf(stamp).getNextStartedActivity();
        assertEquals(StampEraserActivity.class.getName(), eraserIntent.getComponent().getClassName());
        assertEquals(stamp.getIntent().getStringExtra("imagePath"), eraserIntent.getStringExtra("backImagePath"));

        // The eraser is built from the recorded intent, so it gets the same extras the stamp
        // screen sent.
        StampEraserActivity eraser = Robolectric.buildActivity(StampEraserActivity.class, eraserIntent).setup().get();
        VideoTextureView surface = eraser.findViewById(R.id.surfaceView);
        surface.onSurfaceTextureAvailable(new SurfaceTexture(0), 200, 200);
        // A condition that is never true makes waitFor run all 120 rounds plus one: 121 rounds of
        // 25 ms looper time and 25 ms sleep, about 6 seconds of fixed settling.
        waitFor(() -> false);
        stroke(eraser.findViewById(R.id.touchPointView), 40, 40, 120, 80);
        waitFor(() -> StampEraserHelper.INSTANCE.undoStack.size() == 1);
        assertEquals(1, StampEraserHelper.INSTANCE.undoStack.size());

        click(eraser, R.id.doneBtn);
        waitFor(eraser::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        assertTrue(new File(shadowOf(eraser).getResultIntent().getStringExtra("imagePath")).exists());
    }

    /** A brush layer read from a frame buffer is sampled with the flipped coordinates it comes with. */
    @Test
    @Config(shadows = AttributeGles.class)
    public void theBrushSamplesTheLayerWithTheLayersOwnCoordinates() {
        // Draws with program 1 and texture 2, passing the frame-buffer coordinate buffer as the
        // layer's coordinates.
        new BrushRenderer().draw(1, 2, GlBuffers.vertexBuffer, GlBuffers.textureBuffer, GlUtil.FBO_TEXTURE_BUFFER);

        // assertSame compares the buffer object itself, so a different buffer with equal contents
        // would fail.
        assertSame(GlUtil.FBO_TEXTURE_BUFFER, AttributeGles.POINTERS.get("inputTextureCoordinate2"));
    }

    /** GLES20 that keeps, per attribute name, the buffer the attribute was last pointed at. */
    @Implements(GLES20.class)
    public static class AttributeGles extends ShadowGLES20 {
        /**
         * NAMES gives each attribute name an index in the order it is first asked for, so POINTERS
         * can map an index back to its name; both are static and shared by every test in this JVM.
         */
        static final List<String> NAMES = new ArrayList<>();
        static final Map<String, Buffer> POINTERS = new HashMap<>();

        @Implementation
        protected static int glGetAttribLocation(int program, String name) {
            // The first name asked gets 0 and the second gets 1; asking again for the first still
            // gives 0.
            if (!NAMES.contains(name)) NAMES.add(name);
            return NAMES.indexOf(name);
        }

        @Implementation
        protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer ptr) {
            // An index that glGetAttribLocation never handed out makes NAMES.get throw
            // IndexOutOfBoundsException.
            POINTERS.put(NAMES.get(index), ptr);
        }
    }

    private static StampActivity launch() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = new File(Environment.getExternalStorageDirectory(), "stamp.png");
        picture.getParentFile().mkdirs();
        // The 200 by 200 size matches the texture size passed to onSurfaceTextureAvailable below.
        Bitmap source = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The screen gets the picture path under "imagePath" and project id 0.
        StampActivity activity = Robolectric.buildActivity(StampActivity.class,
                new Intent().putExtra("imagePath", picture.getPath()).putExtra("projectId", 0L)).setup().get();
        VideoTextureView surface = activity.findViewById(R.id.surfaceView);
        surface.onSurfaceTextureAvailable(new SurfaceTexture(0), 200, 200);
        waitFor(() -> false);
        return activity;
    }

    /**
     * Sends down, a move to the midpoint, a move to the end, then up, 20 ms apart and all sharing
     * downTime t; for example, (40,40) to (120,80) passes through (80,60).
     */
    private static void stroke(View view, float x0, float y0, float x1, float y1) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0));
        // Four idle rounds give about 100 ms of looper time and 100 ms of real time for the
        // stroke's effects to land.
        idle(4);
    }

    /** ButterKnife lets the next click through only once the main looper has run. */
    private static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        idle(4);
    }

    /**
     * Each round advances the main looper's clock by 25 ms, then sleeps 25 ms of real time.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
    }

    /**
     * Polls at most 120 times and always ends with one more idle round, even when the condition
     * already held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 120 && !done.getAsBoolean(); i++) {
            idle(1);
        }
        idle(1);
    }
}
