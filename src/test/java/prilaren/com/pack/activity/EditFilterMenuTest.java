/*
 * Tests the editor's filter menu on a one-photo project: a LUT at full and half intensity, undo,
 * favourites kept by long press and saved to a config file, the favourites tab, and the compare
 * button. shown() reads pixel (5, 5) of the bitmap the selected layer view displays, and saved()
 * reads the centre pixel of the full drawProject() render, so the preview and the output are
 * checked apart. near() allows 2 levels of rounding per colour channel and ignores alpha.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import com.prilaren.utils.FileUtils;

import java.io.File;

import prilaren.com.pack.bean.Project;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.helper.FavoriteFilterHelper;
import prilaren.com.pack.util.StorageUtil;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditFilterMenuTest {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static int shown(EditActivity activity) {
        // Assumes the layer's content view is an ImageView holding a BitmapDrawable; any other
        // view or drawable throws ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.selectedLayerView.getContentView()).getDrawable()).getBitmap();
        return bitmap.getPixel(5, 5);
    }

    private static int saved(EditActivity activity) {
        Bitmap bitmap = activity.drawProject();
        // The whole project is drawn again, and its centre pixel is read.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void near(int expected, int actual) {
        assertEquals(Color.red(expected), Color.red(actual), 2);
        assertEquals(Color.green(expected), Color.green(actual), 2);
        assertEquals(Color.blue(expected), Color.blue(actual), 2);
    }

    /** Opens a one-photo project and its filter menu. */
    private static EditActivity openFilterMenu(int color) throws Exception {
        // Unlike the effects tests' open(), this does not idle the looper; row() idles before it
        // looks up a row.
        Project project = DataManager2.getInstance().createImageProject(ToolTestSupport.solid(40, 20, color));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("projectId", project.id);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        activity.binding.btnFilters.performClick();
        return activity;
    }

    private static View row(EditActivity activity, int position) {
        activity.binding.rvList.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.binding.rvList.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aFilterFromTheListColoursTheLayerAtItsIntensityAndUndoTakesItOff() throws Exception {
        int red = Color.rgb(200, 40, 40);
        EditActivity activity = openFilterMenu(red);
        // with no favourites, row 0 is the original filter, row 1 the bundled grey LUT (filter/bw.png)
        row(activity, 1).performClick();

        // 200,40,40 looks up cell 50,10,10, whose grey is 0.299*202 + 0.587*40 + 0.114*40 = 88
        int grey = Color.rgb(88, 88, 88);
        assertEquals(grey, shown(activity));
        assertEquals(grey, saved(activity));

        // half intensity mixes the picture and its filtered colours
        SeekBar intensity = activity.binding.intensitySeekBar;
        // Only onStopTrackingTouch is called by hand; setProgress alone reports a change not made
        // by the user.
        intensity.setProgress(50);
        shadowOf(intensity).getOnSeekBarChangeListener().onStopTrackingTouch(intensity);
        // At 50 the filtered and plain colours are averaged: (200 + 88) / 2 = 144 and (40 + 88) /
        // 2 = 64.
        near(Color.rgb(144, 64, 64), shown(activity));
        near(Color.rgb(144, 64, 64), saved(activity));

        // The intensity change and the filter pick are separate undo steps, so two undos return to
        // plain red.
        activity.binding.ivUndo.performClick();
        assertEquals(grey, shown(activity));
        activity.binding.ivUndo.performClick();
        assertEquals(red, shown(activity));
        assertEquals(red, saved(activity));
    }

    @Test
    public void aLongPressKeepsTheFilterInTheFavouritesAndASecondTakesItOut() throws Exception {
        EditActivity activity = openFilterMenu(Color.RED);
        // The favourites are saved to a file named by FavoriteFilterHelper in the ".config"
        // storage folder.
        File saved = new File(StorageUtil.getSubDir(".config") + FavoriteFilterHelper.instance.configFileName);

        // A long press on the grey LUT adds it to the favourites group.
        row(activity, 1).performLongClick();
        // the favourites group comes first, so the grey filter now heads the list as well
        assertEquals(4, activity.binding.rvList.getAdapter().getItemCount());
        assertEquals(10086, FavoriteFilterHelper.instance.favoriteGroup.filters.get(0).id);
        // The saved file holds the filter's id as JSON.
        assertTrue(FileUtils.readFileToString(saved.getPath()).contains("\"id\":10086"));

        // Row 0 is now the favourite copy. A long press removes it, the list goes back to three
        // rows, and the file no longer holds the id.
        row(activity, 0).performLongClick();
        assertEquals(3, activity.binding.rvList.getAdapter().getItemCount());
        assertFalse(FileUtils.readFileToString(saved.getPath()).contains("10086"));
    }

    @Test
    public void theFavouritesTabShowsTheFavouritesRowWhoseFilterGoesOnTheLayer() throws Exception {
        EditActivity activity = openFilterMenu(Color.rgb(200, 40, 40));
        row(activity, 1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Group 0 is the favourites tab. It swaps rvList for rvFavoriteFilter.
        activity.binding.rvGroups.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView favourites = activity.binding.rvFavoriteFilter;
        assertEquals(View.VISIBLE, favourites.getVisibility());
        assertEquals(View.GONE, activity.binding.rvList.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // the original filter, then the grey one
        assertEquals(2, favourites.getAdapter().getItemCount());
        // Row 1 of the tab is the grey LUT, which goes on the layer as it does from the main list.
        favourites.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Color.rgb(88, 88, 88), shown(activity));

        // A long press in the tab removes the favourite, leaving only the original filter row.
        favourites.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        assertEquals(1, favourites.getAdapter().getItemCount());
        assertEquals(0, FavoriteFilterHelper.instance.favoriteFilters.size());
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping group 1 brings the main list back.
        activity.binding.rvGroups.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.VISIBLE, activity.binding.rvList.getVisibility());
    }

    @Test
    public void holdingCompareShowsTheLayerWithoutItsFilter() throws Exception {
        int red = Color.rgb(200, 40, 40);
        EditActivity activity = openFilterMenu(red);
        row(activity, 1).performClick();

        View compare = activity.binding.ivContrast;
        // Both events share the same down time, so they form a single press and release.
        long t = SystemClock.uptimeMillis();
        // While compare is held down, the layer shows its unfiltered red.
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(red, shown(activity));
        // Letting go shows the grey filter again.
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(Color.rgb(88, 88, 88), shown(activity));
    }
}
