package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.cerdillac.phototool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import prilaren.com.pack.util.RectMath;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    @Before
    public void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A 2:1 picture, red left half and blue right half: the 1:1 crop keeps the middle square. */
    @Test
    public void squareCropKeepsTheMiddleOfThePicture() throws Exception {
        CropActivity activity = launch(picture(400, 200));
        activity.findViewById(R.id.ivScale11).performClick();
        idle();
        activity.findViewById(R.id.ivDone).performClick();
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        RectMath.Rect2 rect = (RectMath.Rect2) result.getSerializableExtra("cropRect");
        assertEquals(0.25f, rect.x, 0.01f);
        assertEquals(0.5f, rect.width, 0.01f);
        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("imagePath"));
        assertEquals(saved.getWidth(), saved.getHeight(), 2);
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2));
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() / 2));
    }

    @Test
    public void missingPictureClosesTheScreenAndBackCancels() throws Exception {
        CropActivity missing = launch("/nonexistent/picture.png");
        assertTrue(missing.isFinishing());

        CropActivity activity = launch(picture(400, 200));
        activity.findViewById(R.id.ivBack).performClick();
        idle(); // ButterKnife re-enables clicks through a post on the main looper
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    private CropActivity launch(String path) throws Exception {
        Intent intent = new Intent()
                .putExtra("imagePath", path)
                .putExtra("imageWidth", 400)
                .putExtra("imageHeight", 200);
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static String picture(int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, 0, w / 2, h);
        canvas.drawColor(Color.RED);
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
