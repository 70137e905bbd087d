/*
 * Plain record filled from the fill configs, plus a download state that exists only at run time.
 */
package prilaren.com.pack.feature.tool;

import com.alibaba.fastjson.annotation.JSONField;

import prilaren.com.pack.download.DownloadStatus;

/**
 * A gradient or texture fill from the fill configs: its image and thumbnail file names; pro items
 * need the VIP.
 */
public class FillItem {
    public String img;
    public String thumb;
    public boolean pro;

    /**
     * Excluded from JSON both ways, so every parsed item starts as FAIL until something updates
     * it.
     */
    @JSONField(serialize = false, deserialize = false)
    public DownloadStatus downloadState = DownloadStatus.FAIL;
}
