/*
 * Runs two interactive tutorials end to end. `serve` writes a tutorial zip into a temporary folder
 * laid out as the CDN expects and starts `CdnServer` on the port of the app's cdn_url string.
 * `openFromMain` taps the tutorial in Main's panel and builds the `EditActivity` that Main
 * started. `guideStep` then checks the showing `InteractiveDialog`'s step, sub-step and tip before
 * pressing its guide button. When a step starts another screen, `openedScreen` checks that the
 * Intent carries the editor's tutorial id and the step index, and builds that screen; its result
 * is fed back to the editor with `receiveResult`. The server is stopped after each test.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.pack.activity.ToolTestSupport.cutout;
import static prilaren.com.pack.activity.ToolTestSupport.halves;
import static prilaren.com.pack.activity.ToolTestSupport.idle;
import static prilaren.com.pack.activity.ToolTestSupport.solid;
import static prilaren.com.pack.activity.ToolTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import butterknife.internal.Debounce;
import prilaren.com.pack.MyApplication;
import prilaren.com.pack.helper.OpenCVLoader;
import prilaren.com.pack.interactive.InteractiveDialog;
import prilaren.com.pack.interactive.InteractiveManager;
import prilaren.com.pack.video.player.VideoTextureView;
import standin.cdn.CdnServer;

/**
 * An interactive tutorial from Main's tutorials panel: its zip comes from the CDN, the editor
 * opens its project and shows its own steps, hands the tutorial on to the screen a step opens,
 * and marks the tutorial finished after its last step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InteractiveTutorialTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by `serve`. It stays null when a test serves nothing, hence the null check in
     * `tearDown`.
     */
    private CdnServer cdn;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        if (cdn != null) {
            cdn.stop();
        }
    }

    /** The tutorial's zip on the CDN: its steps' words, a template of one 200x100 picture, the named assets (name, path). */
    private void serve(String file, int steps, String picture, String... assets) throws Exception {
        // `newFolder` with a fixed name can only be made once per temporary folder, so each test
        // calls `serve` at most once.
        File root = tmp.newFolder("cdn");
        // The zip sits under the interactive folder of the served root, named after the tutorial;
        // for example "crop" gives `crop.zip`. Its parent folders are created first, because
        // `FileOutputStream` does not create them.
        File zip = new File(root, "phototool/interactive/" + file + ".zip");
        zip.getParentFile().mkdirs();
        StringBuilder words = new StringBuilder("[");
        // Builds a JSON array with one entry per step, titled "Step i" with message "Do i", joined
        // by commas. For steps = 2 it yields two entries, the second with "Step 1" and "Do 1";
        // `guideStep` later checks the "Do i" text.
        for (int i = 0; i < steps; i++) {
            words.append(i == 0 ? "" : ",").append(String.format("{\"title\":{\"en\":\"Step %d\"},\"message\":{\"en\":\"Do %d\"}}", i, i));
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            put(out, file + "/assets/文案.json", words.append("]").toString().getBytes(StandardCharsets.UTF_8));
            // The template is one 200x100 canvas with a single layer showing `photo.png` over the
            // whole rect [0,0,200,100]. The picture bytes are copied from the given local file.
            put(out, file + "/template/base.json", ("{\"w\":200,\"h\":100,\"ls\":[{\"t\":0,\"img\":\"photo.png\","
                    + "\"r\":[0,0,200,100],\"b\":1,\"a\":1.0,\"e\":{}}]}").getBytes(StandardCharsets.UTF_8));
            put(out, file + "/template/photo.png", Files.readAllBytes(Paths.get(picture)));
            // `assets` is read in pairs: each even index is the entry name inside the zip's assets
            // folder, and the next index is the local file whose bytes it gets.
            for (int i = 0; i < assets.length; i += 2) {
                put(out, file + "/assets/" + assets[i], Files.readAllBytes(Paths.get(assets[i + 1])));
            }
        }
        cdn = new CdnServer(root);
        // The server listens on the port named in the app's cdn_url string, the address the app
        // downloads from.
        cdn.start(Uri.parse(MyApplication.appContext.getString(R.string.cdn_url)).getPort());
    }

    private static void put(ZipOutputStream out, String name, byte[] bytes) throws Exception {
        // Each zip entry is opened, written whole and closed before the next one starts.
        out.putNextEntry(new ZipEntry(name));
        out.write(bytes);
        out.closeEntry();
    }

    /** Main's tutorials panel: a tap on the tutorial downloads it and opens the editor on its project. */
    private static EditActivity openFromMain(String name) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping opens the tutorials panel. The list is then measured and laid out by hand at
        // 1080x1920 so its visible rows exist as children before they are searched.
        main.findViewById(R.id.tvInteractive).performClick();
        idle();
        RecyclerView list = main.findViewById(R.id.rvInteractive);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row is cast to `TextView` and matched on its text. Every row with that name is
            // clicked; if none matches, nothing is started and the wait below never succeeds.
            if (name.contentEquals(((TextView) list.getChildAt(i)).getText())) {
                list.getChildAt(i).performClick();
            }
        }
        // The download and the start of the editor happen asynchronously, so the test polls until
        // Main has started an activity, then builds the editor from that same Intent.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent editor = shadowOf(main).getNextStartedActivity();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, editor).setup().get();
        idle();
        return edit;
    }

    /** The tutorial's dialog shows the step (its index and sub-step, its words); its guide is tapped. */
    private static void guideStep(int step, int sub) throws Exception {
        InteractiveDialog dialog = tutorialDialog();
        // Index and sub-step are compared as one "step.sub" string, for example "1.2", so a
        // failure shows both numbers.
        assertEquals(step + "." + sub, dialog.getStepIndex() + "." + dialog.getSubStepIndex());
        assertEquals("Do " + step, ((TextView) dialog.findViewById(R.id.tvStepTips)).getText().toString());
        // The debounce is reset so that guide taps made in quick succession are not dropped as
        // double clicks.
        Debounce.reset();
        dialog.findViewById(R.id.btnGuide).performClick();
        idle();
    }

    /** The tutorial dialog showing now (a screen's loading dialog may have come after it). */
    private static InteractiveDialog tutorialDialog() {
        // Walks every shown dialog and returns the first `InteractiveDialog` still showing. If
        // none is showing it returns null, and the caller's next access fails.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof InteractiveDialog && dialog.isShowing()) {
                return (InteractiveDialog) dialog;
            }
        }
        return null;
    }

    /** The screen the editor opened for the tutorial, with the tutorial and the step to go on at. */
    private static <T extends Activity> T openedScreen(EditActivity edit, ShadowActivity.IntentForResult open, Class<T> screen, int stepIdx) {
        // Checks the started component and that the tutorial id matches the editor's own (0 when
        // absent on both). It also checks the step index, which reads -1 when missing, then builds
        // and sets up the screen from that Intent.
        assertEquals(screen.getName(), open.intent.getComponent().getClassName());
        assertEquals(edit.getIntent().getIntExtra("interactiveId", 0), open.intent.getIntExtra("interactiveId", 0));
        assertEquals(stepIdx, open.intent.getIntExtra("stepIdx", -1));
        return Robolectric.buildActivity(screen, open.intent).setup().get();
    }

    @Test
    public void theCropTutorialGoesFromTheEditorIntoTheCropScreenAndFinishes() throws Exception {
        // The crop tutorial has five steps of words; its picture comes from `halves(200, 100)`.
        serve("crop", 5, halves(200, 100));
        EditActivity edit = openFromMain("Crop");

        guideStep(0, 0);
        guideStep(1, 0);
        guideStep(1, 1);
        // After sub-step 1.1 the editor's tools button must be checked.
        assertTrue(edit.binding.btnTools.isChecked());
        guideStep(1, 2);
        // Guide 1.2 makes the editor start the crop screen for a result. That request is taken
        // here so `openedScreen` can check and build it.
        ShadowActivity.IntentForResult open = shadowOf(edit).getNextStartedActivityForResult();
        CropActivity crop = openedScreen(edit, open, CropActivity.class, 1);
        idle();
        guideStep(1, 4); // picks 4:3
        guideStep(1, 3); // applies the crop
        waitFor(crop::isFinishing);
        // The crop screen's result code and data go back to the editor with the original request
        // Intent, as a returning activity would deliver them.
        shadowOf(edit).receiveResult(open.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();
        Bitmap layer = BitmapFactory.decodeFile(edit.project.getLastLayer().getImagePath(edit.project.id));
        // The last layer, read back after cropping, must be 4:3 within 0.03; for example, 200x150
        // gives 1.333.
        assertEquals(4 / 3f, layer.getWidth() / (float) layer.getHeight(), 0.03f);

        // The remaining sub-steps run inside the editor without opening another screen; 4.4 is the
        // last one guided.
        for (int[] step : new int[][]{{2, 0}, {2, 1}, {2, 2}, {2, 3}, {4, 0}, {4, 1}, {4, 2}, {4, 3}, {4, 4}}) {
            guideStep(step[0], step[1]);
        }
        // Finishing is recorded asynchronously, so the test waits. It then checks both the
        // manager's `isFinished` and the flag on the tutorial object, here under id 4.
        waitFor(() -> InteractiveManager.getInstance().isFinished(4));
        assertTrue(InteractiveManager.getInstance().isFinished(4));
        assertTrue(InteractiveManager.getInstance().getInteractiveById(4).isFinished);
    }

    @Test
    @Config(shadows = EraserActivityTest.OpaqueFrameGles.class) // the eraser's result as a device reads it back
    public void theLandscapeTutorialGoesThroughTheGalleryTheEraserAndTheOutline() throws Exception {
        // Besides the template, the zip serves a solid green 80x80 picture as 原图.jpg and a green
        // cut-out as 抠图.png.
        serve("landscape", 4, halves(200, 100), "原图.jpg", solid(80, 80, Color.GREEN), "抠图.png", cutout(80, 20, Color.GREEN));
        EditActivity edit = openFromMain("Landscape");
        // The layer count is taken before the gallery step, so exactly one added layer can be
        // required.
        int layers = edit.project.layers.size();

        guideStep(0, 0);
        guideStep(1, 0);
        ShadowActivity.IntentForResult open = shadowOf(edit).getNextStartedActivityForResult();
        NewProjectActivity gallery = openedScreen(edit, open, NewProjectActivity.class, 1);
        idle();
        guideStep(1, 1); // the tutorial's picture
        waitFor(gallery::isFinishing);
        shadowOf(edit).receiveResult(open.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        idle();
        assertEquals(layers + 1, edit.project.layers.size());
        Bitmap added = BitmapFactory.decodeFile(edit.project.getLastLayer().getImagePath(edit.project.id));
        // The new last layer must be the served green picture, checked at its centre (40, 40).
        assertEquals(Color.GREEN, added.getPixel(40, 40));

        // the eraser opens on the new layer at once
        open = shadowOf(edit).getNextStartedActivityForResult();
        EraserActivity eraser = openedScreen(edit, open, EraserActivity.class, 1);
        ((VideoTextureView) eraser.findViewById(R.id.surfaceView)).onSurfaceTextureAvailable(new SurfaceTexture(0), 200, 200);
        waitFor(() -> eraser.imageLoaded);
        guideStep(1, 1); // the tutorial's cut-out
        // The cut-out is applied asynchronously, and the dialog moves on to sub-step 2 only once
        // it is in place.
        waitFor(() -> tutorialDialog().getSubStepIndex() == 2);
        guideStep(1, 2); // done
        waitFor(eraser::isFinishing);
        shadowOf(edit).receiveResult(open.intent, shadowOf(eraser).getResultCode(), shadowOf(eraser).getResultIntent());
        idle();

        guideStep(2, 0);
        guideStep(2, 1);
        open = shadowOf(edit).getNextStartedActivityForResult();
        OpenCVLoader.getInstance().tryLoadLibrary(); // as OutlineActivityTest
        OutlineActivity outline = openedScreen(edit, open, OutlineActivity.class, 2);
        // No GL thread exists, so `onSurfaceCreated` is called by hand before waiting for
        // `renderReady`.
        outline.onSurfaceCreated(null);
        waitFor(() -> outline.renderReady);
        // The outline screen itself moves the tutorial on to sub-step 2 once it is ready.
        assertEquals(2, tutorialDialog().getSubStepIndex());
        SeekBar stroke = outline.findViewById(R.id.outlineSeekBar);
        stroke.setProgress(30);
        ((SeekBar.OnSeekBarChangeListener) ReflectionHelpers.getField(stroke, "mOnSeekBarChangeListener")).onStopTrackingTouch(stroke);
        guideStep(2, 3); // done
        // One frame is drawn by hand so that Done can complete and the activity can finish.
        outline.onDrawFrame(outline.surfaceTexture);
        waitFor(outline::isFinishing);
        shadowOf(edit).receiveResult(open.intent, shadowOf(outline).getResultCode(), shadowOf(outline).getResultIntent());
        idle();
        Bitmap outlined = BitmapFactory.decodeFile(edit.project.getLastLayer().getImagePath(edit.project.id));
        // The outlined layer must come back wider than 80 px.
        assertTrue(outlined.getWidth() > 80);

        guideStep(3, 0);
        guideStep(3, 1);
        guideStep(3, 2);
        // The landscape tutorial is checked under id 1, again after waiting for the asynchronous
        // mark.
        waitFor(() -> InteractiveManager.getInstance().isFinished(1));
        assertTrue(InteractiveManager.getInstance().isFinished(1));
    }
}
