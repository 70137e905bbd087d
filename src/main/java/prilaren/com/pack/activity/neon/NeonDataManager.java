/*
 * Holds the neon groups parsed from the bundled config/neon.json asset, loaded lazily on the first
 * request, and runs downloads of an item's pictures on a ThreadUtil task. getGroups and download
 * are independent: the first reads the asset, and the second goes through DownloadHelper and
 * reports through a DownloadCallback.
 */
package prilaren.com.pack.activity.neon;

import com.alibaba.fastjson.JSON;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.o.s0.DownloadCallback;
import prilaren.com.pack.util.AssetCopier;
import prilaren.com.pack.util.ThreadUtil;

/**
 * The neon resource list (config/neon.json) and the download of an item's up and down pictures
 * from the CDN into the .neon folder.
 */
public class NeonDataManager {

    private static final String CONFIG_PATH = "config/neon.json";
    private static final NeonDataManager instance = new NeonDataManager();

    private List<NeonGroup> groups;

    public static NeonDataManager getInstance() {
        return instance;
    }

    /**
     * The list is parsed once and then cached. A read or parse failure, or JSON that parses to
     * null, leaves an empty list that is cached too, so the asset is not read again for the life
     * of the process.
     */
    public synchronized List<NeonGroup> getGroups() {
        if (groups == null) {
            try {
                InputStream is = AssetCopier.INSTANCE.openAsset(CONFIG_PATH);
                groups = JSON.parseArray(FileUtils.readStreamToString(is), NeonGroup.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (groups == null) {
                groups = new ArrayList<>();
            }
        }
        return groups;
    }

    /**
     * Fetches, one after the other, the pictures of item that are neither downloaded nor bundled;
     * reports the share done after each and, at the end, whether all arrived.
     */
    public static void download(NeonItem item, DownloadCallback callback) {
        ThreadUtil.execute(() -> {
            List<NeonItem.NeonPicItem> missing = new ArrayList<>();
            if (item.pics != null) {
                for (NeonItem.NeonPicItem pic : item.pics) {
                    // Only pictures in state 0 count as missing. If none are missing, no progress
                    // is reported and onFinish(true) is called straight away.
                    if (pic.getDownloadState() == 0) {
                        missing.add(pic);
                    }
                }
            }
            boolean success = true;
            // The loop stops at the first failed download, but progress for that picture is still
            // reported. With three missing pictures all succeeding, progress goes 1/3, 2/3, then
            // 1.0. Both callbacks are called from inside the ThreadUtil task and are not posted to
            // any particular thread.
            for (int i = 0; i < missing.size() && success; i++) {
                NeonItem.NeonPicItem pic = missing.get(i);
                success = DownloadHelper.getInstance().downloadSync(pic.name, pic.getSourceUrl(),
                        new File(pic.getSourceLocalPath()));
                callback.onProgress((i + 1) / (float) missing.size());
            }
            callback.onFinish(success);
        });
    }
}
