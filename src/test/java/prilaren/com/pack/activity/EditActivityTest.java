/*
 * Drives the editor through its buttons on projects built from one picture. Each tool button must
 * start the right screen for a result, with the selected layer's picture path. Results are fed
 * back with receiveResult to check what lands on the layer and what undo restores. Some tests run
 * the started screen itself (crop, frame, background) and pass its real result back. Others check
 * the canvas fit and panel visibility. Each test creates its own project in DataManager2 from
 * cache-dir PNGs.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.pack.activity.ToolTestSupport.click;
import static prilaren.com.pack.activity.ToolTestSupport.halves;
import static prilaren.com.pack.activity.ToolTestSupport.idle;
import static prilaren.com.pack.activity.ToolTestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cerdillac.phototool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.dialog.ShowLayersDialog;
import prilaren.com.pack.helper.OpenCVLoader;
import prilaren.com.pack.view.StickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {

    @Before
    public void mountStorage() {
        // the projects live on external storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Writes a 40x20 solid PNG to the cache dir; a second call with the same name overwrites the
     * same file.
     */
    private static String picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Decodes the file and reads its centre pixel, which is (20, 10) for a 40x20 picture.
     */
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

        // The returned picture is written onto the layer's own path, so the file holds blue, and
        // one undo puts red back at that same path.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("imagePath", picture("blue", Color.BLUE)));
        assertEquals(Color.BLUE, centre(layer.getImagePath(project.id)));

        activity.binding.ivUndo.performClick();
        assertEquals(Color.RED, centre(layer.getImagePath(project.id)));

        // the transform menu's reshape: the body reshape on the layer's picture (through
        // EditManager), whose file goes on the layer the same way
        activity.binding.btnReshape.performClick();
        started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Reshape goes to the body reshape screen with type EDIT_SLIM, and the layer's picture
        // must already be EditManager's current bitmap when it starts.
        assertEquals(com.welnolix.perfectme.activity.gledit.GLReshapeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(com.welnolix.perfectme.data.EditManager.EDIT_SLIM, started.getIntExtra("type", 0));
        assertEquals(Color.RED, com.welnolix.perfectme.data.EditManager.getInstance().getCurBitmap().getPixel(5, 5));
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("imagePath", picture("green", Color.GREEN)));
        assertEquals(Color.GREEN, centre(layer.getImagePath(project.id)));
        activity.binding.ivUndo.performClick();
        assertEquals(Color.RED, centre(layer.getImagePath(project.id)));
    }

    @Test
    public void everyToolOpensOnTheSelectedLayer() throws Exception {
        Project project = DataManager2.getInstance().createImageProject(picture("red", Color.RED));
        EditActivity activity = open(project);
        String layerPath = project.layers.get(0).getImagePath(project.id);
        // buttons and tools are paired by index, so both arrays must keep the same order and
        // length; erase and cutout both open EraserActivity.
        android.view.View[] buttons = {activity.binding.btnCrop, activity.binding.ivErase, activity.binding.btnCutout,
                activity.binding.btnBlur, activity.binding.btnColorSplash, activity.binding.btnDispersion,
                activity.binding.btnOutline, activity.binding.btnShadow, activity.binding.btnStamp,
                activity.binding.btnRetouch, activity.binding.btnAging, activity.binding.btnFill,
                activity.binding.btnNeon, activity.binding.btnFrame, activity.binding.btnBackground};
        Class<?>[] tools = {CropActivity.class, EraserActivity.class, EraserActivity.class, BlurActivity.class,
                ColorSplashActivity.class, DispersionMaskActivity.class, OutlineActivity.class, ShadowActivity.class,
                StampActivity.class, RetouchActivity.class, AgingActivity.class, FillActivity.class,
                prilaren.com.pack.activity.neon.NeonActivity.class, FrameActivity.class, BackgroundActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(tools[i].getName(), started.getComponent().getClassName());
            assertEquals(layerPath, started.getStringExtra("imagePath"));
            // resolveActivity gives null for a screen the manifest does not declare, and starting
            // such a screen on a device throws.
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
        // The rect gives the new layer's box: x 2 and width 20 come back on the second layer.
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
        // the canvas (the project's 40x20 pixels) is shown whole, as large as the area allows, centred
        android.view.View canvas = b.tabOverLayer, area = b.containerLayout;
        // The 40x20 canvas is scaled about its top-left. In a 400x400 area, fit = min(10, 20) =
        // 10, and the centre checks then need a translation of 0 in x and 100 in y.
        float fit = Math.min(area.getWidth() / 40f, area.getHeight() / 20f);
        assertEquals(fit, canvas.getScaleX(), 1e-3f);
        assertEquals(area.getWidth() / 2f, canvas.getTranslationX() + 20 * fit, 1f);
        assertEquals(area.getHeight() / 2f, canvas.getTranslationY() + 10 * fit, 1f);
        // There are seven panels and six tabs, so the group menu at index 6 must stay hidden
        // whichever tab is picked.
        android.view.View[] panels = {b.toolsScrollView, b.effectsScrollView, b.styleMenuLayout, b.fitMenuLayout,
                (android.view.View) b.portraitMenu.getParent(), b.tabAdjustScrollView, b.groupMenuLayout};
        android.view.View[] tabs = {b.btnTools, b.btnEffects, b.btnStyle, b.btnFit, b.btnPortrait, b.btnAdjust};
        // Going from the last tab to the first, each click must leave only its own panel visible.
        for (int t = tabs.length - 1; t >= 0; t--) {
            tabs[t].performClick();
            for (int i = 0; i < panels.length; i++) {
                assertEquals("tab " + t + ", panel " + i, i == t, panels[i].getVisibility() == android.view.View.VISIBLE);
            }
        }

        b.btnEffects.performClick();
        // Filters opens the group menu, which hides the effects panel and the bottom bar until its
        // done is tapped.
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
        // Index 6 is expected to open the shape screen on the layer's picture width.
        intent.putExtra("toolboxIndex", 6);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // The looper is idled before the started intent is read, so a launch queued during setup
        // is included.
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
        // The gallery is asked with finishHandlerCode 1, and the green picture it returns becomes
        // a second, top layer with its own view.
        assertEquals(1, gallery.getIntExtra("finishHandlerCode", 0));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putExtra("imagePath", picture("green", Color.GREEN)));
        Layer second = project.layers.get(1);
        assertEquals(2, activity.binding.tabOverLayer.getChildCount());

        // a tap on the selected (top) layer opens its options; the finger comes up over the
        // layers list's second row (the list shows the top layer first): the layer goes there
        shadowOf(Looper.getMainLooper()).idle();
        // A down and an up on the centre of the selected top layer open ShowLayersDialog.
        StickerView top = activity.selectedLayerView;
        long t = SystemClock.uptimeMillis();
        top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, top.getWidth() / 2f, top.getHeight() / 2f, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, top.getWidth() / 2f, top.getHeight() / 2f, 0));
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options instanceof ShowLayersDialog && options.isShowing());
        // The list shows the top layer first, so its second row is the bottom slot. Lifting over
        // that row at t + 900 closes the dialog and moves the green layer to index 0.
        View row = activity.binding.rvLayers.getChildAt(1);
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        options.findViewById(R.id.rootView).dispatchTouchEvent(MotionEvent.obtain(t, t + 900,
                MotionEvent.ACTION_UP, at[0] + 2, at[1] + row.getHeight() / 2f, 0));
        assertFalse(options.isShowing());
        assertEquals(second, project.layers.get(0));
        // The views follow the list: the red layer's view is now child 1, on top.
        assertEquals(first, ((StickerView) activity.binding.tabOverLayer.getChildAt(1)).getLayer());

        // Selecting and deleting the red layer leaves only the green one, and one undo brings the
        // count back to two.
        activity.selectLayer((StickerView) activity.binding.tabOverLayer.getChildAt(1));
        activity.binding.btnLayersDelete.performClick();
        assertEquals(1, project.layers.size());
        assertEquals(second, project.layers.get(0));

        activity.binding.ivUndo.performClick();
        assertEquals(2, project.layers.size());
    }

    /**
     * A 1:1 crop of a 400x200 picture (red left half, blue right half), through the crop screen:
     * the layer's box becomes the kept middle square, on screen and in the saved picture.
     */
    @Test
    public void aCropShrinksTheLayersBoxToThePartItKept() throws Exception {
        Project project = DataManager2.getInstance().createImageProject(halves(400, 200));
        EditActivity activity = open(project);
        Layer layer = project.layers.get(0);

        activity.binding.btnCrop.performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, started).setup().get();
        idle();
        click(crop.findViewById(R.id.ivScaleFree));
        idle();
        // Free is chosen first, then 1:1. On the 400x200 picture the kept square is the centred
        // 200x200, so the layer moves to x 100.
        click(crop.findViewById(R.id.ivScale11));
        idle();
        click(crop.findViewById(R.id.ivDone));
        waitFor(crop::isFinishing);
        // The crop screen's real result code and intent go back to the editor as if it had
        // returned.
        shadowOf(activity).receiveResult(started, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        assertEquals(100f, layer.x, 2f);
        assertEquals(200, layer.width, 2);
        assertEquals(200, layer.height, 2);
        assertEquals(layer.width, activity.selectedLayerView.getContentW(), 0f);
        Bitmap saved = activity.drawProject();
        // The project is still 400 wide: x 50 and 350 fall outside the kept square and are
        // transparent, 150 is in the red half and 250 in the blue.
        assertEquals(0, Color.alpha(saved.getPixel(50, 100)));
        assertEquals(Color.RED, saved.getPixel(150, 100));
        assertEquals(Color.BLUE, saved.getPixel(250, 100));
        assertEquals(0, Color.alpha(saved.getPixel(350, 100)));
    }

    /** The frame screen's ring becomes a new layer over the photo, in the photo's box. */
    @Test
    public void aFrameIsANewLayerAroundThePhoto() throws Exception {
        OpenCVLoader.getInstance().tryLoadLibrary();
        Project project = DataManager2.getInstance().createImageProject(ToolTestSupport.solid(300, 300, Color.RED));
        EditActivity activity = open(project);
        Layer photo = project.layers.get(0);

        activity.binding.btnFrame.performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<FrameActivity> controller = Robolectric.buildActivity(FrameActivity.class, started).setup();
        FrameActivity frame = controller.get();
        // a 100 px wide ring on the 1200 px frame picture
        ((android.widget.SeekBar) frame.findViewById(R.id.seekThickness)).setProgress(50);
        idle();
        // Waits until the result bitmap exists and is opaque at (120, 600), on the ring, before
        // done is tapped.
        waitFor(() -> frame.resultBitmap != null && Color.alpha(frame.resultBitmap.getPixel(120, 600)) == 255);
        click(frame.findViewById(R.id.doneBtn));
        waitFor(frame::isFinishing);
        shadowOf(activity).receiveResult(started, shadowOf(frame).getResultCode(), shadowOf(frame).getResultIntent());
        controller.destroy();

        // The ring is a second layer with the photo's x and width, while the photo's own file
        // stays red.
        assertEquals(2, project.layers.size());
        assertEquals(Color.RED, centre(photo.getImagePath(project.id)));
        Layer ring = project.layers.get(1);
        assertEquals(photo.width, ring.width);
        assertEquals(photo.x, ring.x, 0f);
        // the ring (scaled to the photo's box) over the photo, the photo inside it
        Bitmap saved = activity.drawProject();
        // Fitting the 1200 px frame picture to the 300 px box brings the 100 px ring to 25 px. So
        // x 10 shows the ring's colour and x 150 shows the photo inside it.
        assertEquals(0xff8b5a2b, saved.getPixel(10, 150));
        assertEquals(Color.RED, saved.getPixel(150, 150));
    }

    /**
     * The background screen on a cut-out (a 60 px red square in 120 px of transparency), its size
     * slider at 0.5: the colour picked last, then an album photo (blue), goes under the
     * layer in its box, and the layer keeps its picture at half size; one undo takes both back,
     * and back from the screen changes nothing.
     */
    @Test
    public void aBackgroundGoesBehindTheLayerAtTheSlidersScale() throws Exception {
        Project project = DataManager2.getInstance().createImageProject(ToolTestSupport.cutout(120, 30, Color.RED));
        EditActivity activity = open(project);
        Layer photo = project.layers.get(0);

        BackgroundActivity screen = openBackground(activity);
        ((android.widget.SeekBar) screen.findViewById(R.id.sizeSeekBar)).setProgress(40);
        click(screen.findViewById(R.id.tvColorColor));
        android.widget.LinearLayout colours = screen.findViewById(R.id.llRightColor);
        colours.getChildAt(0).performClick();
        colours.getChildAt(1).performClick();
        int colour = ((prilaren.com.pack.view.CircleColorView) colours.getChildAt(1)).fillColor | 0xff000000;
        finishBackground(activity, screen, R.id.doneBtn);
        assertEquals(2, project.layers.size());
        // The background becomes the new bottom layer in the photo's 120 px box, the photo moves
        // to index 1, and its view shows 60 px wide.
        assertEquals(120, project.layers.get(0).width);
        assertEquals(Color.RED, centre(project.layers.get(1).getImagePath(project.id)));
        assertEquals(60f, activity.selectedLayerView.getContentW(), 0f);
        assertEquals(project.layers.get(0), ((StickerView) activity.binding.tabOverLayer.getChildAt(0)).getLayer());
        Bitmap saved = activity.drawProject();
        // The photo at half size fills 60 px centred in the 120 px box, so its red square at 30 to
        // 90 shrinks to 45 to 75. (40, 40) therefore shows the background and (60, 60) the red.
        assertEquals(colour, saved.getPixel(5, 5));
        assertEquals(colour, saved.getPixel(40, 40));
        assertEquals(Color.RED, saved.getPixel(60, 60));

        activity.binding.ivUndo.performClick();
        // One undo removes the background and restores the photo at full size, where (40, 40)
        // falls in the red square again.
        assertEquals(java.util.Collections.singletonList(photo), project.layers);
        assertEquals(1, activity.binding.tabOverLayer.getChildCount());
        assertEquals(Color.RED, activity.drawProject().getPixel(40, 40));

        // Back from the screen must leave the layers as they were, one layer.
        finishBackground(activity, openBackground(activity), R.id.backBtn);
        assertEquals(1, project.layers.size());

        screen = openBackground(activity);
        ((android.widget.SeekBar) screen.findViewById(R.id.sizeSeekBar)).setProgress(40);
        click(screen.findViewById(R.id.ivImageAlbum));
        // The album pick is answered with a 200x100 blue picture, and done waits until the custom
        // background view shows.
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("imagePath", ToolTestSupport.solid(200, 100, Color.BLUE)));
        BackgroundActivity picking = screen;
        waitFor(() -> picking.findViewById(R.id.rlCustom).getVisibility() == View.VISIBLE);
        finishBackground(activity, screen, R.id.doneBtn);
        saved = activity.drawProject();
        assertEquals(Color.BLUE, saved.getPixel(5, 5));
        assertEquals(Color.BLUE, saved.getPixel(40, 40));
        assertEquals(Color.RED, saved.getPixel(60, 60));
    }

    /** The background screen as the editor's button opens it, once its picture and GL side are set up. */
    private static BackgroundActivity openBackground(EditActivity activity) throws Exception {
        activity.binding.btnBackground.performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Robolectric gives the video view no surface, so its texture callback is called with a
        // 120x120 SurfaceTexture, and the test then waits for the latest dialog to close.
        BackgroundActivity screen = Robolectric.buildActivity(BackgroundActivity.class, started).setup().get();
        ((prilaren.com.pack.video.player.VideoTextureView) screen.findViewById(R.id.surfaceView))
                .onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 120, 120);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    /** Taps the screen's button and feeds what the screen gives back to the editor. */
    private static void finishBackground(EditActivity activity, BackgroundActivity screen, int button) throws Exception {
        click(screen.findViewById(button));
        waitFor(screen::isFinishing);
        // The screen's own start intent stands for the request the editor made.
        shadowOf(activity).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void saveWritesThePictureFromTheLayersAndOpensTheResult() throws Exception {
        Project project = DataManager2.getInstance().createImageProject(picture("red", Color.RED));
        EditActivity activity = open(project);

        // Next must write the picture built from the layers to the project's image path and open
        // the result screen with the project id.
        activity.binding.ivNext.performClick();

        assertTrue(new File(project.getImagePath()).exists());
        assertEquals(Color.RED, centre(project.getImagePath()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(project.id, next.getLongExtra("projectId", 0));
    }
}
