/*
 * Exercises the doodle screen through real touch events on Robolectric's main looper. A project is
 * made from a 100x60 blue PNG, and the screen is opened with its id and, in one test, its first
 * layer. Strokes are dispatched to the drawing view, then done is tapped. The static helpers idle,
 * frame, awaitFinish and stroke are also imported by DoodleBrushActivityTest, so changes to them
 * reach both tests.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cerdillac.phototool.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.view.CircleColorView;

/**
 * The doodle screen, opened by the editor with the project and the layer to draw on: strokes in
 * the chosen colour and size go back as a trimmed picture with its place; undo leaves nothing to
 * save, so done then cancels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoodleActivityTest {
    /**
     * Holds the source PNG; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Project project;

    @Before
    public void makeProject() throws Exception {
        // Projects are kept on external storage, so it must read as mounted before one is created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Bitmap picture = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        File file = tmp.newFile("picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        project = DataManager2.getInstance().createImageProject(file.getPath());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a frame pass, so views added meanwhile are laid out. */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits (running the main thread's work) until the screen has finished. */
    static void awaitFinish(Activity activity) throws InterruptedException {
        // Polls for up to 10 seconds, running the main looper every 20 ms, since finishing can
        // depend on work posted back to the main thread. The closing idle runs anything posted
        // during the last pass.
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * A horizontal drag at height y: down at x 20, a move every 10 px from 30 to 180 timed x ms
     * after the down, and up at 180 after 200 ms.
     */
    static void stroke(View view, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int x = 30; x <= 180; x += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 180, y, 0));
    }

    /**
     * With a layer id the screen draws over that layer's picture; without one there is no layer
     * for it to start from.
     */
    private DoodleActivity open(boolean withLayer) {
        Intent intent = new Intent().putExtra("projectId", project.id);
        if (withLayer) {
            intent.putExtra("layerId", project.layers.get(0).id);
        }
        return Robolectric.buildActivity(DoodleActivity.class, intent).setup().get();
    }

    @Test
    public void aStrokeOnTheLayerGoesBackAsATrimmedPictureInTheChosenColourAndSize() throws Exception {
        DoodleActivity activity = open(true);
        // the layer being edited shows once the picture has loaded
        long end = System.currentTimeMillis() + 10000;
        // Captures the view on each pass and gives up after 10 seconds, so a picture that never
        // loads makes the later checks fail rather than hang.
        while (BitmapUtil.captureView(activity.doodleView).getPixel(10, 10) != Color.BLUE
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }

        CircleColorView swatch = (CircleColorView) activity.llRightColor.getChildAt(2);
        swatch.callOnClick();
        // The pen size is read after the slider moves, so the checks below use whatever size
        // progress 40 maps to.
        activity.seekBar.setProgress(40);
        int size = activity.doodleView.getPenSize();
        stroke(activity.doodleView, 150);
        assertTrue(activity.ivUndo.isEnabled());

        activity.findViewById(R.id.btnDone).performClick();
        awaitFinish(activity);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("isModify", false));
        RectMath.Rect2 rect = (RectMath.Rect2) result.getSerializableExtra("rect");
        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("imagePath"));
        // from the layer's corner to the stroke's far edge
        assertEquals(0, rect.x, 1);
        assertEquals(0, rect.y, 1);
        assertEquals(150 + size / 2f, rect.height, 2);
        assertEquals(Color.BLUE, saved.getPixel(10, 10));
        assertEquals(swatch.fillColor, saved.getPixel(100, 150));
        // This pixel is two inside the stroke's upper edge. (100, 100) lies below the 60 px layer
        // and above the stroke, so it is expected transparent.
        assertEquals(swatch.fillColor, saved.getPixel(100, 150 - size / 2 + 2));
        assertEquals(Color.TRANSPARENT, saved.getPixel(100, 100));
    }

    @Test
    public void afterUndoDoneCancelsWithNothingChanged() throws Exception {
        // No layer is passed, so once the only stroke is undone the screen has nothing to save.
        DoodleActivity activity = open(false);
        stroke(activity.doodleView, 100);
        activity.ivUndo.performClick();
        idle();
        assertFalse(activity.ivUndo.isEnabled());
        assertTrue(activity.ivRedo.isEnabled());

        activity.findViewById(R.id.btnDone).performClick();
        awaitFinish(activity);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Passing true as the default makes the check fail when the extra is missing, not only
        // when it is true.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("isModify", true));
    }
}
