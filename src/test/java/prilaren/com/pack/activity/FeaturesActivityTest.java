/*
 * Walks a home-screen feature from album to editor with local servers answering the app's network
 * calls. A face service runs once per class and is named through a system property, and a CDN
 * server per test serves a template zip built on the fly. photo writes a PNG and installs it as
 * the only media-store row, pickPhoto opens the feature screen, taps that photo and catches the
 * editor Intent, and editAfterFaceJob starts the editor and waits for its face work. The tests
 * then read the project's layer pictures back from disk and compare colours with near.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.Adjust;
import prilaren.com.pack.bean.feature.Feature;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.data.DataManager2;
import standin.cdn.CdnServer;
import standin.face.FaceServiceServer;

/** A home-screen feature: the photo picked in its album goes to the editor as a project, with the feature. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeaturesActivityTest {
    /**
     * BLUE is the photo's ground and SKIN the face oval's colour; the tests look for both in the
     * saved layer pictures.
     */
    private static final int BLUE = Color.rgb(20, 60, 160), SKIN = Color.rgb(224, 172, 140);
    /**
     * Static because the face service runs for the whole class, started and stopped by the
     * class-level hooks.
     */
    private static FaceServiceServer faceService;
    /**
     * Set only by templateOnCdn, so a test without a template leaves it null and stopCdn skips it.
     */
    private CdnServer cdn;

    @BeforeClass
    public static void startFaceService() throws Exception {
        faceService = new FaceServiceServer();
        faceService.start();
        // The app reads the face service's address from this system property, which is cleared
        // again after the class.
        System.setProperty("face.service.url", faceService.getUrl());
    }

    @AfterClass
    public static void stopFaceService() {
        faceService.stop();
        System.clearProperty("face.service.url");
    }

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopCdn() {
        if (cdn != null) cdn.stop();
    }

    private static Feature feature(String name) {
        for (Feature feature : ConfigManager.getInstance().getFeatures()) {
            if (name.equals(feature.name)) return feature;
        }
        // Fails the test with the wanted name when the configured features have no such entry.
        throw new AssertionError(name);
    }

    /** A 300x400 photo in the media store: blue, with a skin-coloured oval face at (left, top) or none. */
    private static File photo(String name, int left, int top) throws Exception {
        // The folder sits under the app cache with a camera path, and the media row below points
        // the album at the file.
        File camera = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera");
        camera.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(BLUE);
        // A negative left means no face, and top is then ignored.
        if (left >= 0) {
            Paint skin = new Paint();
            skin.setColor(SKIN);
            // The oval is 140x200, so a face at (80, 90) spans x 80..220 and y 90..290, with its
            // centre at (150, 190), the point the face tests probe.
            canvas.drawOval(left, top, left + 140, top + 200, skin);
        }
        File photo = new File(camera, name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Sets a single row on NewProjectActivityTest's provider, so each call replaces the album
        // with just this photo.
        NewProjectActivityTest.Media.rows = new String[][]{{photo.getPath(), name, "100", "2000", "2000"}};
        // Registers that provider under the media store authority so the album's query reaches it.
        Robolectric.setupContentProvider(NewProjectActivityTest.Media.class, MediaStore.AUTHORITY);
        return photo;
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            // The real sleep lets worker threads progress, then idle runs whatever they posted to
            // the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the feature's screen, picks the photo and answers the editor Intent the screen starts. */
    private static Intent pickPhoto(Feature feature) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeaturesActivity.class).putExtra("feature", feature);
        FeaturesActivity activity = Robolectric.buildActivity(FeaturesActivity.class, intent).setup().get();
        RecyclerView photos = activity.findViewById(R.id.rvFileItem);
        idle(100);   // the album loads on a worker: the photo comes last
        int count = photos.getAdapter().getItemCount();
        // Laid out by hand at 1080x1920 so the list's view holders exist;
        // findViewHolderForAdapterPosition returns only laid-out holders.
        photos.measure(1080, 1920);
        photos.layout(0, 0, 1080, 1920);
        photos.findViewHolderForAdapterPosition(count - 1).itemView.performClick();
        // Polls up to 300 rounds of about 20 ms, roughly 6 s. Each round consumes a pending start,
        // and a start of any screen other than the editor fails the assert.
        for (int i = 0; i < 300; i++) {   // a template is downloaded first
            idle(1);
            ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
            if (edit != null) {
                assertEquals(EditActivity.class.getName(), edit.intent.getComponent().getClassName());
                return edit.intent;
            }
        }
        throw new AssertionError("no editor");
    }

    /**
     * The CDN stand-in serves the feature's 300x400 template: a white ground and `layers` grey
     * layers over the whole canvas, and with `fade` a green fade picture (F_5.jpg).
     */
    private void templateOnCdn(String name, int layers, boolean fade) throws Exception {
        // The zip's path under the cache mirrors its URL path: the server below serves the cdn
        // folder four parents up, so the request is phototool/templates/project/<name>.zip.
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cdn/phototool/templates/project/" + name + ".zip");
        zip.getParentFile().mkdirs();
        // base.json describes a 300x400 canvas; each entry in ls is layer i with picture i.png
        // covering [0,0,300,400].
        StringBuilder json = new StringBuilder("{\"w\":300,\"h\":400,\"ls\":[");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Runs layers + 1 times: entry 0 is the white ground and 1..layers are grey, so layers
            // = 2 makes three entries, and the feature fills the last two.
            for (int i = 0; i <= layers; i++) {
                // A comma goes before every entry but the first, keeping the JSON array valid.
                json.append(i == 0 ? "" : ",").append("{\"t\":0,\"img\":\"").append(i).append(".png\",\"r\":[0,0,300,400],\"b\":1,\"a\":1.0,\"e\":{}}");
                put(out, i + ".png", i == 0 ? Color.WHITE : Color.GRAY, Bitmap.CompressFormat.PNG);
            }
            // F_5.jpg is stored as JPEG, so its green is later compared within a tolerance.
            if (fade) put(out, "F_5.jpg", Color.rgb(0, 200, 0), Bitmap.CompressFormat.JPEG);
            // base.json is written after the pictures because its JSON is built up inside the
            // loop.
            out.putNextEntry(new ZipEntry("base.json"));
            out.write(json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        }
        cdn = new CdnServer(zip.getParentFile().getParentFile().getParentFile().getParentFile());
        // The server listens on the port of the app's cdn_url resource, so the app's own template
        // URL reaches it.
        cdn.start(Uri.parse(MyApplication.appContext.getString(R.string.cdn_url)).getPort());
    }

    private static void put(ZipOutputStream out, String name, int color, Bitmap.CompressFormat format) throws Exception {
        // Pictures are 30x40, a tenth of the 300x400 canvas in each direction.
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(format, 100, bytes);
        out.putNextEntry(new ZipEntry(name));
        out.write(bytes.toByteArray());
    }

    /** Starts the editor with the Intent and waits for the feature's face job to close its dialog. */
    private static EditActivity editAfterFaceJob(Intent edit) throws Exception {
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        // The face feature shows a loading dialog from the start, so the dialog must exist before
        // the wait.
        assertNotNull(editor.loadingDialog);
        // Waits up to 500 rounds of about 20 ms, roughly 10 s, while the dialog shows; five more
        // rounds then let the work that follows it settle.
        for (int i = 0; i < 500 && editor.loadingDialog.isShowing(); i++) idle(1);
        idle(5);
        assertEquals(View.GONE, editor.progressView.getVisibility());
        return editor;
    }

    private static Bitmap picture(Project project, int layer) {
        // Layer pictures are read from disk through the project's id, so they show what was saved.
        return BitmapFactory.decodeFile(project.layers.get(layer).getImagePath(project.id));
    }

    /**
     * Compares only the colour channels, each within the tolerance, and ignores alpha.
     */
    private static boolean near(int color, int expected, int tolerance) {
        return Math.abs(Color.red(color) - Color.red(expected)) <= tolerance
                && Math.abs(Color.green(color) - Color.green(expected)) <= tolerance
                && Math.abs(Color.blue(color) - Color.blue(expected)) <= tolerance;
    }

    /** Bright (an adjust feature): the photo opens as a project whose layer takes the feature's adjust values. */
    @Test
    public void aPickedPhotoOpensTheEditorWithTheFeature() throws Exception {
        photo("plain.png", -1, 0);
        Feature bright = feature("Bright");

        Intent edit = pickPhoto(bright);

        assertEquals(bright.name, ((Feature) edit.getSerializableExtra("feature")).name);
        Project project = DataManager2.getInstance().findProjectById(edit.getLongExtra("projectId", 0));
        assertNotNull(project);
        // Layer 0 holds the picked photo itself, still plain blue.
        assertEquals(BLUE, picture(project, 0).getPixel(150, 200));
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        idle(1);
        // Exposure 35, Contrast 5, Saturation 5 on the -100..100 scale: progress (value + 100) / 2
        Adjust adjust = editor.project.layers.get(0).adjust;
        // Exposure 35 gives (35 + 100) / 2 = 67 with integer division, 5 gives 52, and hue stays
        // at 50, its zero point.
        assertEquals(67, adjust.exposureProgress);
        assertEquals(52, adjust.contrastProgress);
        assertEquals(52, adjust.saturationProgress);
        assertEquals(50, adjust.hueProgress);
    }

    /** Face Outline: the face's outline layer (face cut out, brown outline) and the face layer, shifted right. */
    @Test
    public void aFaceGoesAsMasksIntoTheFeaturesLastTwoLayers() throws Exception {
        templateOnCdn("face_outline", 2, false);
        photo("face.png", 80, 90);

        EditActivity editor = editAfterFaceJob(pickPhoto(feature("Face Outline")));

        Project project = editor.project;
        Bitmap outline = picture(project, 1), face = picture(project, 2);
        // The face centre (150, 190) is cut out of the outline layer, while (5, 5), outside the
        // face, keeps the photo's blue.
        assertEquals(0, Color.alpha(outline.getPixel(150, 190)));
        assertEquals(BLUE, outline.getPixel(5, 5));
        int brown = 0;
        // Scans left from the face centre along row 190 for any pixel within 20 of the outline
        // colour, so the outline is found wherever its edge falls.
        for (int x = 150; x >= 0; x--) {
            if (near(outline.getPixel(x, 190), Color.parseColor("#5e2c0a"), 20)) brown++;
        }
        assertTrue(brown > 0);
        // The face layer keeps the skin colour at the centre within 3 per channel and is
        // transparent away from the face.
        assertTrue(near(face.getPixel(150, 190), SKIN, 3));
        assertEquals(0, Color.alpha(face.getPixel(5, 5)));
        Layer outlineLayer = project.layers.get(1), faceLayer = project.layers.get(2);
        // The face layer sits a tenth of project.width to the right, 30 px for the 300 wide
        // template, within half a pixel.
        assertEquals(outlineLayer.x + project.width / 10f, faceLayer.x, 0.5f);
        // The shifted face layer is the one left selected in the editor.
        assertEquals(faceLayer, editor.selectedLayerView.getLayer());
    }

    /** Without a face, both feature layers get the photo as it is; the second still moves right. */
    @Test
    public void withoutAFaceBothFeatureLayersGetThePhoto() throws Exception {
        templateOnCdn("face_outline", 2, false);
        photo("noface.png", -1, 0);

        EditActivity editor = editAfterFaceJob(pickPhoto(feature("Face Outline")));

        Project project = editor.project;
        // With no face found, both layers get the whole photo, so both show plain blue at the
        // centre.
        assertEquals(BLUE, picture(project, 1).getPixel(150, 190));
        assertEquals(BLUE, picture(project, 2).getPixel(150, 190));
        assertEquals(project.layers.get(1).x + project.width / 10f, project.layers.get(2).x, 0.5f);
        // an edit of one layer's picture leaves the other its own
        project.layers.get(2).changeImageOperate(ToolTestSupport.solid(10, 10, Color.RED), project.id);
        assertEquals(BLUE, picture(project, 1).getPixel(150, 190));
    }

    /** Portrait City: the photo shows at the face's nose tip and fades out into the template's picture. */
    @Test
    public void aFrameFeatureFadesThePhotoOutFromTheFace() throws Exception {
        templateOnCdn("portrait_city", 1, true);
        photo("face.png", 30, 40);

        EditActivity editor = editAfterFaceJob(pickPhoto(feature("Portrait City")));

        Bitmap faded = picture(editor.project, 1);
        // the stand-in puts the nose tip (point 57) at (0.5, 0.62) of the face's box
        assertTrue(near(faded.getPixel(100, 164), SKIN, 12));
        // The far corner (295, 395) shows the fade picture's green, within 12 per channel.
        assertTrue(near(faded.getPixel(295, 395), Color.rgb(0, 200, 0), 12));
        // The faded layer, index 1, is the one left selected.
        assertEquals(editor.project.layers.get(1), editor.selectedLayerView.getLayer());
    }
}
