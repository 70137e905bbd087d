/*
 * Tests the cutout screen's lasso in its eraser mode (fromType 0) and its sticker mode (fromType
 * 1). launch places a red 100 by 100 picture in HistoryManager's cachedBitmap before setup,
 * because the intent carries nothing but fromType. circleMiddle then traces a square from 20% to
 * 80% of the width through the touch view. The eraser result is read back from HistoryManager's
 * previewBitmap, while the sticker result comes as a PNG path in the result intent. tearDown
 * clears both HistoryManager fields so each test starts from nothing.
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import prilaren.com.pack.helper.HistoryManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutActivityTest {

    @After
    public void tearDown() {
        // HistoryManager is a singleton, so bitmaps left here would carry over into the next test.
        HistoryManager.getInstance().cachedBitmap = null;
        HistoryManager.getInstance().previewBitmap = null;
    }

    private static ActivityController<CutoutActivity> launch(int fromType) {
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // Must be set before setup, since the picture reaches the screen only through this field.
        HistoryManager.getInstance().cachedBitmap = picture;
        Intent intent = new Intent().putExtra("fromType", fromType);
        ActivityController<CutoutActivity> controller = Robolectric.buildActivity(CutoutActivity.class, intent).setup();
        // Runs the work posted during setup, so the views are laid out before the test reads their
        // sizes.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** ButterKnife lets the next click through only once the main looper has run. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Circles the middle fifth to four fifths of the picture, in the touch layer's coordinates. */
    private static void circleMiddle(CutoutActivity activity) {
        View touch = activity.findViewById(R.id.touchSelectView);
        // Only the container's width is read, and it scales both the x and y fractions.
        float w = activity.findViewById(R.id.container).getWidth();
        float[][] points = {{0.2f, 0.2f}, {0.8f, 0.2f}, {0.8f, 0.8f}, {0.2f, 0.8f}};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The events are 1 ms apart, giving a down, two moves and an up.
            touch.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, points[i][0] * w, points[i][1] * w, 0));
        }
    }

    /** The eraser's scissors: what lies outside the outline turns transparent; undo and redo take the outline away and back. */
    @Test
    public void cutOutForTheEraserKeepsTheCircledPart() {
        ActivityController<CutoutActivity> controller = launch(0);
        CutoutActivity activity = controller.get();
        circleMiddle(activity);
        View done = activity.findViewById(R.id.ivDone);
        // Done becomes enabled once an outline exists. Undo removes the outline and disables done,
        // and redo brings it back.
        assertTrue(done.isEnabled());
        click(activity, R.id.ivUndo);
        assertFalse(done.isEnabled());
        click(activity, R.id.ivRedo);
        click(activity, R.id.ivDone);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap result = HistoryManager.getInstance().previewBitmap;
        assertEquals(100, result.getWidth());
        // Pixel 50, 50 lies inside the 20 to 80 square, so it keeps its red.
        assertEquals(Color.RED, result.getPixel(50, 50));
        // Pixels 5, 5 and 90, 50 lie outside the square, so their alpha is 0.
        assertEquals(0, Color.alpha(result.getPixel(5, 5)));
        assertEquals(0, Color.alpha(result.getPixel(90, 50)));
    }

    /** A custom sticker comes back as a PNG cropped to the outline. */
    @Test
    public void cutOutForAStickerWritesACroppedPng() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<CutoutActivity> controller = launch(1);
        CutoutActivity activity = controller.get();
        circleMiddle(activity);
        click(activity, R.id.ivDone);

        String path = shadowOf(activity).getResultIntent().getStringExtra("imagePath");
        Bitmap png = BitmapFactory.decodeFile(path);
        // Worked through, the outline spans 80 - 20 = 60 px of the 100 px picture, and the PNG is
        // cropped to that within 1 px.
        assertEquals(60, png.getWidth(), 1);
        assertEquals(Color.RED, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
        assertTrue(activity.isFinishing());
    }
}
