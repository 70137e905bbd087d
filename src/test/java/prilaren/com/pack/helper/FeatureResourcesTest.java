/*
 * Checks FeatureHandlerHelper.checkResources for art features. Mosaic's style model fails to
 * download while no server runs, then downloads from a CdnServer to an absolute path. Sketch's
 * style is already SUCCESS and reports ready straight away. The check helper waits on both the
 * main looper and real time, because the answer can come from a worker or from a posted task.
 */
package prilaren.com.pack.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.cerdillac.phototool.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.ArtStyle;
import prilaren.com.pack.bean.feature.Feature;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.download.DownloadStatus;
import standin.cdn.CdnServer;

@RunWith(RobolectricTestRunner.class)
public class FeatureResourcesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Finds a loaded feature by exact name; an unknown name fails the test with that name.
     */
    private static Feature feature(String name) {
        for (Feature f : ConfigManager.getInstance().getFeatures()) {
            if (f.name.equals(name)) return f;
        }
        throw new AssertionError(name);
    }

    /** Runs the check and waits (main looper included) for its answer. */
    private static Boolean check(Feature feature) throws InterruptedException {
        Boolean[] ready = new Boolean[1];
        FeatureHandlerHelper.checkResources(feature, false, null, (isReady, dialog) -> ready[0] = isReady);
        // Up to 200 rounds of idling the main looper and sleeping 50 ms, about 10 seconds; null is
        // returned if no answer came.
        for (int i = 0; i < 200 && ready[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return ready[0];
    }

    @Test
    public void artFeatureFetchesItsStyleModelFromTheCdnAndEngineStylesNeedNone() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // the app's folders
        Feature mosaic = feature("Mosaic");
        ArtStyle style = ConfigManager.getInstance().getArtStyleById(mosaic.params.filterId);
        // Deleting the model and setting FAIL make the check attempt a fresh download rather than
        // reuse a file or an earlier state.
        new File(style.getModelPath()).delete();
        style.downloadState = DownloadStatus.FAIL;
        assertEquals(Boolean.FALSE, check(mosaic));   // the CDN is not running: the download fails

        // Written at phototool/artstyle/<model> under the served root, which is where the style's
        // download finds it in this test.
        File model = new File(tmp.getRoot(), "phototool/artstyle/" + style.model);
        model.getParentFile().mkdirs();
        Files.write(model.toPath(), "model".getBytes(StandardCharsets.UTF_8));
        CdnServer cdn = new CdnServer(tmp.getRoot());
        cdn.start(Uri.parse(MyApplication.appContext.getString(R.string.cdn_url)).getPort());
        try {
            assertEquals(Boolean.TRUE, check(mosaic));
        } finally {
            cdn.stop();
        }
        File downloaded = new File(style.getModelPath());
        // getModelPath must be absolute, not relative to the working folder.
        assertTrue(downloaded.isAbsolute());
        assertEquals("model", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));

        Feature sketch = feature("Sketch");
        // Sketch's style is already SUCCESS, and the server has stopped, so this check must pass
        // without a download.
        assertEquals(DownloadStatus.SUCCESS, ConfigManager.getInstance().getArtStyleById(sketch.params.filterId).downloadState);
        assertEquals(Boolean.TRUE, check(sketch));
    }
}
