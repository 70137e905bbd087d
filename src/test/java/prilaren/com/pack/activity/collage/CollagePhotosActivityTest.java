package prilaren.com.pack.activity.collage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CollagePhotosActivityTest {

    /** The device's photo library as MediaStore answers it: one row per path, newest first. */
    public static class Photos extends ContentProvider {
        static List<String> paths;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED});
            for (int i = 0; i < paths.size(); i++) {
                String p = paths.get(i);
                cursor.addRow(new Object[]{p, p.substring(p.lastIndexOf('/') + 1), 1, 900 - i, 900 - i});
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Serves paths as the device's photos and returns the picker's photo grid once it is filled. */
    static RecyclerView openGrid(CollagePhotosActivity activity) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.rvFileItem);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        return grid;
    }

    /** Lays the list out (a pick rebinds every tile) and taps the item at position. */
    static void tap(RecyclerView list, int position) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static void servePhotos(List<String> paths) {
        Photos.paths = paths;
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Photos());
    }

    /** Toolbox: pick three photos, Next opens the collage with them in the order picked. */
    @Test
    public void nextOpensTheCollageWithThePickedPaths() throws Exception {
        servePhotos(Arrays.asList("/sdcard/DCIM/Camera/a.png", "/sdcard/DCIM/Camera/b.png", "/sdcard/DCIM/Camera/c.png"));
        CollagePhotosActivity activity = Robolectric.buildActivity(CollagePhotosActivity.class,
                new Intent().putExtra("selectPhotosCount", 10)).setup().get();
        RecyclerView grid = openGrid(activity);

        tap(grid, 2);
        tap(grid, 0);
        tap(grid, 1);
        activity.findViewById(R.id.btnNext).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/c.png", "/sdcard/DCIM/Camera/a.png", "/sdcard/DCIM/Camera/b.png"),
                next.getStringArrayListExtra("imagePaths"));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
