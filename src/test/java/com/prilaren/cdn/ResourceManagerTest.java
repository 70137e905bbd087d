/*
 * Serves a version list from a temporary folder through CdnServer, on the port of the app's
 * cdn_url, and has ResourceManager fetch it. It then checks that buildResourceUrl adds ?v= only to
 * paths that appear in the list.
 */
package com.prilaren.cdn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import prilaren.com.pack.MyApplication;
import standin.cdn.CdnServer;

@RunWith(RobolectricTestRunner.class)
public class ResourceManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void onlyResourcesInTheVersionListGetAVersionQuery() throws Exception {
        String cdnUrl = MyApplication.appContext.getString(R.string.cdn_url);
        File versions = new File(tmp.getRoot(), "phototool/gzy/v.json");
        versions.getParentFile().mkdirs();
        // The list has one resource, fonts/Gothic.ttf, at version 7.
        Files.write(versions.toPath(), "{\"fonts/Gothic.ttf\":\"7\"}".getBytes(StandardCharsets.UTF_8));
        CdnServer cdn = new CdnServer(tmp.getRoot());
        cdn.start(Uri.parse(cdnUrl).getPort());
        try {
            CountDownLatch done = new CountDownLatch(1);
            // An array holder, because the callback lambda can only capture effectively final
            // locals.
            boolean[] ok = new boolean[1];
            ResourceManager.getInstance().fetchVersionInfo(true, (success, info) -> {
                ok[0] = success;
                done.countDown();
            });
            // Waits up to 10 seconds for the asynchronous callback instead of assuming it has
            // already run.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertTrue(ok[0]);
        } finally {
            // The server is stopped even when the fetch fails, so the port is freed.
            cdn.stop();
        }

        ResourceManager rm = ResourceManager.getInstance();
        // Spaces around the path are trimmed before lookup. The version info fetched above is
        // still in memory after the server has stopped.
        assertEquals(cdnUrl + "phototool/fonts/Gothic.ttf?v=7", rm.buildResourceUrl(true, " fonts/Gothic.ttf "));
        assertEquals(cdnUrl + "phototool/fonts/Other.ttf", rm.buildResourceUrl(true, "fonts/Other.ttf"));
    }
}
