/*
 * Builds the new-project screen against a fake media store. `Media` is registered as the
 * MediaStore provider and returns its static rows for every query, so each test sets the rows
 * before building an activity. `pick` waits for the photo list to fill, lays it out at 1080x1920,
 * clicks one position and polls the main looper until an editor Intent appears. Tests then look up
 * the `Project` by the Intent's projectId and read its first layer back from disk. Beyond the
 * gallery pick, the tests cover the camera route, the collage entry when the canvas is hidden, and
 * toolbox entries that reach the editor through the same screen with a local `CdnServer`. Custom
 * blank canvases are covered too.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.pack.view.ColorPicker.ColorPickerTest.find;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.data.ConfigManagerTest;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.data.PathManager;
import standin.cdn.CdnServer;

/** New project from the gallery: a photo of the device's media store becomes a project in the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewProjectActivityTest {

    /** The device's media store holding two pictures, the newest first. */
    public static class Media extends ContentProvider {
        /**
         * Shared by every provider instance. A test must assign it before the screen queries, and
         * each row needs one value per column the screen projects.
         */
        static String[][] rows;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes the caller's projection as its columns and ignores selection,
            // arguments and sort order, so rows come back exactly in the order given.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Every picture reports `image/png`. Insert, delete and update change nothing, since the
         * tests only read.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Writes a w by h PNG filled with one colour into `dir` and returns its path; the path is used
     * both in media rows and as a served file.
     */
    private static String picture(File dir, String name, int color, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void aPickedPhotoBecomesAProjectInTheEditor() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The photos live in the app's cache under DCIM/Camera. Only their paths reach the screen,
        // through the media rows.
        File camera = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera");
        camera.mkdirs();
        String green = picture(camera, "green.png", Color.GREEN, 60, 30);
        String blue = picture(camera, "blue.png", Color.BLUE, 30, 60);
        // columns as DataManager2.loadPhotos asks: DATA, DISPLAY_NAME, SIZE, DATE_ADDED, DATE_MODIFIED
        Media.rows = new String[][]{{green, "green.png", "100", "2000", "2000"},
                {blue, "blue.png", "100", "1000", "1000"}};
        // Registers `Media` under the media store authority, so the screen's media queries reach
        // it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        // Free Photos, Canvas, then the two photos
        Intent edit = pick(new Intent(), 2);
        // Position 2 is the green photo, the first row. A 60x30 photo gives a width/height ratio
        // of 2, checked within 0.05.
        Project project = DataManager2.getInstance().findProjectById(edit.getLongExtra("projectId", 0));
        assertEquals(1, project.layers.size());
        Bitmap layer = BitmapFactory.decodeFile(project.layers.get(0).getImagePath(project.id));
        // The centre pixel is green, so the picked photo, not the blue one, became the single
        // layer.
        assertEquals(Color.GREEN, layer.getPixel(layer.getWidth() / 2, layer.getHeight() / 2));
        assertEquals(2f, project.width / (float) project.height, 0.05f);
    }

    /** The gallery's camera: cancelled opens nothing; the camera app's photo, written to the output URI, opens in the editor. */
    @Test
    public void aCameraPhotoBecomesAProjectInTheEditor() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PathManager.getInstance().initDirs(); // each test has its own storage; the folders of an earlier one stay cached
        // An empty media store, so only the camera route can produce a project.
        Media.rows = new String[0][];
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Camera and storage permissions are granted before the tap, so the camera entry goes
        // straight to the capture Intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewProjectActivity activity = Robolectric.buildActivity(NewProjectActivity.class, new Intent()).setup().get();
        // The same activity runs a cancelled capture first and then a successful one. The
        // cancelled pass must leave nothing started, so the editor Intent found afterwards comes
        // from the second pass.
        for (int resultCode : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            activity.findViewById(R.id.llCamera).performClick();
            Intent camera = shadowOf(activity).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            if (resultCode == Activity.RESULT_OK) { // the camera app writes its photo to the output URI
                Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
                photo.eraseColor(Color.RED);
                // The photo is written through the content resolver to the `EXTRA_OUTPUT` URI that
                // the screen put in the capture Intent.
                try (OutputStream out = activity.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                    photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            // The result carries no data Intent, so the screen has to read the photo from its own
            // output URI.
            shadowOf(activity).receiveResult(camera, resultCode, null);
            shadowOf(Looper.getMainLooper()).idle();
            // cancelled: no loading dialog, nothing opens
            assertEquals(resultCode == Activity.RESULT_OK, ShadowDialog.getLatestDialog() != null);
        }
        Intent edit = null;
        // Polls up to 500 times at 20 ms, about 10 s, for the editor Intent, idling the main
        // looper each time so posted work runs.
        for (int i = 0; i < 500 && edit == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            edit = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        Project project = DataManager2.getInstance().findProjectById(edit.getLongExtra("projectId", 0));
        Bitmap layer = BitmapFactory.decodeFile(project.layers.get(0).getImagePath(project.id));
        // The 40x20 red photo gives a red centre and a width/height ratio of 2.
        assertEquals(Color.RED, layer.getPixel(layer.getWidth() / 2, layer.getHeight() / 2));
        assertEquals(2f, project.width / (float) project.height, 0.05f);
    }

    /** With the canvas hidden, the collage entry takes position 1: it shows as Photo Collage and opens the collage picker. */
    @Test
    public void withoutCanvasTheCollageEntryOpensTheCollagePicker() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Media.rows = new String[0][];
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        NewProjectActivity activity = Robolectric.buildActivity(NewProjectActivity.class, new Intent()
                .putExtra("willHideCanvas", true).putExtra("willShowCollage", true)).setup().get();
        RecyclerView photos = activity.findViewById(R.id.rvFileItem);
        // Waits up to about 5 s, until at least two items exist so that position 1 can be laid
        // out.
        for (int i = 0; i < 250 && photos.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list is measured and laid out by hand so `findViewHolderForAdapterPosition` has
        // holders to return.
        photos.measure(1080, 1920);
        photos.layout(0, 0, 1080, 1920);
        // With the canvas hidden, position 1's row is the collage entry.
        View row = photos.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(activity.getString(R.string.Photo_Collage_title),
                ((android.widget.TextView) row.findViewById(R.id.tvHint)).getText().toString());
        row.performClick();
        // The click starts `CollagePhotosActivity` right away, with no worker to wait for.
        assertEquals(prilaren.com.pack.activity.collage.CollagePhotosActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the new project screen with the caller's Intent, picks the item at position (the albums load on a worker); the editor Intent. */
    private static Intent pick(Intent newProject, int position) throws Exception {
        // The caller's Intent carries extras such as toolboxIndex, which the screen passes on to
        // the editor.
        NewProjectActivity activity = Robolectric.buildActivity(NewProjectActivity.class, newProject).setup().get();
        RecyclerView photos = activity.findViewById(R.id.rvFileItem);
        // Polls up to 250 times at 20 ms, about 5 s, until the adapter holds more than `position`
        // items; the albums load on a worker and post back to the main looper.
        for (int i = 0; i < 250 && photos.getAdapter().getItemCount() <= position; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        photos.measure(1080, 1920);
        photos.layout(0, 0, 1080, 1920);
        // The holder exists only for a laid-out position, so the position must fit inside the
        // 1080x1920 layout.
        photos.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = null;
        // Opening the picked photo as a project also finishes asynchronously: up to 500 tries at
        // 20 ms.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Main's toolbox: the glitch, magic-filter and double-exposure entries list their items and open the editor with the entry and item. */
    @Test
    public void toolboxFilterEntriesOpenTheEditorWithTheirItem() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The photo and the served files all live in the app's cache, under different subfolders.
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File camera = new File(cache, "DCIM/Camera");
        camera.mkdirs();
        int photo = Color.rgb(90, 150, 90); // a muted green
        String green = picture(camera, "green.png", photo, 60, 30);
        Media.rows = new String[][]{{green, "green.png", "100", "2000", "2000"}};
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // the CDN serves the double exposure's demo picture and its first item's zip
        File root = new File(cache, "cdn");
        // The demo picture is served in the pictureDemo folder as `exposure_demo.jpg`, 40x40
        // yellow.
        new File(root, "phototool/pictureDemo").mkdirs();
        picture(new File(root, "phototool/pictureDemo"), "exposure_demo.jpg", Color.YELLOW, 40, 40);
        // `ConfigManagerTest.opsZip` builds exposure 1's zip with an entry `1/1.json`, which is
        // checked for locally later.
        ConfigManagerTest.opsZip(new File(root, "phototool/exposures/1.zip"), "1/1.json");
        CdnServer cdn = new CdnServer(root);
        // The server listens on the port named in the app's cdn_url string; `finally` stops it
        // even if an assertion fails.
        cdn.start(Uri.parse(MyApplication.appContext.getString(R.string.cdn_url)).getPort());
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Each entry holds the banner's view id, the toolboxIndex the new-project Intent must
            // carry, and the item names its dialog lists. The second name is the one tapped, so
            // sub-index 1 is expected.
            Object[][] entries = {{R.id.rvBannerGlitch, 11, new String[]{"Featured", "Malfunction", "Glitch", "Rhythm", "Psychedelic", "Art"}},
                    {R.id.rvBannerFilter, 9, new String[]{"BW", "Vivid"}}};
            Intent edit = null;
            for (Object[] entry : entries) {
                main.findViewById((Integer) entry[0]).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // The item names are searched for in the latest dialog's view tree with `find`.
                View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
                for (String name : (String[]) entry[2]) {
                    assertNotNull(name, find(list, name));
                }
                find(list, ((String[]) entry[2])[1]).performClick();
                Intent newProject = shadowOf(main).getNextStartedActivity();
                assertEquals(entry[1], newProject.getIntExtra("toolboxIndex", 0));
                // Free Photos, the item's demo picture, then the photo
                edit = pick(newProject, 2);
                // The editor Intent keeps the toolbox index and carries sub-index 1, the tapped
                // second item.
                assertEquals(entry[1], edit.getIntExtra("toolboxIndex", 0));
                assertEquals(1, edit.getIntExtra("toolboxSubIndex", -1));
            }
            // Vivid (the last edit): the editor puts its own colour table on the photo, shown and saved more saturated
            EditActivity vivid = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
            // After the loop, `edit` is the Vivid pick, the last entry's second item.
            assertEquals("Vivid", vivid.project.layers.get(0).filter.tag);
            // `drawProject` renders the whole project as it would be saved.
            Bitmap saved = vivid.drawProject();
            for (int pixel : new int[]{((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView)
                    vivid.selectedLayerView.getContentView()).getDrawable()).getBitmap().getPixel(5, 5),
                    saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)}) {
                // Both the shown bitmap at (5, 5) and the saved centre pixel must beat the photo's
                // saturation by more than 0.1. rgb(90,150,90) has saturation (150-90)/150 = 0.4,
                // so each pixel must exceed 0.5; the hex pixel is the failure message.
                assertTrue(Integer.toHexString(pixel), saturation(pixel) > saturation(photo) + 0.1f);
            }

            main.findViewById(R.id.rvBannerDouble).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The double-exposure dialog offers a Try Now button instead of a list of items.
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.Try_Now)).performClick();
            Intent newProject = shadowOf(main).getNextStartedActivity();
            assertEquals(12, newProject.getIntExtra("toolboxIndex", 0));
            // the demo picture: it and the first exposure download before the editor opens
            edit = pick(newProject, 1);
            // The editor Intent keeps toolbox index 12.
            assertEquals(12, edit.getIntExtra("toolboxIndex", 0));
            Project project = DataManager2.getInstance().findProjectById(edit.getLongExtra("projectId", 0));
            Bitmap layer = BitmapFactory.decodeFile(project.layers.get(0).getImagePath(project.id));
            // Position 1 is the demo picture, so the layer is yellow at (20, 20).
            assertEquals(Color.YELLOW, layer.getPixel(20, 20));
            // `1.json` exists in the first exposure's folder, so its zip was downloaded and
            // unpacked before the editor opened.
            assertTrue(new File(ConfigManager.getInstance().getExposures().get(0).getFileDir(), "1.json").exists());
            // the editor opens its double-exposure menu with that exposure on the photo
            EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The editor puts exposure 1 on the first layer and shows its menu after the looper
            // drains.
            assertEquals(1, editor.project.layers.get(0).exposure.id);
            assertEquals(View.VISIBLE, editor.binding.groupMenuLayout.getVisibility());
        } finally {
            cdn.stop();
        }
    }

    /** Blank canvas: a custom size and white, Done; the editor gets a white project of that shape. */
    @Test
    public void aCustomCanvasBecomesAProjectOfItsSizeAndColour() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Media.rows = new String[0][];
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // One landscape and one portrait size; each builds a fresh activity.
        int[][] sizes = {{800, 600}, {300, 900}};
        for (int[] size : sizes) {
            NewProjectActivity activity = Robolectric.buildActivity(NewProjectActivity.class,
                    new android.content.Intent().putExtra("willShowCollage", true)).setup().get();
            activity.findViewById(R.id.tvCanvas).performClick();
            RecyclerView rvSize = activity.findViewById(R.id.rvSize);
            android.widget.LinearLayout colors = activity.findViewById(R.id.llRightColor);
            // Waits for both the size list and the colour row, which fill asynchronously.
            for (int i = 0; i < 250 && (rvSize.getAdapter().getItemCount() == 0 || colors.getChildCount() == 0); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // the last size is "Custom": its dialog takes width and height
            int custom = rvSize.getAdapter().getItemCount() - 1;
            // Scrolling brings the last size into the laid-out range, so its holder exists to be
            // clicked.
            rvSize.scrollToPosition(custom);
            shadowOf(Looper.getMainLooper()).idle();
            rvSize.findViewHolderForAdapterPosition(custom).itemView.performClick();
            android.view.View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
            java.util.List<android.widget.EditText> inputs = new java.util.ArrayList<>();
            // The inputs are collected in view-tree order: the first takes the width and the
            // second the height.
            collectInputs(dialog, inputs);
            inputs.get(0).setText(String.valueOf(size[0]));
            inputs.get(1).setText(String.valueOf(size[1]));
            // Confirm is found by the localized string the screen uses.
            find(dialog, activity.getString(R.string.Confirm)).performClick();
            colors.getChildAt(0).performClick(); // white, the first colour
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.ivDone).performClick();

            android.content.Intent edit = null;
            for (int i = 0; i < 1500 && edit == null; i++) { // the capture runs on a worker: up to 30 s on a loaded machine
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                edit = shadowOf(activity).getNextStartedActivity();
            }
            assertNotNull("no project for " + size[0] + "x" + size[1], edit);
            Project project = DataManager2.getInstance().findProjectById(edit.getLongExtra("projectId", 0));
            // 800x600 must give 1.333 and 300x900 must give 0.333, each within 0.01.
            assertEquals(size[0] / (float) size[1], project.width / (float) project.height, 0.01f);
            Bitmap layer = BitmapFactory.decodeFile(project.layers.get(0).getImagePath(project.id));
            assertEquals(Color.WHITE, layer.getPixel(layer.getWidth() / 2, layer.getHeight() / 2));
        }
    }

    /**
     * Returns HSV saturation in 0..1; for example, rgb(90,150,90) gives 0.4.
     */
    private static float saturation(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[1];
    }

    /**
     * Depth-first walk, so EditTexts inside nested groups are found and added in layout order.
     */
    private static void collectInputs(android.view.View v, java.util.List<android.widget.EditText> out) {
        if (v instanceof android.widget.EditText) {
            out.add((android.widget.EditText) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectInputs(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
