/*
 * Tests DownloadHelper against a CdnServer on the port of cdn_url that serves one font file from a
 * temporary folder. A file that exists downloads byte for byte with its size reported, and a
 * missing one ends in FAIL with no file left. Each test starts its own server in @Before and stops
 * it in @After, so the port is free for the next test.
 */
package prilaren.com.pack.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.cerdillac.phototool.R;
import com.prilaren.cdn.ResourceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import prilaren.com.pack.MyApplication;
import standin.cdn.CdnServer;

/**
 * Resources come from the CDN the app starts with (the cdn_url setting): the stand-in file server
 * serves a folder there.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CdnServer cdn;

    @Before
    public void startCdn() throws Exception {
        File root = tmp.newFolder("cdn");
        File font = new File(root, "phototool/fonts/Gothic.ttf");
        font.getParentFile().mkdirs();
        // Ten ASCII bytes, which is the total the success test expects.
        Files.write(font.toPath(), "font bytes".getBytes(StandardCharsets.UTF_8));
        cdn = new CdnServer(root);
        cdn.start(Uri.parse(MyApplication.appContext.getString(R.string.cdn_url)).getPort());
    }

    @After
    public void stopCdn() {
        cdn.stop();
    }

    private DownloadStatus download(String name, File target, long[] total) throws InterruptedException {
        // The URL comes from ResourceManager, so the test also relies on it mapping fonts/<name>
        // to phototool/fonts/<name> under the served root.
        String url = ResourceManager.getInstance().buildResourceUrl(true, "fonts/" + name);
        CountDownLatch done = new CountDownLatch(1);
        DownloadStatus[] result = new DownloadStatus[1];
        DownloadHelper.getInstance().download(name, url, target.getPath(), (tag, cur, all, status) -> {
            // ING is only progress; the first other status records the result and total and
            // releases the latch.
            if (status != DownloadStatus.ING) {
                result[0] = status;
                total[0] = all;
                done.countDown();
            }
        });
        // Fails after 10 seconds without a final status instead of hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void downloadsTheResourceFromTheConfiguredCdn() throws Exception {
        File target = new File(tmp.getRoot(), "fonts/Gothic.ttf");
        long[] total = new long[1];

        assertEquals(DownloadStatus.SUCCESS, download("Gothic.ttf", target, total));
        assertArrayEquals("font bytes".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(target.toPath()));
        // The total reported with the final status is the 10 bytes of "font bytes".
        assertEquals(10, total[0]);
    }

    @Test
    public void aMissingResourceFailsAndLeavesNoFile() throws Exception {
        File target = new File(tmp.getRoot(), "fonts/Missing.ttf");
        long[] total = new long[1];

        assertEquals(DownloadStatus.FAIL, download("Missing.ttf", target, total));
        // A failed download reports -1 as its total.
        assertEquals(-1, total[0]);
        // No partial file is left at the target path after the failure.
        assertFalse(target.exists());
    }
}
