/*
 * Checks the shape crop screen, launched with a picture path and the picture's 300 × 200 size.
 * Done with the default free circle saves a square cut with transparent corners, and a pro shape
 * saves only once the gift dialogs end. A missing picture closes the screen at once, and back
 * cancels. launch() waits until a shape is selected or the screen is closing, so it returns for
 * both a readable and a missing picture.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.pack.activity.ToolTestSupport.click;
import static prilaren.com.pack.activity.ToolTestSupport.idle;
import static prilaren.com.pack.activity.ToolTestSupport.solid;
import static prilaren.com.pack.activity.ToolTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import com.cerdillac.phototool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import prilaren.com.pack.dialog.freelimit.GiftDialogs;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeActivityTest {

    @Before
    public void mount() {
        // Storage is marked mounted before each test, so saving on done finds storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The first shape (a free circle) cuts the picture under it: transparent corners, picture inside. */
    @Test
    public void circleCutsThePicture() throws Exception {
        ShapeActivity activity = launch(solid(300, 200, Color.GREEN));
        click(activity.findViewById(R.id.ivDone));
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("imagePath"));
        // The circle's box is square whatever the picture's 300 × 200 ratio; (1, 1) lies outside
        // the circle and the middle lies inside it.
        assertEquals(saved.getWidth(), saved.getHeight());
        assertEquals(0, Color.alpha(saved.getPixel(1, 1)));
        assertEquals(Color.GREEN, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    /** Under the free limit a pro shape's done waits for the gift dialogs, then saves. */
    @Test
    public void aProShapeSavesWhenTheGiftDialogsEnd() throws Exception {
        ShapeActivity activity = launch(solid(300, 200, Color.GREEN));
        activity.rvList.scrollToPosition(1);
        // The list is measured and laid out by hand at 1080 × 300, so the item at position 1 has a
        // view to click.
        activity.rvList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        activity.rvList.layout(0, 0, 1080, 300);
        activity.rvList.getLayoutManager().findViewByPosition(1).performClick(); // the pro rectangle
        // The selection from the click lands through the main looper, so the test waits for it.
        waitFor(() -> activity.selectedItem.pro);
        // The gift state is set before done is clicked and the dialogs are ended after it, and
        // only then is finishing awaited.
        GiftDialogs.notClaimedYet();
        click(activity.findViewById(R.id.ivDone));
        GiftDialogs.claimWithoutSharing();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void missingPictureClosesTheScreenAndBackCancels() throws Exception {
        // launch returns here because its wait also ends when the screen is finishing.
        assertTrue(launch("/nonexistent/picture.png").isFinishing());

        ShapeActivity activity = launch(solid(300, 200, Color.GREEN));
        click(activity.findViewById(R.id.ivBack));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    private ShapeActivity launch(String path) throws Exception {
        Intent intent = new Intent()
                .putExtra("imagePath", path)
                .putExtra("imageWidth", 300)
                .putExtra("imageHeight", 200);
        ShapeActivity activity = Robolectric.buildActivity(ShapeActivity.class, intent).setup().get();
        // Either outcome ends the wait; idle then runs what is still queued on the main looper.
        waitFor(() -> activity.selectedItem != null || activity.isFinishing());
        idle();
        return activity;
    }
}
