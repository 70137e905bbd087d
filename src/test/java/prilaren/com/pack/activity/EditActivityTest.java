package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.view.StickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {

    @Before
    public void mountStorage() {
        // the projects live on external storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static String picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static int centre(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static EditActivity open(Project project) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
        intent.putExtra("projectId", project.id);
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    @Test
    public void toolResultGoesOntoTheLayerAndUndoTakesItBack() throws Exception {
        Project project = DataManager2.getInstance().createImageProject(picture("red", Color.RED));
        EditActivity activity = open(project);
        Layer layer = project.layers.get(0);

        activity.binding.btnFeather.performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FeatherActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(layer.getImagePath(project.id), started.getStringExtra("imagePath"));

        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("imagePath", picture("blue", Color.BLUE)));
        assertEquals(Color.BLUE, centre(layer.getImagePath(project.id)));

        activity.binding.ivUndo.performClick();
        assertEquals(Color.RED, centre(layer.getImagePath(project.id)));
    }

    @Test
    public void everyToolOpensOnTheSelectedLayer() throws Exception {
        Project project = DataManager2.getInstance().createImageProject(picture("red", Color.RED));
        EditActivity activity = open(project);
        String layerPath = project.layers.get(0).getImagePath(project.id);
        android.view.View[] buttons = {activity.binding.btnCrop, activity.binding.ivErase, activity.binding.btnCutout,
                activity.binding.btnBlur, activity.binding.btnColorSplash, activity.binding.btnDispersion,
                activity.binding.btnOutline, activity.binding.btnShadow, activity.binding.btnStamp,
                activity.binding.btnRetouch, activity.binding.btnAging, activity.binding.btnFill,
                activity.binding.btnNeon, activity.binding.btnFrame, activity.binding.btnBackground};
        Class<?>[] tools = {CropActivity.class, EraserActivity.class, EraserActivity.class, BlurActivity.class,
                ColorSplashActivity.class, DispersionActivity.class, OutlineActivity.class, ShadowActivity.class,
                StampActivity.class, RetouchActivity.class, AgingActivity.class, FillActivity.class,
                prilaren.com.pack.activity.neon.NeonActivity.class, FrameActivity.class, BackgroundActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(tools[i].getName(), started.getComponent().getClassName());
            assertEquals(layerPath, started.getStringExtra("imagePath"));
            assertTrue(tools[i].getSimpleName() + " is not in the manifest",
                    activity.getPackageManager().resolveActivity(started, 0) != null);
        }

        // the face and body screens get the layer's picture through EditManager
        activity.binding.btnPortraitTattoo.performClick();
        Intent tattoo = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(com.welnolix.perfectme.activity.edit.TattooActivity.class.getName(), tattoo.getComponent().getClassName());
        assertEquals(Color.RED, com.welnolix.perfectme.data.EditManager.getInstance().getCurBitmap().getPixel(5, 5));

        // text draws a new layer where it says
        activity.binding.btnText.performClick();
        Intent text = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(text, Activity.RESULT_OK, new Intent()
                .putExtra("imagePath", picture("text", Color.BLACK))
                .putExtra("rect", new prilaren.com.pack.util.RectMath.Rect2(2, 3, 20, 10)));
        assertEquals(2, project.layers.size());
        assertEquals(2f, project.layers.get(1).x, 0f);
        assertEquals(20, project.layers.get(1).width);
    }

    @Test
    public void aTabShowsItsPanelAloneAndAMenuTakesTheBottomUntilItsDone() throws Exception {
        EditActivity activity = open(DataManager2.getInstance().createImageProject(picture("red", Color.RED)));
        prilaren.com.pack.databinding.ActivityEditBinding b = activity.binding;
        android.view.View[] panels = {b.toolsScrollView, b.effectsScrollView, b.styleMenuLayout, b.fitMenuLayout,
                (android.view.View) b.portraitMenu.getParent(), b.tabAdjustScrollView, b.groupMenuLayout};
        android.view.View[] tabs = {b.btnTools, b.btnEffects, b.btnStyle, b.btnFit, b.btnPortrait, b.btnAdjust};
        for (int t = tabs.length - 1; t >= 0; t--) {
            tabs[t].performClick();
            for (int i = 0; i < panels.length; i++) {
                assertEquals("tab " + t + ", panel " + i, i == t, panels[i].getVisibility() == android.view.View.VISIBLE);
            }
        }

        b.btnEffects.performClick();
        b.btnFilters.performClick();
        assertEquals(android.view.View.VISIBLE, b.groupMenuLayout.getVisibility());
        assertEquals(android.view.View.GONE, b.effectsScrollView.getVisibility());
        assertEquals(android.view.View.GONE, b.bottomMenuScroll.getVisibility());
        b.btnFilterMenuDone.performClick();
        assertEquals(android.view.View.GONE, b.groupMenuLayout.getVisibility());
        assertEquals(android.view.View.VISIBLE, b.effectsScrollView.getVisibility());
        assertEquals(android.view.View.VISIBLE, b.bottomMenuScroll.getVisibility());
    }

    @Test
    public void toolboxIndexOpensItsToolStraightAway() throws Exception {
        Project project = DataManager2.getInstance().createImageProject(picture("red", Color.RED));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
        intent.putExtra("projectId", project.id);
        intent.putExtra("toolboxIndex", 6);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShapeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(project.layers.get(0).width, started.getIntExtra("imageWidth", 0));
    }

    @Test
    public void layersAreAddedReorderedAndDeleted() throws Exception {
        Project project = DataManager2.getInstance().createImageProject(picture("red", Color.RED));
        EditActivity activity = open(project);
        Layer first = project.layers.get(0);

        activity.binding.btnLayersAdd.performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(1, gallery.getIntExtra("finishHandlerCode", 0));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putExtra("imagePath", picture("green", Color.GREEN)));
        Layer second = project.layers.get(1);
        assertEquals(2, activity.binding.tabOverLayer.getChildCount());

        activity.onLayerMoved(1, 0);
        assertEquals(second, project.layers.get(0));
        assertEquals(first, ((StickerView) activity.binding.tabOverLayer.getChildAt(1)).getLayer());

        activity.selectLayer((StickerView) activity.binding.tabOverLayer.getChildAt(1));
        activity.binding.btnLayersDelete.performClick();
        assertEquals(1, project.layers.size());
        assertEquals(second, project.layers.get(0));

        activity.binding.ivUndo.performClick();
        assertEquals(2, project.layers.size());
    }

    @Test
    public void saveWritesThePictureFromTheLayersAndOpensTheResult() throws Exception {
        Project project = DataManager2.getInstance().createImageProject(picture("red", Color.RED));
        EditActivity activity = open(project);

        activity.binding.ivNext.performClick();

        assertTrue(new File(project.getImagePath()).exists());
        assertEquals(Color.RED, centre(project.getImagePath()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(project.id, next.getLongExtra("projectId", 0));
    }
}
