/*
 * Exercises the collage editor end to end under Robolectric with native graphics. Each test first
 * goes through CollagePhotosActivity, served three solid-colour 200×200 photos by
 * CollagePhotosActivityTest.Photos, and picks all three. It then builds CollageActivity from the
 * intent the picker started and waits until three cells have drawables. Edits are driven by
 * synthetic touches, the seek bar's own listener, and the undo and done buttons. Done's effect is
 * read from the next started activity, an EditActivity whose projectId leads to the saved project.
 * Storage is marked mounted before each test and VIP is switched off after, so a test that turns
 * VIP on does not affect the next.
 */
package prilaren.com.pack.activity.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import prilaren.com.pack.activity.EditActivity;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.dialog.freelimit.GiftDialogs;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.view.CollageStickerView;
import prilaren.com.pack.view.OkCollageStickersLayout;
import standin.billing.PlayBilling;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void notVip() {
        PlayBilling.setPurchasedForTest(PurchaseUtil.SKU_VIP, false);
    }

    /**
     * Three photos, the three-cell layout (left half, top right, bottom right): swap the first two
     * cells, widen the part frame, undo that, save. The editor gets the cells in the layout's
     * places with the default part frame, and the swapped pictures in them.
     */
    @Test
    public void swapBorderUndoAndSaveGiveTheLayoutsCells() throws Exception {
        PlayBilling.setPurchasedForTest(PurchaseUtil.SKU_VIP, true); // the 3-cell layout is pro
        CollageActivity activity = openWithThreePhotos();
        OkCollageStickersLayout overlay = activity.findViewById(R.id.tabOverLayer);

        // long-press the left cell, let go over the top-right one
        CollageStickerView left = cell(overlay, 0), topRight = cell(overlay, 1);
        // ACTION_DOWN on the left cell, then a second of looper time lets the long press fire.
        touch(left, MotionEvent.ACTION_DOWN, centre(left.imageView));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The paths are read after the long press but before the release, so they name the
        // pictures as they were before the swap.
        String leftPath = left.imageView.getImagePath(), topRightPath = topRight.imageView.getImagePath();
        // The release point is the top-right cell's screen centre, delivered to the left cell that
        // got the press. The asserts then expect the two image paths exchanged.
        touch(left, MotionEvent.ACTION_UP, centre(topRight.imageView));
        assertEquals(topRightPath, left.imageView.getImagePath());
        assertEquals(leftPath, topRight.imageView.getImagePath());

        SeekBar seekPart = activity.findViewById(R.id.seekPart);
        // The listener is taken from the shadow and called directly, in the order a real drag
        // gives: start tracking, a user change to 100, then stop tracking.
        SeekBar.OnSeekBarChangeListener l = ((ShadowSeekBar) shadowOf(seekPart)).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(seekPart);
        l.onProgressChanged(seekPart, 100, true);
        l.onStopTrackingTouch(seekPart);
        // The later frame assertions expect the default width and the swapped colours, so this
        // undo reverts the seek change while the swap stays.
        activity.findViewById(R.id.ivUndo).performClick();
        waitFor(() -> cell(overlay, 0).imageView.getDrawable() != null && cell(overlay, 1).imageView.getDrawable() != null);

        activity.findViewById(R.id.btnDone).performClick();
        final Intent[] next = new Intent[1];
        // The lambda stores the intent as it polls, because getNextStartedActivity removes it from
        // the queue and a second call would return null.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(EditActivity.class.getName(), next[0].getComponent().getClassName());
        Project project = DataManager2.getInstance().findProjectById(next[0].getLongExtra("projectId", 0));
        assertNotNull(project);
        // The cells are taken as the last three of the project's layers; any layers before them
        // are not checked.
        List<Layer> cells = project.layers.subList(project.layers.size() - 3, project.layers.size());

        // the layout's cells, in overlay fractions, less half the default part frame (10) inside
        float ox = overlay.getX(), oy = overlay.getY(), ow = overlay.getWidth(), oh = overlay.getHeight();
        // With the default frame 10, each inner edge gives up 5. For an overlay 1000 wide, the
        // left cell is 495 wide and the right cells start at 505, while the outer edges stay on
        // the overlay's bounds.
        float[][] expected = {
                {ox, oy, ow / 2 - 5, oh},
                {ox + ow / 2 + 5, oy, ow / 2 - 5, oh / 2 - 5},
                {ox + ow / 2 + 5, oy + oh / 2 + 5, ow / 2 - 5, oh / 2 - 5}};
        // After the swap the left cell holds the second photo, green, and the top-right cell the
        // first, red; blue stays in the bottom right.
        int[] colours = {Color.GREEN, Color.RED, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            Layer cell = cells.get(i);
            // 1.5 px of slack allows for rounding in the fractional layout.
            assertEquals(expected[i][0], cell.x, 1.5f);
            assertEquals(expected[i][1], cell.y, 1.5f);
            assertEquals(expected[i][2], cell.width, 1.5f);
            assertEquals(expected[i][3], cell.height, 1.5f);
            // The centre pixel of the written picture tells which photo the cell saved.
            Bitmap written = BitmapFactory.decodeFile(cell.getImagePath(project.id));
            assertEquals(colours[i], written.getPixel(written.getWidth() / 2, written.getHeight() / 2));
        }
    }

    /** Under the free limit the pro layout saves once the gift dialogs end. */
    @Test
    public void aProLayoutSavesWhenTheGiftDialogsEnd() throws Exception {
        CollageActivity activity = openWithThreePhotos();
        // VIP is off here, so done meets the gift dialogs; the editor is expected to open only
        // after claimWithoutSharing.
        GiftDialogs.notClaimedYet();
        activity.findViewById(R.id.btnDone).performClick();
        GiftDialogs.claimWithoutSharing();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(EditActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** Two photos added to the three, then the add undone: both go, the three cells come back. */
    @Test
    public void undoingAnAddRemovesEveryAddedPhoto() throws Exception {
        CollageActivity activity = openWithThreePhotos();
        // Delivers two added paths as the result for request code 2001, without running a picker.
        activity.onActivityResult(2001, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imagePaths",
                new ArrayList<>(Arrays.asList("/added/d.png", "/added/e.png"))));
        activity.findViewById(R.id.ivUndo).performClick();
        OkCollageStickersLayout overlay = activity.findViewById(R.id.tabOverLayer);
        // A single undo must remove both added cells, leaving the three original ones.
        waitFor(() -> overlay.getChildCount() == 3);
        assertEquals(3, overlay.getChildCount());
    }

    /** Red, green and blue photos picked in the collage picker, in the three-cell layout. */
    private static CollageActivity openWithThreePhotos() throws Exception {
        File dir = Files.createTempDirectory("photos").toFile();
        // The swap assertions above rely on cell 0 getting the red photo, cell 1 the green and
        // cell 2 the blue.
        List<String> paths = Arrays.asList(photo(dir, "a.png", Color.RED), photo(dir, "b.png", Color.GREEN), photo(dir, "c.png", Color.BLUE));
        CollagePhotosActivityTest.servePhotos(paths);
        CollagePhotosActivity picker = Robolectric.buildActivity(CollagePhotosActivity.class,
                new Intent().putExtra("selectPhotosCount", 10)).setup().get();
        RecyclerView grid = CollagePhotosActivityTest.openGrid(picker);
        for (int i = 0; i < 3; i++) CollagePhotosActivityTest.tap(grid, i);
        picker.findViewById(R.id.btnNext).performClick();

        CollageActivity activity = Robolectric.buildActivity(CollageActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        OkCollageStickersLayout overlay = activity.findViewById(R.id.tabOverLayer);
        // Cells load their pictures asynchronously, so all three must have drawables before
        // touches or saves act on them.
        waitFor(() -> overlay.getChildCount() == 3 && cell(overlay, 0).imageView.getDrawable() != null
                && cell(overlay, 1).imageView.getDrawable() != null && cell(overlay, 2).imageView.getDrawable() != null);
        return activity;
    }

    /**
     * Finds a cell by its layer id rather than its child position, and returns null if no child
     * has that id. Ids 0, 1 and 2 are used as the left, top-right and bottom-right cells.
     */
    private static CollageStickerView cell(OkCollageStickersLayout overlay, int layerId) {
        for (int i = 0; i < overlay.getChildCount(); i++) {
            CollageStickerView v = (CollageStickerView) overlay.getChildAt(i);
            if (v.getLayer().id == layerId) return v;
        }
        return null;
    }

    private static float[] centre(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // Gives the centre in screen coordinates: a 100×80 view at (20, 40) gives (70, 80).
        return new float[]{at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    /** A touch at a point of the screen, handed to the view in its own coordinates. */
    private static void touch(View view, int action, float[] screen) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // The event is built at the screen point and then shifted by the view's screen position,
        // since dispatchTouchEvent takes view-local coordinates. Screen (70, 80) on a view at (20,
        // 40) becomes (50, 40).
        MotionEvent e = MotionEvent.obtain(now, now, action, screen[0], screen[1], 0);
        e.offsetLocation(-at[0], -at[1]);
        view.dispatchTouchEvent(e);
        // Events from obtain are pooled, and recycle hands this one back once dispatch is done.
        e.recycle();
    }

    private static String photo(File dir, String name, int colour) throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 20 ms of looper time plus a 20 ms sleep, about 4 s in all. A further
        // 100 ms then lets tasks posted by the last step run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
