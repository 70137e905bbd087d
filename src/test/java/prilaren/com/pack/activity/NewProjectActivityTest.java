package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import prilaren.com.pack.bean.Project;
import prilaren.com.pack.data.DataManager2;

/** New project from the gallery: a photo of the device's media store becomes a project in the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewProjectActivityTest {

    /** The device's media store holding two pictures, the newest first. */
    public static class Media extends ContentProvider {
        static String[][] rows;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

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
        File camera = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera");
        camera.mkdirs();
        String green = picture(camera, "green.png", Color.GREEN, 60, 30);
        String blue = picture(camera, "blue.png", Color.BLUE, 30, 60);
        // columns as DataManager2.loadPhotos asks: DATA, DISPLAY_NAME, SIZE, DATE_ADDED, DATE_MODIFIED
        Media.rows = new String[][]{{green, "green.png", "100", "2000", "2000"},
                {blue, "blue.png", "100", "1000", "1000"}};
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        NewProjectActivity activity = Robolectric.buildActivity(NewProjectActivity.class).setup().get();
        RecyclerView photos = activity.findViewById(R.id.rvFileItem);
        // the albums load on a worker: Free Photos, Canvas, then the two photos
        for (int i = 0; i < 250 && photos.getAdapter().getItemCount() < 4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, photos.getAdapter().getItemCount());
        photos.measure(1080, 1920);
        photos.layout(0, 0, 1080, 1920);
        photos.findViewHolderForAdapterPosition(2).itemView.performClick();

        android.content.Intent edit = null;
        for (int i = 0; i < 250 && edit == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            edit = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(edit);
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        Project project = DataManager2.getInstance().findProjectById(edit.getLongExtra("projectId", 0));
        assertEquals(1, project.layers.size());
        Bitmap layer = BitmapFactory.decodeFile(project.layers.get(0).getImagePath(project.id));
        assertEquals(Color.GREEN, layer.getPixel(layer.getWidth() / 2, layer.getHeight() / 2));
        assertEquals(2f, project.width / (float) project.height, 0.05f);
    }
}
