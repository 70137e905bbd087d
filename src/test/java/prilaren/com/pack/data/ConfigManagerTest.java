package prilaren.com.pack.data;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.cerdillac.phototool.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import prilaren.com.pack.MyApplication;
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

        File online = new File(tmp.getRoot(), "phototool/config/config.json");
        online.getParentFile().mkdirs();
        Files.write(online.toPath(), "{\"freeLimitRate\":30,\"rating\":5}".getBytes(StandardCharsets.UTF_8));
        CdnServer cdn = new CdnServer(tmp.getRoot());
        cdn.start(Uri.parse(MyApplication.appContext.getString(R.string.cdn_url)).getPort());
        try {
            ConfigManager.getInstance().downloadConfig();
            long end = System.currentTimeMillis() + 10000;
            while (ConfigManager.getInstance().getConfig().rating != 5 && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
        } finally {
            cdn.stop();
        }
        assertEquals(5, ConfigManager.getInstance().getConfig().rating);
        assertEquals(30, StatusData.getInstance().getFreeLimitRate());
    }
}
