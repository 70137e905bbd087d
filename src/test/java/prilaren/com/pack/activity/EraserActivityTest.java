package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cerdillac.phototool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import prilaren.com.pack.helper.EraserHelper2;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.video.player.VideoTextureView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserActivityTest {

    private static String png(File dir, String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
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
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        Intent intent = new Intent()
                .putExtra("projectId", 0L)
                .putExtra("imagePath", png(dir, "layer.png", Color.RED))
                .putExtra("projectImagePath", png(dir, "project.png", Color.WHITE))
                .putExtra("rect", new RectMath.Rect2(0, 0, 200, 200))
                .putExtra("rotation", 0f)
                .putExtra("layerIndex", 1);
        ActivityController<EraserActivity> controller = Robolectric.buildActivity(EraserActivity.class, intent).setup();
        EraserActivity activity = controller.get();
        VideoTextureView surface = activity.findViewById(R.id.surfaceView);
        surface.onSurfaceTextureAvailable(new SurfaceTexture(0), 200, 200);
        waitFor(() -> activity.imageLoaded || activity.isFinishing());
        assertTrue(activity.imageLoaded);

        View touch = activity.findViewById(R.id.touchPointView);
        long t = SystemClock.uptimeMillis();
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, 60, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 120, 60, 0));
        waitFor(() -> EraserHelper2.instance.undoStack.size() == 1);
        assertEquals(1, EraserHelper2.instance.undoStack.size());
        click(activity, R.id.ivUndo);
        assertEquals(0, EraserHelper2.instance.undoStack.size());
        assertEquals(1, EraserHelper2.instance.redoStack.size());
        click(activity, R.id.ivRedo);
        assertEquals(1, EraserHelper2.instance.undoStack.size());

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
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(25);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
