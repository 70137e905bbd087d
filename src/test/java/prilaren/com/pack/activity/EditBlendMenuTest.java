/*
 * Opens a two-layer project, picks Multiply for the top layer from the blend list, and checks both
 * the screen and the saved picture against the mix of the two solid colours. It then undoes the
 * blend and checks that Normal is back. saved() saves through the next button and decodes the
 * written file, while shown() draws the canvas view into a bitmap; both read a point where the
 * layers overlap.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import prilaren.com.pack.adapter.FilterListAdapter;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.video.gpuimage.blend.BlendFilter;

/**
 * No GL shadow is installed here, so the blend is checked only through the resulting pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditBlendMenuTest {

    /** Saves the project and reads the centre of its picture, where the two layers overlap. */
    private static int saved(EditActivity activity) {
        // The next button writes the project's picture, which is then read from its image path;
        // each call rewrites the file, so the check after undo sees the new state.
        activity.binding.ivNext.performClick();
        Bitmap bitmap = BitmapFactory.decodeFile(activity.project.getImagePath());
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Draws the canvas as the screen shows it and reads the centre of the layers' overlap. */
    private static int shown(EditActivity activity) {
        View canvas = activity.binding.tabOverLayer;
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(bitmap));
        return bitmap.getPixel(20, 10);
    }

    @Test
    public void aBlendFromTheListMixesTheLayerWithTheOneBelowAndUndoPutsNormalBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Project project = DataManager2.getInstance().createImageProject(ToolTestSupport.solid(40, 20, Color.rgb(255, 128, 64)));
        // The added layer becomes index 1, the top one, which the editor opens on and the blend is
        // set on.
        project.addImageLayer(ToolTestSupport.solid(40, 20, Color.rgb(128, 255, 128)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("projectId", project.id);
        // the editor opens on the top layer
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();

        // the filter menu had rvList first: the blend list takes it over
        activity.binding.btnFilters.performClick();
        activity.binding.btnBlend.performClick();
        // row 1 of config/blends.json is Multiply
        activity.binding.rvList.scrollToPosition(1);
        // Lets the list lay out after the scroll so that row 1 has a view holder to click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.binding.rvList.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals(BlendFilter.BlendMode.MULTIPLY, project.layers.get(1).blend.blendMode);
        // the screen shows the same mix
        int shown = shown(activity);
        // Multiply gives top × bottom / 255 per channel: red 255 × 128 / 255 = 128, green 128 ×
        // 255 / 255 = 128, blue 64 × 128 / 255 ≈ 32. The delta of 1 allows for rounding.
        assertEquals(128, Color.red(shown), 1);
        assertEquals(32, Color.blue(shown), 1);
        int multiplied = saved(activity);
        assertEquals(128, Color.red(multiplied), 1);
        assertEquals(128, Color.green(multiplied), 1);
        assertEquals(32, Color.blue(multiplied), 1);

        activity.binding.ivUndo.performClick();
        assertEquals(BlendFilter.BlendMode.NORMAL, project.layers.get(1).blend.blendMode);
        // With Normal back, the opaque top layer covers the one below, so both reads give the top
        // layer's own colour.
        assertEquals(Color.rgb(128, 255, 128), saved(activity));
        assertEquals(Color.rgb(128, 255, 128), shown(activity));

        // the filter button gives the filter list back
        activity.binding.btnFilters.performClick();
        // Blend and filters share rvList, so returning to filters must put the filter adapter
        // back.
        assertTrue(activity.binding.rvList.getAdapter() instanceof FilterListAdapter);
    }
}
