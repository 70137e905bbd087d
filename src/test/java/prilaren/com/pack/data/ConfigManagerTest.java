/*
 * Tests ConfigManager against a local CdnServer. The bundled config answers until downloadConfig
 * fetches the served one, and loadAll parses every shipped config, whose watercolour, exposure and
 * sky items then download and unzip their op lists. The server listens on the port of the app's
 * cdn_url string, so the app's own resource URLs reach it unchanged. Each test starts the server
 * inside try and stops it in finally, so a failed download never leaves the port bound for later
 * tests.
 */
package prilaren.com.pack.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Environment;

import com.cerdillac.phototool.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.EffectGroup;
import prilaren.com.pack.bean.Exposure;
import prilaren.com.pack.bean.SkyFilter;
import prilaren.com.pack.bean.Watercolor;
import prilaren.com.pack.bean.adjust.HSLColorIcon;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.member.StatusData;
import standin.cdn.CdnServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theBundledConfigServesUntilTheCdnOneIsDownloadedWithItsFreeLimitRate() throws Exception {
        // the CDN is not up yet: the bundled config/config.json answers
        assertEquals(0, ConfigManager.getInstance().getConfig().rating);

        // The file sits at phototool/config/config.json under the served root, the path that
        // downloadConfig fetches in this test.
        File online = new File(tmp.getRoot(), "phototool/config/config.json");
        online.getParentFile().mkdirs();
        Files.write(online.toPath(), "{\"freeLimitRate\":30,\"rating\":5}".getBytes(StandardCharsets.UTF_8));
        CdnServer cdn = new CdnServer(tmp.getRoot());
        // Only the port is read from cdn_url, so the server answers wherever the app's built URLs
        // point.
        cdn.start(Uri.parse(MyApplication.appContext.getString(R.string.cdn_url)).getPort());
        try {
            ConfigManager.getInstance().downloadConfig();
            // The config arrives asynchronously, so the test polls every 50 ms for up to 10
            // seconds until rating turns 5; on timeout, the assertion below reports the old value.
            long end = System.currentTimeMillis() + 10000;
            while (ConfigManager.getInstance().getConfig().rating != 5 && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
        } finally {
            cdn.stop();
        }
        assertEquals(5, ConfigManager.getInstance().getConfig().rating);
        // The served freeLimitRate of 30 is passed on to StatusData, so applying the download
        // updates more than the config object.
        assertEquals(30, StatusData.getInstance().getFreeLimitRate());
    }

    /** A zip of one folder holding an op list (one "blend" op) under the name its reader opens. */
    public static void opsZip(File zip, String opsPath) throws Exception {
        // Parent folders are made first, because FileOutputStream cannot create a file in a
        // directory that does not exist.
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // opsPath is the entry name inside the zip, such as 1/1.json, so unzipping creates
            // that folder with the op list in it.
            out.putNextEntry(new ZipEntry(opsPath));
            out.write("[{\"type\":\"blend\",\"name\":\"SCREEN\",\"image\":\"a.png\",\"percent\":0.8}]"
                    .getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
    }

    /**
     * Blocks until DownloadHelper reports a status other than ING, and returns null after 10
     * seconds so the caller's equality check fails instead of hanging; the url also serves as the
     * download's name.
     */
    private static DownloadStatus download(String url, String path) throws InterruptedException {
        BlockingQueue<DownloadStatus> done = new LinkedBlockingQueue<>();
        // The callback may run many times with ING progress; only the final status is queued.
        DownloadHelper.getInstance().download(url, url, path, (name, at, total, status) -> {
            if (status != DownloadStatus.ING) {
                done.add(status);
            }
        });
        return done.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void everyConfigLoadsAndTheDownloadedOpListsRead() throws Exception {
        // External storage is marked mounted before loadAll, because the item file paths used
        // below rely on it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConfigManager cm = ConfigManager.getInstance();
        cm.loadAll();
        List<String> groups = new ArrayList<>();
        for (EffectGroup group : cm.getEffectGroups()) {
            groups.add(group.category);
        }
        // The list pins both the group names and their order as the bundled config gives them.
        assertEquals(Arrays.asList("Featured", "Malfunction", "Glitch", "Rhythm", "Psychedelic", "Art"), groups);
        // Calls each icon's colour getters, so any exception they raise on a loaded entry fails
        // the test here.
        for (HSLColorIcon icon : cm.getHslColorIcons()) {
            icon.getColorStartH();
            icon.getColorEndL();
        }
        assertEquals(8, cm.getHslColorIcons().size());
        assertTrue(cm.getVipFeatures().size() > 0);

        // the zips the watercolour, double-exposure and sky items download, where the CDN serves them
        File root = tmp.newFolder("cdn");
        // Each zip is placed at the phototool/ path that the matching item's getFileUrl requests,
        // with the entry name its reader opens after unzipping.
        opsZip(new File(root, "phototool/watercolors/1.zip"), "1/1.json");
        opsZip(new File(root, "phototool/exposures/1.zip"), "1/1.json");
        opsZip(new File(root, "phototool/skyFilter/sunset.zip"), "sunset/filter.json");
        CdnServer cdn = new CdnServer(root);
        cdn.start(Uri.parse(MyApplication.appContext.getString(R.string.cdn_url)).getPort());
        Watercolor watercolor = cm.getWatercolors().get(0);
        Exposure exposure = cm.getExposures().get(0);
        // Only the first item of each list is used, and each must match one of the zips written
        // above.
        SkyFilter sky = cm.getSkyFilterGroups().get(0).skyFilters.get(0);
        try {
            assertEquals(DownloadStatus.SUCCESS, download(watercolor.getFileUrl(), watercolor.getFileZipPath()));
            assertEquals(DownloadStatus.SUCCESS, download(exposure.getFileUrl(), exposure.getFileZipPath()));
            assertEquals(DownloadStatus.SUCCESS, download(sky.getFileUrl(), sky.getFileZipPath()));
        } finally {
            cdn.stop();
        }
        // Unzipping only reads the downloaded files, so it can run after the server stops; &&
        // stops at the first item that fails.
        assertTrue(watercolor.unZipFile() && exposure.unZipFile() && sky.unZipFile());
        // All three readers parse the same blend op; each is checked through a different field:
        // name, image and percent.
        assertEquals("SCREEN", watercolor.getFilters().get(0).name);
        assertEquals("a.png", exposure.getFilters().get(0).image);
        assertEquals(0.8f, sky.getOps().get(0).percent, 0f);
    }
}
