/*
 * Tests of the blur screen: slider undo and redo, Done, the round trip through the blur eraser,
 * and smart blur when the service does not answer. The static helpers are package-private and are
 * also used by BlurEraserActivityTest. editorIntent() prepares a solid red picture and empties
 * EditHistory's shared stacks; launchReady() supplies the surface and waits until GL is ready.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.widget.SeekBar;

import com.cerdillac.phototool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import prilaren.com.pack.helper.EditHistory;
import prilaren.com.pack.video.player.VideoTextureView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurActivityTest {

    /** Runs the main looper and its clock until the condition holds (the GL thread runs on its own). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds, each advancing the looper 50 ms and sleeping 10 ms: about 2 s in real
        // time and 10 s in looper time. The assert after the loop fails the test on a timeout.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs the posted work, including the main-looper post that
        // re-enables the click debounce, so the next click is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a slider from where it stands to progress, as a finger would. */
    static void drag(SeekBar seekBar, int progress) {
        // The listener is called in the order a finger produces: start, a change marked as from
        // the user, then stop. The bar is moved in between so that its progress agrees with the
        // callback.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(progress);
        listener.onProgressChanged(seekBar, progress, true);
        listener.onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static BlurActivity launchReady(Intent intent) throws Exception {
        BlurActivity activity = Robolectric.buildActivity(BlurActivity.class, intent).setup().get();
        VideoTextureView surface = activity.findViewById(R.id.surfaceView);
        // The surface is given the view's own size, and the screen is usable only once glReady is
        // true.
        surface.onSurfaceTextureAvailable(new SurfaceTexture(0), surface.getWidth(), surface.getHeight());
        waitFor(() -> activity.glReady);
        return activity;
    }

    static Intent editorIntent() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // EditHistory is a singleton, so steps from earlier tests would otherwise appear in undo
        // and redo.
        EditHistory.instance.undoStack.clear();
        EditHistory.instance.redoStack.clear();
        // The picture is a solid red 200x100 image, sent together with a project id.
        String path = ToolTestSupport.solid(200, 100, Color.RED);
        return new Intent().putExtra("imagePath", path).putExtra("projectId", 7L);
    }

    /** Radial blur at strength 80; undo takes the slider back to 50, redo to 80; done returns the picture's path. */
    @Test
    public void radialBlurStrengthUndoRedoAndDone() throws Exception {
        BlurActivity activity = launchReady(editorIntent());
        click(activity, R.id.radiusBtn);
        SeekBar intensity = activity.findViewById(R.id.intensitySeekBar);
        drag(intensity, 80);
        click(activity, R.id.ivUndo);
        assertEquals(50, intensity.getProgress());
        click(activity, R.id.ivRedo);
        assertEquals(80, intensity.getProgress());

        click(activity, R.id.doneBtn);
        waitFor(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent is addressed to EditActivity.
        assertEquals(EditActivity.class.getName(), result.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("imagePath"));
        // (100,50) is the centre of the 200x100 picture, and it is still red after saving.
        assertEquals(Color.RED, saved.getPixel(100, 50));
    }

    /** A new strength after an undo drops the undone one: redo has nothing left to put back. */
    @Test
    public void aNewStepAfterUndoLeavesNothingToRedo() throws Exception {
        BlurActivity activity = launchReady(editorIntent());
        click(activity, R.id.radiusBtn);
        SeekBar intensity = activity.findViewById(R.id.intensitySeekBar);
        drag(intensity, 80);
        click(activity, R.id.ivUndo);
        // The new 30 is a fresh step after the undo, so redo has nothing left to restore and the
        // bar stays at 30.
        drag(intensity, 30);
        click(activity, R.id.ivRedo);
        assertEquals(30, intensity.getProgress());
    }

    /** Erase sends the blur and the picture to BlurEraser; the mask it returns is applied, and undo takes it off again. */
    @Test
    public void eraserMaskComesBackAndUndoTakesItOff() throws Exception {
        Intent intent = editorIntent();
        BlurActivity activity = launchReady(intent);
        click(activity, R.id.ivErase);
        // The eraser is started for a result only after some posted work, so the test waits until
        // the start appears.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent eraser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BlurEraserActivity.class.getName(), eraser.getComponent().getClassName());
        // The original picture travels as projectImagePath, while imagePath names a separate file
        // that already exists.
        assertEquals(intent.getStringExtra("imagePath"), eraser.getStringExtra("projectImagePath"));
        assertTrue(new File(eraser.getStringExtra("imagePath")).isFile());

        String mask = ToolTestSupport.solid(200, 100, Color.BLACK);
        // The eraser's result is delivered by hand, with a black mask the same size as the
        // picture.
        shadowOf(activity).receiveResult(eraser, Activity.RESULT_OK, new Intent().putExtra("eraserPath", mask));
        EditHistory history = EditHistory.instance;
        // A maskTexture of -1 means no mask is applied. Applying the mask sets it, and undo
        // returns it to -1.
        waitFor(() -> history.maskTexture != -1);
        click(activity, R.id.ivUndo);
        waitFor(() -> history.maskTexture == -1);
    }

    /** With no segmentation service to answer, smart blur closes its dialog and says so. */
    @Test
    public void smartBlurWithNoAnswerClosesItsDialog() throws Exception {
        // The service property points at a local port where nothing answers. The finally block
        // clears it so that later tests are not affected.
        System.setProperty("face.service.url", "http://127.0.0.1:9/");
        try {
            BlurActivity activity = launchReady(editorIntent());
            click(activity, R.id.smartBtn);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(activity.getString(R.string.Something_went_wrong), ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("face.service.url");
        }
    }
}
