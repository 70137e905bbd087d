/*
 * Tests the textured doodle brush screen on a blank 200x200 project. Before each test, every
 * doodle of ConfigManager's first group gets an 8x8 white PNG where its first image is looked for,
 * and is marked downloaded, so the brushes can draw. Strokes reuse DoodleActivityTest's touch and
 * looper helpers. frame lets each step settle before the next one.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.pack.activity.DoodleActivityTest.awaitFinish;
import static prilaren.com.pack.activity.DoodleActivityTest.frame;
import static prilaren.com.pack.activity.DoodleActivityTest.stroke;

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

import java.io.File;
import java.io.FileOutputStream;

import prilaren.com.pack.bean.Doodle;
import prilaren.com.pack.bean.DoodleGroup;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.view.CircleColorView;

/**
 * The textured doodle brushes: a stroke lays the brush's stamps in the pen colour and goes back as
 * a picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoodleBrushActivityTest {
    private Project project;

    @Before
    public void makeProjectAndBrushes() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        project = DataManager2.getInstance().createProject(200, 200);
        // the downloaded stamps of the doodles: white squares, tinted when drawn
        Bitmap stamp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        stamp.eraseColor(Color.WHITE);
        // Only the first group is prepared, so both tests rely on the screen drawing with that
        // group's doodles.
        for (Doodle doodle : ((DoodleGroup) ConfigManager.getInstance().getDoodleGroups().get(0)).doodles) {
            File file = new File(doodle.getFileDir() + doodle.images.get(0));
            file.getParentFile().mkdirs();
            save(stamp, file);
            doodle.downloadState = DownloadStatus.SUCCESS;
        }
    }

    private static void save(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private DoodleBrushActivity open() {
        return Robolectric.buildActivity(DoodleBrushActivity.class,
                new Intent().putExtra("projectId", project.id)).setup().get();
    }

    @Test
    public void aStrokeLaysTheStampsInThePenColour() throws Exception {
        DoodleBrushActivity activity = open();
        // The second swatch's colour is the one expected in the saved stamps.
        CircleColorView swatch = (CircleColorView) activity.llRightColor.getChildAt(1);
        swatch.callOnClick();
        stroke(activity.doodleBrushView, 100);
        // Lets 100 ms of main-looper time pass so the stroke is handled before the undo button is
        // checked.
        frame();
        assertTrue(activity.ivUndo.isEnabled());

        activity.findViewById(R.id.ivDone).performClick();
        awaitFinish(activity);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("imagePath"));
        // stamps from x 30 to 180 along y 100, 8 px high
        assertEquals(8, saved.getHeight(), 1);
        // 158 is the 150 px from the first stamp at x 30 to the last at x 180, plus one 8 px
        // stamp; the height is one stamp.
        assertEquals(158, saved.getWidth(), 2);
        // The swatch colour is forced fully opaque before it is compared with the stamp's centre
        // pixel.
        assertEquals(swatch.fillColor | 0xff000000, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    /** Undo twice and redo twice after draw, erase, draw: the last stroke comes back whole. */
    @Test
    public void aRedoneEraserLeavesTheLaterStroke() throws Exception {
        DoodleBrushActivity activity = open();
        ((CircleColorView) activity.llRightColor.getChildAt(1)).callOnClick();
        stroke(activity.doodleBrushView, 100);
        // -1 stands for a stroke at y 100. The steps turn the eraser on, erase, turn it off, draw
        // again, undo both strokes and redo both, with a frame after each step.
        for (int id : new int[]{R.id.ivErase, -1, R.id.ivErase, -1, R.id.ivUndo, R.id.ivUndo, R.id.ivRedo, R.id.ivRedo}) {
            if (id == -1) {
                stroke(activity.doodleBrushView, 100);
            } else {
                activity.findViewById(id).performClick();
            }
            frame();
        }
        // (100, 100) lies on the stroke, so full alpha there means the redone erase did not wipe
        // the later stroke.
        assertEquals(255, Color.alpha(BitmapUtil.captureView(activity.doodleBrushView).getPixel(100, 100)));
    }
}
