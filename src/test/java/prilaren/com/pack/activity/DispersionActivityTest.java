/*
 * Tests the dispersion screen when no subject can be found automatically. The screen starts the
 * re-mask screen for a result. The test plays that screen's part by filling MaskState's static
 * fields and delivering the result. It then changes the shard shape and size, walks both changes
 * back with undo and forward with redo, and renders done's frame by hand. tearDown clears
 * MaskState and the DispersionHelper history, because both hold static state that would leak into
 * other tests.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.pack.activity.DispersionMaskActivityTest.picture;
import static prilaren.com.pack.activity.DispersionMaskActivityTest.waitFor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.cerdillac.phototool.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import prilaren.com.pack.engine.dispersion.MaskState;
import prilaren.com.pack.engine.dispersion.mask.MaskFilter;
import prilaren.com.pack.helper.DispersionHelper;

/**
 * The dispersion screen as the mask screen opens it. Without a segmentation model it asks for the
 * mask (the re-mask screen); once that returns it scatters the subject, here with the fourth
 * shard shape and a size of 90, and done returns the rendered picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DispersionActivityTest {

    @After
    public void tearDown() {
        MaskState.clear();
        DispersionHelper.INSTANCE.clearHistory();
    }

    @Test
    public void aShapeAndSizeUndoRedoAndDoneReturnsThePicture() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A 600 by 400 temp PNG from DispersionMaskActivityTest.picture.
        String imagePath = picture(600, 400);
        Intent intent = new Intent().putExtra("imagePath", imagePath).putExtra("projectId", 7L)
                .putExtra("maskPath", "/sdcard/mask.png");
        ActivityController<DispersionActivity> controller =
                Robolectric.buildActivity(DispersionActivity.class, intent).setup();
        DispersionActivity activity = controller.get();

        // no person found: the re-mask screen is asked for the subject
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult remask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(new ComponentName(activity, DispersionReMaskActivity.class), remask.intent.getComponent());
        assertEquals(101, remask.requestCode);
        assertEquals("/sdcard/mask.png", remask.intent.getStringExtra("maskPath"));

        // what the re-mask screen leaves: a drawn subject in the middle of the picture
        Bitmap source = BitmapFactory.decodeFile(imagePath);
        // The drawing is 0.6 of the 600 by 400 picture. Its black rectangle spans x 120 to 240 and
        // y 60 to 180, the middle third by width and the middle half by height.
        Bitmap drawn = Bitmap.createBitmap(360, 240, Bitmap.Config.ARGB_8888);
        drawn.eraseColor(Color.WHITE);
        Paint black = new Paint();
        new Canvas(drawn).drawRect(120, 60, 240, 180, black);
        // These fields are filled before receiveResult, so they are in place when the screen
        // handles the re-mask result.
        MaskState.sourceBitmap = source;
        MaskState.maskBitmap = MaskFilter.buildMask(source, drawn);
        MaskState.inpaintImage = source.copy(Bitmap.Config.ARGB_8888, true);
        MaskFilter.finishMask(source, drawn);
        shadowOf(activity).receiveResult(remask.intent, Activity.RESULT_OK,
                new Intent().putExtra("maskPath", "/sdcard/mask2.png"));
        SeekBar seekBar = activity.seekBar;
        // The seek bar's listener is called directly below, so the test waits for the screen to be
        // ready and for that listener to be attached.
        waitFor(() -> activity.ready && shadowOf(seekBar).getOnSeekBarChangeListener() != null);
        assertTrue(MaskState.segmented);

        click(activity, R.id.shardBtn4);
        click(activity, R.id.sizeBtn);
        // Selecting size shows the default value of 65 before any change.
        assertEquals("65", activity.tvProgress.getText().toString());
        // Calls the listener as a drag would, first a change to 90 and then the end of tracking.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 90, true);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Shard button 4 corresponds to index 3 of shardSelectLists.
        assertEquals(View.VISIBLE, activity.shardSelectLists.get(3).getVisibility());

        // Undo reverses the most recent change first, so the size goes back before the shape does.
        click(activity, R.id.ivUndo); // size back to 65
        assertEquals("65", activity.tvProgress.getText().toString());
        click(activity, R.id.ivUndo); // first shape again
        assertEquals(View.VISIBLE, activity.shardSelectLists.get(0).getVisibility());
        assertEquals(View.INVISIBLE, activity.shardSelectLists.get(3).getVisibility());
        click(activity, R.id.ivRedo);
        // Two redos replay the shape and then the size, in that order.
        click(activity, R.id.ivRedo);
        assertEquals(View.VISIBLE, activity.shardSelectLists.get(3).getVisibility());
        assertEquals("90", activity.tvProgress.getText().toString());

        click(activity, R.id.doneBtn);
        // GL does not draw under Robolectric, so the test calls the frame that reads the picture
        // back.
        activity.onDrawFrame(null); // the frame that is read back
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap result = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("imagePath"));
        // The returned picture has the size of the surface view, not the 600 by 400 source.
        assertEquals(activity.surfaceView.getWidth(), result.getWidth());
        assertEquals(activity.surfaceView.getHeight(), result.getHeight());
        // Destroyed while MaskState is still set, and tearDown clears it afterwards.
        controller.destroy();
    }

    /** A tap, handed to the screen's click handler (ButterKnife's binding takes one tap per frame). */
    private static void click(DispersionActivity activity, int id) {
        // Calls onClick directly, which skips ButterKnife's one-tap-per-frame guard, then idles so
        // the work posted by the click runs.
        activity.onClick(activity.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
