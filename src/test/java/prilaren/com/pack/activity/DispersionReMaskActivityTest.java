package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.pack.activity.DispersionMaskActivityTest.drainGlThread;
import static prilaren.com.pack.activity.DispersionMaskActivityTest.picture;
import static prilaren.com.pack.activity.DispersionMaskActivityTest.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import prilaren.com.pack.engine.dispersion.MaskState;
import prilaren.com.pack.engine.dispersion.mask.MaskFilter;

/**
 * The re-mask screen as the dispersion screen opens it, with the mask the mask screen drew held
 * in MaskState: it starts from that mask, and done hands a new one back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DispersionReMaskActivityTest {

    @After
    public void tearDown() {
        MaskState.clear();
    }

    @Test
    public void startsFromTheBrushedMaskAndDoneReturnsTheNewOne() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String imagePath = picture(600, 400);
        Bitmap source = BitmapFactory.decodeFile(imagePath);
        Bitmap brushed = Bitmap.createBitmap(360, 240, Bitmap.Config.ARGB_8888);
        brushed.eraseColor(Color.WHITE);
        new Canvas(brushed).drawRect(120, 60, 240, 180, new Paint()); // brushed black
        MaskState.sourceBitmap = source;
        MaskState.scaledMask = brushed;
        MaskState.maskBitmap = MaskFilter.buildMask(source, brushed);
        MaskFilter.finishMask(source, brushed);

        Intent intent = new Intent().putExtra("imagePath", imagePath).putExtra("projectId", 7L);
        ActivityController<DispersionReMaskActivity> controller =
                Robolectric.buildActivity(DispersionReMaskActivity.class, intent).setup();
        DispersionReMaskActivity activity = controller.get();
        activity.onSurfaceCreated(null);
        waitFor(() -> activity.surfaceReady);
        // the mask written from the brushed region: opaque there, transparent elsewhere
        Bitmap written = BitmapFactory.decodeFile(activity.maskPath);
        assertEquals(255, Color.alpha(written.getPixel(180, 120)));
        assertEquals(0, Color.alpha(written.getPixel(30, 30)));
        assertEquals(0, Color.alpha(written.getPixel(300, 200)));
        activity.touchPointView.singleTouchListener.onDown(new PointF(60, 60));
        activity.touchPointView.singleTouchListener.onMove(new PointF(90, 80));
        activity.touchPointView.singleTouchListener.onUp(new PointF(90, 80));
        drainGlThread(activity);
        activity.onDrawFrame(null);
        waitFor(() -> activity.doneBtn.isSelected());

        activity.onClick(activity.doneBtn);
        activity.onDrawFrame(null); // the frame that reads the mask back
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(activity.maskPath, result.getStringExtra("maskPath"));
        assertEquals(imagePath, result.getStringExtra("imagePath"));
        // the dispersion screen redraws from these
        assertNotNull(MaskState.shardMap);
        assertEquals(source.getWidth(), MaskState.inpaintImage.getWidth());
        controller.destroy();
    }
}
