/*
 * Drives the particle brush screen end to end under Robolectric with native graphics. Each test
 * creates a 320 by 320 project, opens BrushesActivity on its id, draws one stroke with the stroke
 * helper from DoodleActivityTest, and presses done. The first test raises the density setting and
 * checks the stamp count, the returned rectangle and the saved picture's size. The second test
 * selects a pro brush and lets the gift dialogs run their course before the save. Both tests check
 * that the result intent lists the brush ids the stroke used.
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
import android.view.View;

import com.cerdillac.phototool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import effects.particle.core.ParticleView;
import prilaren.com.pack.bean.Brush;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.dialog.freelimit.GiftDialogs;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.util.RectMath;

/**
 * The particle brushes: with the density turned up, a stroke scatters the bundled star brush's
 * stamps along its path, and done returns them as a picture with the brushes used.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushesActivityTest {

    @Test
    public void aStrokeScattersTheBrushStampsAndGoesBackWithTheBrushUsed() throws Exception {
        // Set before the project is created, so every storage check this test triggers sees a
        // mounted card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The project is passed to the screen only by its id, under the "projectId" extra.
        Project project = DataManager2.getInstance().createProject(320, 320);
        BrushesActivity activity = Robolectric.buildActivity(BrushesActivity.class,
                new Intent().putExtra("projectId", project.id)).setup().get();

        // settings: density to the top (30 stamps per 100 dp)
        activity.ivBrushSetting.performClick();
        // Lets the settings panel opened by the click settle before its tab and seek bar are used.
        frame();
        activity.tabBrushSetting.check(R.id.rbBrushDensity);
        // 100 is the top of the seek bar, which the comment above maps to 30 stamps per 100 dp.
        activity.seekBar.setProgress(100);
        activity.findViewById(R.id.btnBrushesSettingDone).performClick();
        frame();
        // Draws a 100-unit stroke on the brushes view, then lets one frame run so its stamps are
        // laid down.
        stroke(activity.brushesView, 100);
        frame();

        // The stroke's stamps are read from the last child of the brushes view, so the stroke's
        // layer must be the most recently added one.
        ParticleView stamps = (ParticleView) activity.brushesView.getChildAt(activity.brushesView.getChildCount() - 1);
        // 150 px of path, a stamp each 3.33 px, and one where it starts
        assertEquals(46, stamps.getParticles().size());

        activity.findViewById(R.id.btnDone).performClick();
        // Done saves before finishing, so the result is only read once awaitFinish returns.
        awaitFinish(activity);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The star brush's id appears exactly once, even though the stroke laid 46 of its stamps.
        assertEquals(Collections.singletonList(57), result.getIntegerArrayListExtra("brushIds"));
        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("imagePath"));
        RectMath.Rect2 rect = (RectMath.Rect2) result.getSerializableExtra("rect");
        // the stamps land within the spread (35 dp) plus half a stamp of the line
        assertTrue(rect.y >= 100 - 35 - 12 && rect.y < 100);
        // Here 30 - 47 = -17, so the left edge may be negative when stamps spread past the canvas.
        assertTrue(rect.x >= 30 - 35 - 12 && rect.x < 30);
        // The saved picture's width may differ from the rectangle's width by 1 px of rounding.
        assertEquals(rect.width, saved.getWidth(), 1);
    }

    /** Under the free limit a pro brush's done waits for the gift dialogs, then saves. */
    @Test
    public void aProBrushSavesWhenTheGiftDialogsEnd() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Brush 58 comes from the shared ConfigManager. The lines below put its first stamp image
        // on disk so that the brush can be drawn with.
        Brush bubble = ConfigManager.getInstance().getBrushById(58); // pro, downloaded
        // A plain 8 by 8 white stamp is enough, because this test checks the brush id and not the
        // pixels.
        Bitmap stamp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        stamp.eraseColor(Color.WHITE);
        // Creates the brush's folder first, since FileOutputStream does not create missing parent
        // directories.
        new File(bubble.getFileDir()).mkdirs();
        try (FileOutputStream out = new FileOutputStream(bubble.getFileDir() + bubble.images.get(0))) {
            stamp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Marks the brush as downloaded, which matches the file just written.
        bubble.downloadState = DownloadStatus.SUCCESS;
        Project project = DataManager2.getInstance().createProject(320, 320);
        BrushesActivity activity = Robolectric.buildActivity(BrushesActivity.class,
                new Intent().putExtra("projectId", project.id)).setup().get();
        frame();
        // The list has no real layout under Robolectric. It is measured and laid out by hand at
        // 1080 by 300, so that findViewByPosition(1) returns a view and not null.
        activity.rvList.scrollToPosition(1);
        activity.rvList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        activity.rvList.layout(0, 0, 1080, 300);
        activity.rvList.getLayoutManager().findViewByPosition(1).performClick();
        stroke(activity.brushesView, 100);
        frame();

        // Arranged before the click, so that done takes the free-limit path. claimWithoutSharing
        // after the click then answers the dialogs the click opened.
        GiftDialogs.notClaimedYet();
        activity.findViewById(R.id.btnDone).performClick();
        GiftDialogs.claimWithoutSharing();
        awaitFinish(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Only the pro brush's id comes back, which shows the save ran once the dialogs ended.
        assertEquals(Collections.singletonList(58), shadowOf(activity).getResultIntent().getIntegerArrayListExtra("brushIds"));
    }
}
