/*
 * Follows the dispersion chain from the editor. The editor's button starts the mask screen, whose
 * intent the test reuses to build DispersionMaskActivity. A brushed stroke there becomes one undo
 * step, and done saves the mask and starts DispersionActivity. A green picture is then fed back as
 * its result, returned to the editor, and written onto the layer. The static helpers here are
 * shared with the other dispersion tests. picture writes a solid PNG to a temp file, drainGlThread
 * waits for the surface's GL queue, and waitFor polls in real time while advancing the main
 * looper.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import prilaren.com.pack.bean.Project;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.engine.dispersion.MaskState;
import prilaren.com.pack.engine.dispersion.mask.MaskFilter;
import prilaren.com.pack.helper.MaskHelper;

/**
 * The mask screen, as the editor opens it. GL does not draw under Robolectric: the test makes the
 * surface's calls (onSurfaceCreated, onDrawFrame) where the GL thread would, and reads back a
 * half-brushed mask (BrushedGles).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BrushedGles.class)
public class DispersionMaskActivityTest {

    @After
    public void tearDown() {
        // MaskState is static, so it is cleared after each test.
        MaskState.clear();
    }

    @Test
    public void aStrokeThenDoneSavesTheMaskOpensTheDispersionAndItsResultGoesBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the editor's dispersion button opens the chain on the selected layer
        Project project = DataManager2.getInstance().createImageProject(picture(600, 400));
        EditActivity editor = Robolectric.buildActivity(EditActivity.class,
                new Intent().putExtra("projectId", project.id)).setup().get();
        // The click only queues a start-for-result, which the next line reads back.
        editor.binding.btnDispersion.performClick();
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The chain works on the first layer's image path for this project id.
        String imagePath = project.layers.get(0).getImagePath(project.id);
        assertEquals(imagePath, intent.getStringExtra("imagePath"));
        ActivityController<DispersionMaskActivity> controller =
                Robolectric.buildActivity(DispersionMaskActivity.class, intent).setup();
        DispersionMaskActivity activity = controller.get();
        activity.onSurfaceCreated(null);
        // Polls until the GL setup queued by the test's onSurfaceCreated call is done.
        waitFor(() -> activity.glReady);

        // The stroke is a down at 40, 40, a move to 120, 60, and an up there.
        activity.touchPointView.singleTouchListener.onDown(new PointF(40, 40));
        activity.touchPointView.singleTouchListener.onMove(new PointF(120, 60));
        activity.touchPointView.singleTouchListener.onUp(new PointF(120, 60));
        drainGlThread(activity);
        activity.onDrawFrame(null);
        // Done is selected once the stroke has been applied, and the stroke must form exactly one
        // undo step.
        waitFor(() -> activity.doneBtn.isSelected());
        assertEquals(1, MaskHelper.instance.undoStack.size());

        activity.onClick(activity.doneBtn);
        // Done saves only after this frame reads the mask back, which is why the started activity
        // is read only afterwards.
        activity.onDrawFrame(null); // the frame that reads the mask back
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(new ComponentName(activity, DispersionActivity.class), next.intent.getComponent());
        assertEquals(imagePath, next.intent.getStringExtra("imagePath"));
        assertEquals(project.id, next.intent.getLongExtra("projectId", 0));
        Bitmap mask = BitmapFactory.decodeFile(next.intent.getStringExtra("maskPath"));
        // The mask has the surface view's size, not the picture's size.
        assertEquals(activity.surfaceView.getWidth(), mask.getWidth());
        // the shards are cut for the dispersion screen from the picture at canvas size
        assertTrue(MaskState.enabled);
        assertEquals(activity.resultBitmap.getWidth(), MaskState.maskBitmap.getWidth());
        // The expected width of 360 is asserted here exactly as written.
        assertEquals(360, MaskState.scaledMask.getWidth());
        assertBrushedHalfIsTheSubject();

        String dispersed = ToolTestSupport.solid(600, 400, Color.GREEN);
        // Plays the dispersion screen's part by answering with the green picture.
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, new Intent().putExtra("imagePath", dispersed));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The mask screen passes the green picture on to EditActivity and finishes.
        assertEquals(new ComponentName(activity, EditActivity.class), result.getComponent());
        assertEquals(dispersed, result.getStringExtra("imagePath"));
        controller.destroy();

        // and the editor puts it onto the layer
        shadowOf(editor).receiveResult(intent, Activity.RESULT_OK, result);
        // 300, 200 is the centre of the 600 by 400 layer, which must now be green.
        assertEquals(Color.GREEN, BitmapFactory.decodeFile(project.layers.get(0).getImagePath(project.id)).getPixel(300, 200));
    }

    /** The brushed lower half is black in the mask (the subject) and breaks into shards. */
    static void assertBrushedHalfIsTheSubject() {
        Bitmap mask = MaskState.maskBitmap;
        // Three quarters down the mask (the brushed half) must be black, and a quarter down must
        // be white.
        assertEquals(Color.BLACK, mask.getPixel(mask.getWidth() / 2, mask.getHeight() * 3 / 4));
        assertEquals(Color.WHITE, mask.getPixel(mask.getWidth() / 2, mask.getHeight() / 4));
        // prepare must run before getShardCount, which must then report at least one shard.
        MaskFilter.prepare();
        assertTrue(MaskFilter.getShardCount() > 0);
    }

    static String picture(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A fixed opaque colour, so every call yields the same pixels in a new file.
        bitmap.eraseColor(0xff3366cc);
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, and the quality argument of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Waits for the work queued on the surface's GL thread so far. */
    static void drainGlThread(Activity activity) throws Exception {
        // A one-element array, because the lambda can only capture an effectively final variable.
        boolean[] done = new boolean[1];
        ((prilaren.com.pack.video.player.VideoTextureView) activity.findViewById(com.cerdillac.phototool.R.id.surfaceView))
                .runOnGlThread(() -> done[0] = true);
        waitFor(() -> done[0]);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is 20 s of wall-clock time, because the looper's own clock only moves when
        // it is idled.
        long end = System.currentTimeMillis() + 20000; // real time: decoding runs on other threads
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass advances the main looper by 50 ms of its time so delayed posts fire, and
            // the 10 ms sleep gives the other threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // One last idle runs whatever the final pass posted. The assert then fails the test on
        // timeout instead of letting it pass silently.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }
}
