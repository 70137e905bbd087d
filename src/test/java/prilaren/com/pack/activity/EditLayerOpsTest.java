/*
 * Exercises the editor's own layer tools on small saved pictures: flips, quarter turns, ruler
 * rotation, dragging, opacity, hide, lock, replace, duplicate, tap selection and merge. Results
 * are read mostly from drawProject(), the full render, so each test checks the drawn outcome
 * rather than view flags, and most changes are followed by undo and sometimes redo. tap() turns
 * project pixels into screen points and sends them through the window's decor view, so hit-testing
 * runs through the whole view tree just as a real touch would.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cerdillac.phototool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.dialog.ShowLayersDialog;
import prilaren.com.pack.view.StickerView;

/** The editor's own layer operations: flip, turn, free angle, opacity, hide, lock, replace and merge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditLayerOpsTest {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A 40x20 picture, blue with a red top-left quarter. */
    private static String redCorner() throws Exception {
        // Every pixel is drawn, so a transparent pixel in the render can only come from an
        // uncovered canvas.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        // The clip limits the second fill to the 20x10 top-left quarter.
        canvas.clipRect(0, 0, 20, 10);
        canvas.drawColor(Color.RED);
        // Saved to a file whose path the project is created from.
        return ToolTestSupport.save(bitmap);
    }

    private static EditActivity open(Project project) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
        intent.putExtra("projectId", project.id);
        // setup() takes the activity to resumed. Callers that need layout idle the looper
        // themselves.
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    /** A finger taps the canvas at (x, y) in the project's pixels, through the window. */
    private static void tap(EditActivity activity, float x, float y) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(250); // not a double tap, which StickerView times by the wall clock
        View canvas = activity.binding.tabOverLayer;
        int[] at = new int[2];
        // The canvas view is shown scaled, so a project pixel lands at the view's screen origin
        // plus its offset times the scale. At scale 2, (70, 100) lands 140 and 200 pixels in.
        canvas.getLocationOnScreen(at);
        x = at[0] + x * canvas.getScaleX();
        y = at[1] + y * canvas.getScaleY();
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // A press and release 50 ms apart at the same point make a single tap.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static int pixel(EditActivity activity, int x, int y) {
        return activity.drawProject().getPixel(x, y);
    }

    @Test
    public void flipsAndTurnsRedrawTheLayerAndUndoTakesThemBack() throws Exception {
        EditActivity activity = open(DataManager2.getInstance().createImageProject(redCorner()));

        // A horizontal flip moves the red quarter from x 0..20 to 20..40.
        activity.binding.btnHFlip.performClick();
        assertEquals(Color.RED, pixel(activity, 35, 5));
        // The vertical flip then carries it down to y 10..20.
        activity.binding.btnVFlip.performClick();
        assertEquals(Color.RED, pixel(activity, 35, 15));
        // Each flip is its own undo step.
        activity.binding.ivUndo.performClick();
        assertEquals(Color.RED, pixel(activity, 35, 5));
        activity.binding.ivUndo.performClick();
        assertEquals(Color.RED, pixel(activity, 5, 5));

        // a quarter turn clockwise about the centre puts the red quarter above the middle, right
        activity.binding.btnClockwise.performClick();
        // Measured from the centre (20, 10), the red quarter spans -20..0 across and -10..0 down.
        // A clockwise turn maps it to 0..10 across and -20..0 down, which is x 20..30 on the
        // canvas with its visible part at y 0..10.
        assertEquals(Color.RED, pixel(activity, 25, 3));
        // The anticlockwise turn cancels the clockwise one.
        activity.binding.btnAnticlockwise.performClick();
        assertEquals(Color.RED, pixel(activity, 5, 5));
        // Undo takes back only the anticlockwise turn.
        activity.binding.ivUndo.performClick();
        assertEquals(Color.RED, pixel(activity, 25, 3));
    }

    @Test
    public void theRulerTurnsTheLayerToAnyAngleAndUndoTurnsItBack() throws Exception {
        EditActivity activity = open(DataManager2.getInstance().createImageProject(redCorner()));
        Layer layer = activity.selectedLayerView.getLayer();

        // The rotate tool opens the transform menu with the ruler and hides the skew controls.
        activity.binding.btnRotate.performClick();
        assertEquals(View.VISIBLE, activity.binding.transformMenu.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.ruler.getVisibility());
        assertEquals(View.GONE, activity.binding.rotateMenuSkewLayout.getVisibility());
        assertEquals(0, activity.binding.ruler.getValue());

        // ninety ticks to the left: a quarter turn clockwise puts the red quarter above the middle, right
        float tick = 10 * activity.getResources().getDisplayMetrics().density;
        View ruler = activity.binding.ruler;
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 5, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200 - 90 * tick, 5, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200 - 90 * tick, 5, 0));
        // The layer turns by exactly 90 degrees, and the label follows it.
        assertEquals(90f, layer.rotation, 0f);
        assertEquals("Rotate 90°", activity.binding.tvRotate.getText().toString());
        assertEquals(Color.RED, pixel(activity, 25, 3));

        // Undo resets both the layer's angle and the ruler's value.
        activity.binding.ivUndo.performClick();
        assertEquals(0f, layer.rotation, 0f);
        assertEquals(0, activity.binding.ruler.getValue());
        assertEquals(Color.RED, pixel(activity, 5, 5));

        // Done closes the transform menu and brings back the tools bar.
        activity.binding.transformMenuDoneIcon.performClick();
        assertEquals(View.GONE, activity.binding.transformMenu.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.toolsScrollView.getVisibility());
    }

    /** A finger drags the selected layer 10 px right on the canvas: one undo step, and redo. */
    @Test
    public void aFingerMoveIsOneUndoStep() throws Exception {
        EditActivity activity = open(DataManager2.getInstance().createImageProject(redCorner()));
        // Idles so the canvas is laid out before it receives touches.
        shadowOf(Looper.getMainLooper()).idle();

        View canvas = activity.binding.tabOverLayer;
        long t = SystemClock.uptimeMillis();
        // The touches go straight to the canvas view in its own coordinates. Two moves of 5 make
        // one drag of 10.
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 25, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 30, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 30, 10, 0));
        // Alpha 0 at (5, 5) means the layer has moved right and left that strip of canvas bare.
        assertEquals(0, Color.alpha(pixel(activity, 5, 5)));
        assertEquals(Color.RED, pixel(activity, 15, 5));

        // The whole drag undoes in one step, and the layer's x returns to 0.
        activity.binding.ivUndo.performClick();
        assertEquals(Color.RED, pixel(activity, 5, 5));
        assertEquals(0f, activity.selectedLayerView.getLayer().x, 0f);
        activity.binding.ivRedo.performClick();
        assertEquals(0, Color.alpha(pixel(activity, 5, 5)));
    }

    @Test
    public void opacityAndHideFadeTheLayerAndUndoTakesThemBack() throws Exception {
        EditActivity activity = open(DataManager2.getInstance().createImageProject(redCorner()));

        // Opacity shows subSeekBar. The listener calls below mirror a finger drag and release.
        activity.binding.btnOpacity.performClick();
        SeekBar.OnSeekBarChangeListener listener = shadowOf(activity.binding.subSeekBar).getOnSeekBarChangeListener();
        activity.binding.subSeekBar.setProgress(50);
        listener.onProgressChanged(activity.binding.subSeekBar, 50, true);
        listener.onStopTrackingTouch(activity.binding.subSeekBar);
        // Half opacity gives alpha near 255 * 0.5 = 127.5, allowed within 1 of 128.
        assertEquals(128, Color.alpha(pixel(activity, 5, 5)), 1);
        activity.binding.ivUndo.performClick();
        assertEquals(255, Color.alpha(pixel(activity, 5, 5)));

        activity.binding.btnHide.performClick();
        // A hidden layer draws nothing, so the pixel is 0, fully transparent.
        assertEquals(0, pixel(activity, 5, 5));
        activity.binding.ivUndo.performClick();
        assertEquals(Color.RED, pixel(activity, 5, 5));

        activity.binding.btnLayersLock.performClick();
        // The lock tool toggles the layer's lock.
        assertTrue(activity.selectedLayerView.isLocked());
    }

    /** A locked layer hides its delete corner: a tap there leaves the layer. */
    @Test
    public void aTapOnALockedLayersDeleteCornerKeepsIt() throws Exception {
        Project project = DataManager2.getInstance().createImageProject(redCorner());
        EditActivity activity = open(project);
        activity.binding.btnLayersLock.performClick();
        // (1, 1) is the layer's top-left corner, where the delete control of an unlocked layer
        // would sit.
        tap(activity, 1, 1);
        assertEquals(1, project.layers.size());
    }

    @Test
    public void replaceSwapsTheLayersPicture() throws Exception {
        Project project = DataManager2.getInstance().createImageProject(redCorner());
        EditActivity activity = open(project);
        Layer layer = project.layers.get(0);

        activity.binding.btnLayersReplace.performClick();
        // Replace opens NewProjectActivity for a result, with finishHandlerCode 1.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NewProjectActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("finishHandlerCode", 0));
        // The result hands back a green picture's path as imagePath.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putExtra("imagePath", ToolTestSupport.solid(40, 20, Color.GREEN)));

        // The layer count stays 1: the picture changes, not the stack.
        assertEquals(1, project.layers.size());
        assertEquals(Color.GREEN, pixel(activity, 5, 5));
        activity.binding.ivUndo.performClick();
        assertEquals(Color.RED, pixel(activity, 5, 5));
        // Undo restores the red picture and leaves the same Layer object in the list.
        assertEquals(layer, project.layers.get(0));
    }

    @Test
    public void aDuplicatedLayerIsSavedWithTheProject() throws Exception {
        Project project = DataManager2.getInstance().createImageProject(redCorner());
        // Duplicating saves the project, so its info file, read back as JSON, already holds two
        // layers.
        open(project).binding.btnLayersDuplicate.performClick();
        Project saved = com.prilaren.utils.JsonUtil.readValue(
                com.prilaren.utils.FileUtils.readFileToString(Project.getInfoPath(project.id)), Project.class);
        assertEquals(2, saved.layers.size());
    }

    /**
     * A saved three-layer project opens with only its top layer framed; a tap on the middle layer
     * beside the top one selects it, a second tap opens its options.
     */
    @Test
    public void aTapSelectsALayerOfAReopenedProjectAndASecondTapOpensItsOptions() throws Exception {
        Bitmap greenBlue = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        greenBlue.eraseColor(Color.GREEN);
        // The photo is green on its left half and blue from x 150.
        new Canvas(greenBlue).drawRect(150, 0, 300, 200, new android.graphics.Paint() {{ setColor(Color.BLUE); }});
        Project project = DataManager2.getInstance().createImageProject(ToolTestSupport.save(greenBlue));
        project.addImageLayer(ToolTestSupport.solid(200, 180, Color.RED));
        project.addImageLayer(ToolTestSupport.solid(60, 60, Color.YELLOW));
        // Saving first means the reopened activity loads all three layers from the project info.
        project.saveProjectInfo();
        EditActivity activity = open(project);
        android.view.ViewGroup canvas = activity.binding.tabOverLayer;
        // The canvas's children follow the layer order, bottom first.
        StickerView photo = (StickerView) canvas.getChildAt(0), red = (StickerView) canvas.getChildAt(1),
                yellow = (StickerView) canvas.getChildAt(2);
        // a view's first child is its frame
        assertTrue(yellow.isShowBorder());
        // A layer counts as unframed only if it has no border and its frame child is not visible.
        assertFalse(photo.isShowBorder() || photo.getChildAt(0).getVisibility() == View.VISIBLE);
        assertFalse(red.isShowBorder() || red.getChildAt(0).getVisibility() == View.VISIBLE);

        // red spans 50..250 x 10..190, yellow 120..180 x 70..130
        tap(activity, 70, 100);
        assertEquals(red, activity.selectedLayerView);
        assertTrue(red.isShowBorder());
        assertFalse(yellow.isShowBorder() || yellow.getChildAt(0).getVisibility() == View.VISIBLE);
        // the list shows the top layer first
        shadowOf(Looper.getMainLooper()).idle();
        // Child 1 is the middle layer, red, because the list puts the top layer first.
        assertTrue(activity.binding.rvLayers.getChildAt(1).isSelected());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // A second tap on the selected layer opens ShowLayersDialog and keeps the selection.
        tap(activity, 70, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShowLayersDialog);
        assertEquals(red, activity.selectedLayerView);
    }

    @Test
    public void mergeDrawsTheChosenLayersIntoOneAndUndoSplitsThem() throws Exception {
        Project project = DataManager2.getInstance().createImageProject(ToolTestSupport.solid(400, 200, Color.RED));
        EditActivity activity = open(project);
        // The picture is added through the activity, so it also gets a view on the canvas.
        activity.addImageLayer(ToolTestSupport.solid(100, 100, Color.GREEN));

        Layer first = project.layers.get(0), second = project.layers.get(1);
        // Merge opens a selection panel instead of merging at once.
        activity.binding.btnLayersMerge.performClick();
        // the select panel is the last view on the root
        View panel = activity.binding.rootLayout.getChildAt(activity.binding.rootLayout.getChildCount() - 1);
        TextView selected = panel.findViewById(R.id.tvLayersSelected);
        // the photo beside the picture (the canvas is shown scaled), then the picture over the
        // photo's box; the picture again unmarks it
        tap(activity, 280, 100);
        tap(activity, 200, 100);
        assertEquals("2 Layers Selected", selected.getText().toString());
        tap(activity, 200, 100);
        assertEquals("1 Layers Selected", selected.getText().toString());
        tap(activity, 200, 100);
        // The panel's own merge button merges the layers marked by the last tap, the photo and the
        // picture.
        panel.findViewById(R.id.btnLayersMerge).performClick();

        assertEquals(1, project.layers.size());
        // The merged layer is read back from its saved image file.
        Bitmap merged = BitmapFactory.decodeFile(project.layers.get(0).getImagePath(project.id));
        // (20, 20) is outside the picture and shows the photo's red; (200, 100) is inside the
        // picture, which lies over the photo's centre.
        assertEquals(Color.RED, merged.getPixel(20, 20));
        assertEquals(Color.GREEN, merged.getPixel(200, 100));

        // Undo brings back the same two Layer objects in order, with two canvas views and neither
        // framed.
        activity.binding.ivUndo.performClick();
        assertEquals(java.util.Arrays.asList(first, second), project.layers);
        assertEquals(2, activity.binding.tabOverLayer.getChildCount());
        for (int i = 0; i < 2; i++) {
            StickerView view = (StickerView) activity.binding.tabOverLayer.getChildAt(i);
            assertFalse(view.isShowBorder() || view.getChildAt(0).getVisibility() == View.VISIBLE);
        }
        // Redo merges them again into one layer.
        activity.binding.ivRedo.performClick();
        assertEquals(1, project.layers.size());
    }
}
