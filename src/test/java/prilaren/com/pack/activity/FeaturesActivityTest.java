package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

import prilaren.com.pack.bean.feature.Feature;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.data.DataManager2;

/** A home-screen feature: the photo picked in its album goes to the editor as a project, with the feature. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeaturesActivityTest {

    @Test
    public void aPickedPhotoOpensTheEditorWithTheFeature() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File camera = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera");
        camera.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        File photo = new File(camera, "green.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        NewProjectActivityTest.Media.rows = new String[][]{{photo.getPath(), "green.png", "100", "2000", "2000"}};
        Robolectric.setupContentProvider(NewProjectActivityTest.Media.class, MediaStore.AUTHORITY);
        Feature glitch = null;
        for (Feature feature : ConfigManager.getInstance().getFeatures()) {
            if ("glitch".equals(feature.feature)) glitch = feature;
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeaturesActivity.class).putExtra("feature", glitch);
        FeaturesActivity activity = Robolectric.buildActivity(FeaturesActivity.class, intent).setup().get();
        RecyclerView photos = activity.findViewById(R.id.rvFileItem);
        for (int i = 0; i < 100; i++) {   // the album loads on a worker: the photo comes last
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int count = photos.getAdapter().getItemCount();
        photos.measure(1080, 1920);
        photos.layout(0, 0, 1080, 1920);
        photos.findViewHolderForAdapterPosition(count - 1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(glitch.name, ((Feature) edit.getSerializableExtra("feature")).name);
        Project project = DataManager2.getInstance().findProjectById(edit.getLongExtra("projectId", 0));
        assertNotNull(project);
        Bitmap layer = BitmapFactory.decodeFile(project.layers.get(0).getImagePath(project.id));
        assertEquals(Color.GREEN, layer.getPixel(layer.getWidth() / 2, layer.getHeight() / 2));
    }
}
