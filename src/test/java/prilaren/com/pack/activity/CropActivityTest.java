/*
 * Tests the crop screen through its buttons, using a 400 by 200 picture that is red on the left
 * half and blue on the right. launch sends the path and the 400 by 200 size as extras, then idles
 * the main looper so the screen's posted work runs. Each click is followed by idle so that
 * ButterKnife lets the next click through. The tests check the returned crop rectangle, the saved
 * picture's pixels, a missing picture and the back button.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.pack.activity.ToolTestSupport.click;
import static prilaren.com.pack.activity.ToolTestSupport.halves;
import static prilaren.com.pack.activity.ToolTestSupport.idle;
import static prilaren.com.pack.activity.ToolTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.cerdillac.phototool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import prilaren.com.pack.util.RectMath;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    @Before
    public void mount() {
        // Runs before each test, so both tests see mounted storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A 2:1 picture, red left half and blue right half: the 1:1 crop keeps the middle square. */
    @Test
    public void squareCropKeepsTheMiddleOfThePicture() throws Exception {
        // The size extras in launch must match this 400 by 200 picture.
        CropActivity activity = launch(halves(400, 200));
        // The screen re-fits the image 50 ms (worker time) after onCreate and lays it out after
        // 32 ms (looper time); Robolectric's paused looper clock can put the re-fit first, on the
        // unsized views. Choosing Free again re-fits on the laid-out views, as on a device.
        click(activity.findViewById(R.id.ivScaleFree));
        idle();
        click(activity.findViewById(R.id.ivScale11));
        idle();
        click(activity.findViewById(R.id.ivDone));
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        RectMath.Rect2 rect = (RectMath.Rect2) result.getSerializableExtra("cropRect");
        // Worked through, the middle square of 400 by 200 is 200 wide and starts at x 100. As
        // fractions of 400, that is x 0.25 and width 0.5.
        assertEquals(0.25f, rect.x, 0.01f);
        assertEquals(0.5f, rect.width, 0.01f);
        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("imagePath"));
        // The saved picture may be up to 2 px from square because of rounding.
        assertEquals(saved.getWidth(), saved.getHeight(), 2);
        // A quarter of the way across the crop is 50 of 200, which is picture x 150, inside the
        // red half.
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2));
        // Three quarters of the way across is crop x 150, which is picture x 250, inside the blue
        // half.
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() / 2));
    }

    @Test
    public void missingPictureClosesTheScreenAndBackCancels() throws Exception {
        // The path does not exist, and the screen is already finishing once setup and idle return.
        CropActivity missing = launch("/nonexistent/picture.png");
        assertTrue(missing.isFinishing());

        CropActivity activity = launch(halves(400, 200));
        click(activity.findViewById(R.id.ivBack));
        // Back returns RESULT_CANCELED and no result intent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /**
     * Every launch gives the same 400 by 200 size, whatever the path is.
     */
    private CropActivity launch(String path) throws Exception {
        Intent intent = new Intent()
                .putExtra("imagePath", path)
                .putExtra("imageWidth", 400)
                .putExtra("imageHeight", 200);
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        idle();
        return activity;
    }
}
