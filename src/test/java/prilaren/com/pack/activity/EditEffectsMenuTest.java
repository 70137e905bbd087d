/*
 * Drives the editor's glitch, sky, watercolour and double-exposure menus in Robolectric with
 * native graphics, checking which item the layer holds and the float uniforms its passes are drawn
 * with. EffectGles replaces GLES20 so that a uniform's location is its name's hash and every
 * glUniform1f call is logged as "name=value" in one static list. drawn() reads that list and then
 * empties it, so each assertion sees only the draws made since the last read. Item folders are
 * written to disk, or served by a CdnServer, before the activity opens, so the menus find their op
 * lists. open(), row() and drag() are shared with other tests in the package.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowGLES20;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.cerdillac.phototool.R;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.adapter.EffectListAdapter;
import prilaren.com.pack.adapter.ExposureAdapter;
import prilaren.com.pack.adapter.SkyFilterListAdapter;
import prilaren.com.pack.adapter.WatercolorAdapter;
import prilaren.com.pack.bean.Exposure;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.SkyFilter;
import prilaren.com.pack.bean.Watercolor;
import prilaren.com.pack.bean.feature.Feature;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.databinding.ActivityEditBinding;
import prilaren.com.pack.download.DownloadStatus;
import standin.cdn.CdnServer;

/**
 * The glitch, sky, watercolour and double-exposure menus through their own controls: the list,
 * the picked item on the layer, the passes drawn for it (their uniforms), undo, Done and Cancel;
 * and the toolbox and feature entries that open them. The sky's test downloads from the CDN
 * stand-in on cdn_url's port: run it under the CDN lock.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EditEffectsMenuTest.EffectGles.class)
public class EditEffectsMenuTest {

    /** GLES20 under test: the float uniforms the passes are given, in the order they are drawn. */
    @Implements(GLES20.class)
    public static class EffectGles extends ShadowGLES20 {
        /**
         * Maps a location back to the uniform name it was made from. It is static and never
         * cleared, so it grows across tests. Two names with the same hashCode would share one
         * location, and the name registered last would label both.
         */
        private static final Map<Integer, String> NAMES = new HashMap<>();
        /**
         * The log read by drawn(). It is cleared before every test and by every drawn() call, and
         * it keeps the order in which the passes set their uniforms.
         */
        static final List<String> SET = new ArrayList<>();

        /**
         * Returns name.hashCode() for any program, so a uniform such as "intensity" is logged
         * under the same location whichever shader asks for it.
         */
        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            NAMES.put(name.hashCode(), name);
            return name.hashCode();
        }

        /**
         * Only one-float uniforms are recorded. Other glUniform variants are not logged here, so
         * drawn() cannot see them.
         */
        @Implementation
        protected static void glUniform1f(int location, float x) {
            // A location that never came from glGetUniformLocation has no name and is logged as
            // "null=…".
            SET.add(NAMES.get(location) + "=" + x);
        }
    }

    /** The values the last draws gave the uniform, in drawing order; the record starts afresh. */
    private static List<String> drawn(String uniform) {
        // Collects the text after "=" as Java prints the float, so 0.8f reads "0.8" and 1f reads
        // "1.0".
        List<String> values = new ArrayList<>();
        for (String set : EffectGles.SET) {
            // Matching on uniform + "=" keeps a name such as "time" from also catching a longer
            // name that merely starts with it.
            if (set.startsWith(uniform + "=")) {
                values.add(set.substring(uniform.length() + 1));
            }
        }
        // Empties the whole log, including other uniforms, so a second drawn() call for another
        // name right after this one returns nothing from the same draws.
        EffectGles.SET.clear();
        return values;
    }

    @Before
    public void mountStorage() {
        // Reports external storage as mounted to the code under test before every test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Starts each test with an empty log, so no draws are left over from an earlier test's
        // activity.
        EffectGles.SET.clear();
    }

    /** The editor on a 40x20 red photo's project, opened with these extras. */
    static EditActivity open(Intent extras) throws Exception {
        // ToolTestSupport.solid gives the path of a saved 40x20 red picture, and the project is
        // created from it.
        Project project = DataManager2.getInstance().createImageProject(ToolTestSupport.solid(40, 20, Color.RED));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("projectId", project.id);
        // The caller's extras are merged into an intent that already carries projectId; setup()
        // takes the activity through create, start and resume.
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent.putExtras(extras)).setup().get();
        // Runs work posted to the main looper, so lists and menus are laid out before the test
        // clicks anything.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View row(EditActivity activity, int position) {
        // scrollToPosition only requests a layout; the idle runs it. Without it,
        // findViewHolderForAdapterPosition returns null for a row off screen, and itemView throws.
        activity.binding.rvList.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.binding.rvList.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger moves the bar to progress and lets go. */
    static void drag(SeekBar bar, int progress) {
        // setProgress by itself reports the change as not coming from the user. The listener is
        // therefore called again with fromUser true, then told the touch ended, as a real drag
        // ends.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
    }

    /** An item's downloaded folder: its op list under the name its reader opens, and a picture. */
    private static void downloaded(String dir, String opsName, String ops) throws Exception {
        // The folder is the item's own download directory, so the menus read the item as already
        // on disk.
        new File(dir).mkdirs();
        Files.write(new File(dir, opsName).toPath(), ops.getBytes(StandardCharsets.UTF_8));
        // The picture is saved as a.png, the name the op lists below give as their "image".
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aGlitchFromTheListAnimatesTheLayerUndoAndCancelTakeItBackDoneKeepsIt() throws Exception {
        EditActivity activity = open(new Intent());
        ActivityEditBinding b = activity.binding;
        Layer layer = activity.project.layers.get(0);

        // Effects opens the effects bar; Glitch then fills rvList with the glitch list and
        // rvGroups with its group tabs.
        b.btnEffects.performClick();
        b.btnGlitch.performClick();
        // the original glitch, then the six groups' effects of config/glitch.json
        assertTrue(b.rvList.getAdapter() instanceof EffectListAdapter);
        assertEquals(7, b.rvList.getAdapter().getItemCount());
        // One tab for each of the six groups; the original glitch belongs to none of them.
        assertEquals(6, b.rvGroups.getAdapter().getItemCount());
        // No glitch is set on the layer until a row is picked.
        assertNull(layer.glitch);

        // Row 0 is the original glitch, so row 1 is the first listed effect.
        row(activity, 1).performClick();
        assertEquals("Dazzling", layer.glitch.name);
        // drawn through its filter at the glitch's time (timePercent 0.5: 1 + 0.5 * 3)
        assertEquals(Arrays.asList("2.5"), drawn("time"));
        row(activity, 4).performClick();
        assertEquals("Spooky", layer.glitch.name);
        assertEquals(Arrays.asList("2.5"), drawn("time"));

        // Undo goes back one pick within the menu and draws the layer again with the earlier
        // glitch.
        b.ivUndo.performClick();
        assertEquals("Dazzling", layer.glitch.name);
        assertEquals(Arrays.asList("2.5"), drawn("time"));

        // cancel takes the menu's picks back
        b.btnSubCancel.performClick();
        // After Cancel the glitch is not null but has id 0, the original entry, and the effects
        // bar shows again.
        assertEquals(0, layer.glitch.id);
        assertEquals(View.VISIBLE, b.effectsScrollView.getVisibility());
        // Throws away the draws made by the cancel, so the next assertion sees only the new pick.
        drawn("time");

        b.btnGlitch.performClick();
        row(activity, 2).performClick();
        assertEquals(Arrays.asList("2.5"), drawn("time"));
        // Done keeps the pick. The single undo that follows then takes back the whole menu
        // session, leaving id 0 and no pass setting "time".
        b.btnSubDone.performClick();
        assertEquals("VHSStreak", layer.glitch.name);
        b.ivUndo.performClick();
        assertEquals(0, layer.glitch.id);
        assertEquals(Arrays.asList(), drawn("time"));
    }

    @Test
    public void aSkyDownloadedFromTheCdnBlendsItsPictureAndTheBarDrivesItThroughFilterSeekListener() throws Exception {
        // the second items of the configs (the first ones' op lists are read by other tests)
        SkyFilter night = ConfigManager.getInstance().getSkyFilterGroups().get(0).skyFilters.get(1);
        // Marks the item as failed, so the first tap starts a download instead of picking it.
        night.downloadState = DownloadStatus.FAIL;
        // the CDN serves skyFilter/night.zip, holding night/filter.json and its picture
        File root = Files.createTempDirectory("cdn").toFile();
        // The zip is placed under the path the server serves the sky's download from.
        File zip = new File(root, "phototool/skyFilter/night.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("night/filter.json"));
            // One SCREEN blend of a.png at 0.8. The percent becomes the "intensity" uniform (0.8)
            // and the bar's progress (80).
            out.write("[{\"type\":\"blend\",\"name\":\"SCREEN\",\"image\":\"a.png\",\"percent\":0.8}]".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("night/a.png"));
            Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            // The picture is a blank 8x8 bitmap. Only its presence matters to the blend.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditActivity activity = open(new Intent());
        ActivityEditBinding b = activity.binding;
        Layer layer = activity.project.layers.get(0);

        b.btnSky.performClick();
        assertTrue(b.rvList.getAdapter() instanceof SkyFilterListAdapter);
        // Three rows: the second item of the first group sits at row 2.
        assertEquals(3, b.rvList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, b.skyFilterMenu.getVisibility());

        // the first tap downloads the sky, the next picks it
        CdnServer cdn = new CdnServer(root);
        // The server listens on the port of the app's cdn_url string, so the app's download
        // request reaches it.
        cdn.start(Uri.parse(MyApplication.appContext.getString(R.string.cdn_url)).getPort());
        try {
            row(activity, 2).performClick();
            // Waits for the download to finish and the item to be marked SUCCESS before going on.
            ToolTestSupport.waitFor(() -> night.downloadState == DownloadStatus.SUCCESS);
        } finally {
            // Stops in finally, so the port is freed even if the wait fails.
            cdn.stop();
        }
        // The downloading tap picks nothing. Only the tap after the download sets the layer's sky.
        assertNull(layer.skyFilter);
        row(activity, 2).performClick();
        assertEquals(night.id, layer.skyFilter.id);
        assertEquals(Arrays.asList("0.8"), drawn("intensity"));
        // The bar shows the op's percent times 100: 0.8 gives 80.
        assertEquals(80, b.skyIntensitySeekBar.getProgress());

        // Progress 40 is stored back as percent 0.4 on the layer's own op list and drawn as
        // intensity 0.4.
        drag(b.skyIntensitySeekBar, 40);
        assertEquals(0.4f, layer.skyFilter.getOps().get(0).percent, 1e-6);
        assertEquals(Arrays.asList("0.4"), drawn("intensity"));

        // Undo restores both the op's percent and the bar's position.
        b.ivUndo.performClick();
        assertEquals(0.8f, layer.skyFilter.getOps().get(0).percent, 1e-6);
        assertEquals(Arrays.asList("0.8"), drawn("intensity"));
        assertEquals(80, b.skyIntensitySeekBar.getProgress());

        b.btnSubCancel.performClick();
        // Cancel leaves SkyFilter.original on the layer, and nothing is drawn with an intensity.
        assertEquals(SkyFilter.original.id, layer.skyFilter.id);
        assertEquals(Arrays.asList(), drawn("intensity"));
    }

    @Test
    public void aWatercolourSetsItsIntensityAndScaleFiltersFromTheirBars() throws Exception {
        // The second configured watercolour, whose folder and op list are written just below.
        Watercolor pastel = ConfigManager.getInstance().getWatercolors().get(1);
        // The op list is named after the item's id. It holds a LUT at full strength that the
        // intensity bar drives, then a multiply blend at 0.25 of a 0.5 maximum that the scale bar
        // drives.
        downloaded(pastel.getFileDir(), pastel.id + ".json", "[{\"type\":\"lut\",\"image\":\"a.png\",\"percent\":1,\"intensityable\":true},"
                + "{\"type\":\"blend\",\"name\":\"multiply\",\"image\":\"a.png\",\"percent\":0.25,\"maxPercent\":0.5,\"scaleable\":true}]");
        // Already downloaded, so the first tap picks it.
        pastel.downloadState = DownloadStatus.SUCCESS;
        EditActivity activity = open(new Intent());
        ActivityEditBinding b = activity.binding;
        Layer layer = activity.project.layers.get(0);

        b.btnWatercolor.performClick();
        assertTrue(b.rvList.getAdapter() instanceof WatercolorAdapter);
        assertEquals(3, b.rvList.getAdapter().getItemCount());
        // The intensity bar stays hidden until an item is picked.
        assertEquals(View.GONE, b.intensitySeekBar.getVisibility());

        row(activity, 2).performClick();
        assertEquals(pastel.id, layer.watercolor.id);
        // the colour table, then the paper multiplied at a quarter
        assertEquals(Arrays.asList("1.0", "0.25"), drawn("intensity"));
        assertEquals(View.VISIBLE, b.intensitySeekBar.getVisibility());
        // The LUT's percent 1 shows as progress 100.
        assertEquals(100, b.intensitySeekBar.getProgress());
        // The scale bar is measured against maxPercent: 0.25 of 0.5 gives 50.
        assertEquals(50, b.scaleSeekBar.getProgress());

        // Intensity 30 changes only the LUT's uniform to 0.3; the blend keeps 0.25.
        drag(b.intensitySeekBar, 30);
        assertEquals(Arrays.asList("0.3", "0.25"), drawn("intensity"));
        // Scale 100 takes the blend to its maxPercent, 0.5, so the bar spans 0 to maxPercent.
        drag(b.scaleSeekBar, 100);
        assertEquals(Arrays.asList("0.3", "0.5"), drawn("intensity"));

        // Undo takes back only the last drag, the scale; the LUT stays at 0.3.
        b.ivUndo.performClick();
        assertEquals(Arrays.asList("0.3", "0.25"), drawn("intensity"));
        assertEquals(50, b.scaleSeekBar.getProgress());

        b.btnSubDone.performClick();
        // Done keeps the LUT's percent at 0.3 in the layer's filters.
        assertEquals(0.3f, layer.watercolor.getFilters().get(0).percent, 1e-6);
    }

    @Test
    public void aDoubleExposureTakesItsProgressAndUndoLeavesTheLayerPlain() throws Exception {
        Exposure city = ConfigManager.getInstance().getExposures().get(1);
        // A single SCREEN blend that the intensity bar drives, stored under the item's id in its
        // folder.
        downloaded(city.getFileDir(), city.id + ".json", "[{\"type\":\"blend\",\"name\":\"SCREEN\",\"image\":\"a.png\",\"percent\":1,\"intensityable\":true}]");
        city.downloadState = DownloadStatus.SUCCESS;
        EditActivity activity = open(new Intent());
        ActivityEditBinding b = activity.binding;
        Layer layer = activity.project.layers.get(0);

        b.btnExposure.performClick();
        assertTrue(b.rvList.getAdapter() instanceof ExposureAdapter);
        assertEquals(3, b.rvList.getAdapter().getItemCount());

        row(activity, 2).performClick();
        assertEquals(city.id, layer.exposure.id);
        // the exposure's picture screened over the layer at its progress, 0.6
        assertEquals(Arrays.asList("0.6"), drawn("intensity"));
        // Progress 90 becomes the exposure's own progress, 0.9, and the uniform drawn with it.
        drag(b.intensitySeekBar, 90);
        assertEquals(0.9f, layer.exposure.progress, 1e-6);
        assertEquals(Arrays.asList("0.9"), drawn("intensity"));

        // After Done, one undo takes back the whole session: the layer gets Exposure.original, and
        // no pass sets intensity.
        b.btnSubDone.performClick();
        b.ivUndo.performClick();
        assertEquals(Exposure.original.id, layer.exposure.id);
        assertEquals(Arrays.asList(), drawn("intensity"));
    }

    @Test
    public void toolboxEntriesAndFeaturesOpenTheirMenuOnTheirItem() throws Exception {
        // the toolbox's glitch list item 1 (Malfunction) names glitch 2, VHSStreak
        EditActivity glitch = open(new Intent().putExtra("toolboxIndex", 11).putExtra("toolboxSubIndex", 1));
        assertEquals("VHSStreak", glitch.project.layers.get(0).glitch.name);
        assertTrue(glitch.binding.rvList.getAdapter() instanceof EffectListAdapter);
        // Opening from the toolbox also shows the glitch menu with its groups.
        assertEquals(View.VISIBLE, glitch.binding.groupMenuLayout.getVisibility());
        // Done closes the glitch menu and returns to the effects bar.
        glitch.binding.btnSubDone.performClick();
        assertEquals(View.VISIBLE, glitch.binding.effectsScrollView.getVisibility());

        // the magic filter BW
        EditActivity magic = open(new Intent().putExtra("toolboxIndex", 9).putExtra("toolboxSubIndex", 0));
        // 10086 is also the id the filter menu gives its grey LUT.
        assertEquals(10086, magic.project.layers.get(0).filter.id);

        Feature glitchFeature = new Feature();
        glitchFeature.feature = "glitch";
        glitchFeature.params = new Feature.Params();
        // The feature's filterId is the glitch's id. Id 4 is Spooky, the same item as row 4 of the
        // list.
        glitchFeature.params.filterId = 4;
        EditActivity featureGlitch = open(new Intent().putExtra("feature", glitchFeature));
        assertEquals("Spooky", featureGlitch.project.layers.get(0).glitch.name);
        assertTrue(featureGlitch.binding.rvList.getAdapter() instanceof EffectListAdapter);
    }
}
