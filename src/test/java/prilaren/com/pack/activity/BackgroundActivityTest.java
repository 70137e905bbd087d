/*
 * Tests that picking a preset colour on the background screen replaces the background, and that
 * Done writes the result as a PNG whose path comes back in the result intent. The picture is a
 * solid green 120x80 PNG on mocked external storage. The video texture view's surface is supplied
 * by hand, and the test then lets the GL and OpenCV work run before it uses the controls.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.widget.LinearLayout;

import com.cerdillac.phototool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.CircleColorView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundActivityTest {

    /** A preset colour becomes the whole background, and Done writes it as the result PNG. */
    @Test
    public void aPresetColourReplacesTheBackground() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The picture is written to external storage, which was set to mounted just above.
        File picture = new File(Environment.getExternalStorageDirectory(), "background.png");
        picture.getParentFile().mkdirs();
        Bitmap source = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BackgroundActivity activity = Robolectric.buildActivity(BackgroundActivity.class,
                new Intent().putExtra("imagePath", picture.getPath())).setup().get();
        VideoTextureView surface = activity.findViewById(R.id.surfaceView);
        // A SurfaceTexture the size of the picture is supplied, which sets off the GL side of the
        // screen.
        surface.onSurfaceTextureAvailable(new SurfaceTexture(0), 120, 80);
        // the picture is fitted, the GL side set up, and OpenCV's first blur of it applied
        waitFor(() -> false);

        activity.findViewById(R.id.tvColorColor).performClick();
        // The first CircleColorView in the right-hand colour row is the preset being chosen.
        CircleColorView colour = (CircleColorView) ((LinearLayout) activity.findViewById(R.id.llRightColor)).getChildAt(0);
        colour.performClick();
        // 100 ms of looper time lets the chosen colour be applied before Done is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.findViewById(R.id.doneBtn).performClick();
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap result = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("imagePath"));
        // Full alpha is ORed in, so the expected pixel is opaque whatever alpha byte fillColor
        // has.
        assertEquals(colour.fillColor | 0xFF000000, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
        assertEquals(100, result.getWidth());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 160 rounds, each advancing the looper 25 ms and sleeping 25 ms. The final idle
        // drains whatever is left. No assertion is made, so the caller checks the outcome itself.
        for (int i = 0; i < 160 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
