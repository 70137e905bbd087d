package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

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
import prilaren.com.pack.data.PathManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultActivityTest {

    /** Runs the main looper until the background work has posted what is checked, or 5 s pass. */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Recreated (a rotation), the screen finds its project again and stays. */
    @Test
    public void recreatedScreenKeepsItsProject() {
        Project project = DataManager2.getInstance().createImageProject("/result/red.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("projectId", project.id);
        assertFalse(Robolectric.buildActivity(ResultActivity.class, intent).setup().recreate().get().isFinishing());
    }

    @Test
    public void savesToTheGallerySharesAndGoesHome() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "result-red.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Project project = DataManager2.getInstance().createImageProject(source.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class);
        intent.putExtra("projectId", project.id);
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();

        File cameraDir = new File(PathManager.getInstance().getCameraDir());
        File[] before = cameraDir.listFiles();
        int count = before == null ? 0 : before.length;
        activity.findViewById(com.cerdillac.phototool.R.id.btnSave).performClick();
        waitFor(() -> cameraDir.listFiles() != null && cameraDir.listFiles().length > count);
        File[] saved = cameraDir.listFiles();
        assertEquals(count + 1, saved.length);
        File newest = saved[0];
        for (File f : saved) {
            if (f.lastModified() > newest.lastModified()) newest = f;
        }
        // the file shows up before the worker has finished writing it
        String newestPath = newest.getPath();
        waitFor(() -> BitmapFactory.decodeFile(newestPath) != null);
        Bitmap written = BitmapFactory.decodeFile(newestPath);
        assertEquals(Color.RED, written.getPixel(20, 10));

        activity.findViewById(com.cerdillac.phototool.R.id.btnShare).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        // a content uri of the app's provider, which the receiving app can open
        assertEquals("content", stream.getScheme());
        Bitmap shared = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(stream));
        assertEquals(Color.RED, shared.getPixel(20, 10));

        activity.findViewById(com.cerdillac.phototool.R.id.ivHome).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.getComponent().getClassName().endsWith(".MainActivity"));
    }
}
