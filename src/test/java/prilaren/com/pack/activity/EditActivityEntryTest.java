/*
 * Opens the editor the three ways its callers do and checks the project it builds: a feature
 * template with a picked photo, a single picture path, and an interactive tutorial's project.
 * writeTemplate writes templates to disk as two PNGs plus a base.json. Each case renders the
 * project with drawProject and samples it at fractions of its size, so the checks hold whatever
 * size the render comes out at.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.feature.Feature;
import prilaren.com.pack.bean.feature.FeatureLayer;
import prilaren.com.pack.bean.template.TemplateProject;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.interactive.Interactive;
import prilaren.com.pack.interactive.InteractiveManager;

/** The editor opened with what each caller sends builds its project from it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityEntryTest {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A 100x50 template: a red background, and a blue picture on its right half. */
    private static void writeTemplate(String dir) throws Exception {
        // The r arrays give the boxes [0,0,100,50] and [50,0,50,50], so the 40x20 red fills the
        // whole 100x50 canvas and the 20x20 blue is stretched over its right half.
        new File(dir).mkdirs();
        Files.copy(Paths.get(ToolTestSupport.solid(40, 20, Color.RED)), Paths.get(dir, "bg.png"));
        Files.copy(Paths.get(ToolTestSupport.solid(20, 20, Color.BLUE)), Paths.get(dir, "photo.png"));
        String layer = "{\"t\":0,\"img\":\"%s\",\"r\":[%d,0,%d,50],\"b\":1,\"a\":1.0,\"e\":{}}";
        String json = "{\"w\":100,\"h\":50,\"ls\":[" + String.format(layer, "bg.png", 0, 100) + ","
                + String.format(layer, "photo.png", 50, 50) + "]}";
        Files.write(Paths.get(dir, "base.json"), json.getBytes(StandardCharsets.UTF_8));
    }

    private static EditActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), EditActivity.class);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Each test requires the editor to stay open after setup with the intent it was given.
        assertFalse(activity.isFinishing());
        return activity;
    }

    private static int pixel(Bitmap bitmap, float x, float y) {
        // Fractions pick the pixel: 0.75 of a 100 px width is x 75.
        return bitmap.getPixel((int) (bitmap.getWidth() * x), (int) (bitmap.getHeight() * y));
    }

    @Test
    public void featureTemplateGetsThePickedPhotoOnTheFeatureLayer() throws Exception {
        // as FeaturesActivity.openTemplateEditor sends it: the template unpacked, not loaded
        TemplateProject template = new TemplateProject(true, "entry", "entry.png", false, 0, 0, 0, null, DownloadStatus.SUCCESS);
        writeTemplate(template.getFileDir());
        Feature feature = new Feature("face", 100, 50);
        feature.feature = "face";
        feature.params = new Feature.Params();
        // The picked photo is green, and the feature layer with idx 1 points it at the template's
        // second layer, so green is expected where the blue was.
        feature.params.imagePath = ToolTestSupport.solid(20, 20, Color.GREEN);
        FeatureLayer photoLayer = new FeatureLayer();
        photoLayer.idx = 1;
        feature.params.ls = Collections.singletonList(photoLayer);

        EditActivity activity = open(new Intent().putExtra("templateProject", template).putExtra("feature", feature));

        Project project = activity.project;
        // The built project must also be registered in DataManager2 under its id.
        assertEquals(project, DataManager2.getInstance().findProjectById(project.id));
        assertEquals(2, project.layers.size());
        Bitmap picture = activity.drawProject();
        assertEquals(Color.RED, pixel(picture, 0.25f, 0.5f));
        assertEquals(Color.GREEN, pixel(picture, 0.75f, 0.5f));

        // Next opens the result screen with the project id and the feature's name.
        activity.binding.ivNext.performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(project.id, result.getLongExtra("projectId", 0));
        assertEquals("face", result.getStringExtra("featureName"));
    }

    @Test
    public void guideMaterialOpensAOnePictureProject() throws Exception {
        // With only an image path, a one-layer project is expected whose layer file holds that
        // picture.
        EditActivity activity = open(new Intent().putExtra("imagePath", ToolTestSupport.solid(30, 20, Color.YELLOW)));

        Project project = activity.project;
        assertEquals(1, project.layers.size());
        Bitmap layer = BitmapFactory.decodeFile(project.layers.get(0).getImagePath(project.id));
        assertEquals(Color.YELLOW, pixel(layer, 0.5f, 0.5f));
        assertEquals(Color.YELLOW, pixel(activity.drawProject(), 0.5f, 0.5f));
    }

    @Test
    public void interactiveTutorialLaysItsLayersOutByItsTemplate() throws Exception {
        // Tutorial 1's template dir gets the same two-layer template before its project is
        // created, and the editor lays the layers out by it: red left, blue right.
        Interactive interactive = InteractiveManager.getInstance().getInteractiveById(1);
        writeTemplate(interactive.getFileTemplateDir());
        Project project = DataManager2.getInstance().createInteractiveProject(interactive);

        EditActivity activity = open(new Intent().putExtra("projectId", project.id).putExtra("interactiveId", interactive.id));

        Bitmap picture = activity.drawProject();
        assertEquals(Color.RED, pixel(picture, 0.25f, 0.5f));
        assertEquals(Color.BLUE, pixel(picture, 0.75f, 0.5f));
    }
}
