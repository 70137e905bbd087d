package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.pack.activity.ToolTestSupport.halves;
import static prilaren.com.pack.activity.ToolTestSupport.idle;
import static prilaren.com.pack.activity.ToolTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import butterknife.internal.Debounce;
import prilaren.com.pack.MyApplication;
import prilaren.com.pack.interactive.InteractiveDialog;
import prilaren.com.pack.interactive.InteractiveManager;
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
        File root = tmp.newFolder("cdn");
        File zip = new File(root, "phototool/interactive/" + file + ".zip");
        zip.getParentFile().mkdirs();
        StringBuilder words = new StringBuilder("[");
        for (int i = 0; i < steps; i++) {
            words.append(i == 0 ? "" : ",").append(String.format("{\"title\":{\"en\":\"Step %d\"},\"message\":{\"en\":\"Do %d\"}}", i, i));
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            put(out, file + "/assets/文案.json", words.append("]").toString().getBytes(StandardCharsets.UTF_8));
            put(out, file + "/template/base.json", ("{\"w\":200,\"h\":100,\"ls\":[{\"t\":0,\"img\":\"photo.png\","
                    + "\"r\":[0,0,200,100],\"b\":1,\"a\":1.0,\"e\":{}}]}").getBytes(StandardCharsets.UTF_8));
            put(out, file + "/template/photo.png", Files.readAllBytes(Paths.get(picture)));
            for (int i = 0; i < assets.length; i += 2) {
                put(out, file + "/assets/" + assets[i], Files.readAllBytes(Paths.get(assets[i + 1])));
            }
        }
        cdn = new CdnServer(root);
        cdn.start(Uri.parse(MyApplication.appContext.getString(R.string.cdn_url)).getPort());
    }

    private static void put(ZipOutputStream out, String name, byte[] bytes) throws Exception {
        out.putNextEntry(new ZipEntry(name));
        out.write(bytes);
        out.closeEntry();
    }

    /** Main's tutorials panel: a tap on the tutorial downloads it and opens the editor on its project. */
    private static EditActivity openFromMain(String name) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvInteractive).performClick();
        idle();
        RecyclerView list = main.findViewById(R.id.rvInteractive);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.contentEquals(((TextView) list.getChildAt(i)).getText())) {
                list.getChildAt(i).performClick();
            }
        }
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent editor = shadowOf(main).getNextStartedActivity();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, editor).setup().get();
        idle();
        return edit;
    }

    /** The tutorial's dialog shows the step (its index and sub-step, its words); its guide is tapped. */
    private static void guideStep(int step, int sub) throws Exception {
        InteractiveDialog dialog = (InteractiveDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(step + "." + sub, dialog.getStepIndex() + "." + dialog.getSubStepIndex());
        assertEquals("Do " + step, ((TextView) dialog.findViewById(R.id.tvStepTips)).getText().toString());
        Debounce.reset();
        dialog.findViewById(R.id.btnGuide).performClick();
        idle();
    }

    /** The screen the editor opened for the tutorial, with the tutorial and the step to go on at. */
    private static <T extends Activity> T openedScreen(EditActivity edit, ShadowActivity.IntentForResult open, Class<T> screen, int stepIdx) {
        assertEquals(screen.getName(), open.intent.getComponent().getClassName());
        assertEquals(edit.getIntent().getIntExtra("interactiveId", 0), open.intent.getIntExtra("interactiveId", 0));
        assertEquals(stepIdx, open.intent.getIntExtra("stepIdx", -1));
        return Robolectric.buildActivity(screen, open.intent).setup().get();
    }

    @Test
    public void theCropTutorialGoesFromTheEditorIntoTheCropScreenAndFinishes() throws Exception {
        serve("crop", 5, halves(200, 100));
        EditActivity edit = openFromMain("Crop");

        guideStep(0, 0);
        guideStep(1, 0);
        guideStep(1, 1);
        assertTrue(edit.binding.btnTools.isChecked());
        guideStep(1, 2);
        ShadowActivity.IntentForResult open = shadowOf(edit).getNextStartedActivityForResult();
        CropActivity crop = openedScreen(edit, open, CropActivity.class, 1);
        idle();
        guideStep(1, 4); // picks 4:3
        guideStep(1, 3); // applies the crop
        waitFor(crop::isFinishing);
        shadowOf(edit).receiveResult(open.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();
        Bitmap layer = BitmapFactory.decodeFile(edit.project.layers.get(0).getImagePath(edit.project.id));
        assertEquals(4 / 3f, layer.getWidth() / (float) layer.getHeight(), 0.03f);

        for (int[] step : new int[][]{{2, 0}, {2, 1}, {2, 2}, {2, 3}, {4, 0}, {4, 1}, {4, 2}, {4, 3}, {4, 4}}) {
            guideStep(step[0], step[1]);
        }
        waitFor(() -> InteractiveManager.getInstance().isFinished(4));
        assertTrue(InteractiveManager.getInstance().isFinished(4));
        assertTrue(InteractiveManager.getInstance().getInteractiveById(4).isFinished);
    }
}
