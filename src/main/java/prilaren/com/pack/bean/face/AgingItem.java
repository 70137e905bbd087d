/*
 * Jackson fills the public fields from the config. The two @JsonIgnore getters are derived from
 * texture and are kept out of that mapping.
 */
package prilaren.com.pack.bean.face;

import com.fasterxml.jackson.annotation.JsonIgnore;

import com.prilaren.cdn.ResourceManager;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.download.DownloadStatus;

/**
 * One aging look from config/cfg_aging_categories.json: the preview and vertices come from the
 * assets, the texture from the assets or, when not bundled, from a download.
 */
public class AgingItem {
    public String name;
    public String preview;
    public String texture;
    public String vertices;
    public boolean pro;
    /**
     * Starts as FAIL until other code updates it.
     */
    public DownloadStatus downloadState = DownloadStatus.FAIL;

    public AgingItem() {
    }

    @JsonIgnore
    public String getImageUrl() {
        // The download URL and the local path use the same aging/ file name, so a download lands
        // where getImagePath looks.
        return ResourceManager.getInstance().buildResourceUrl(true, "aging/" + texture);
    }

    @JsonIgnore
    public String getImagePath() {
        // Built by plain string concatenation, so the images directory path must end with a
        // separator.
        return PathManager.getInstance().getImagesDir() + "aging/" + texture;
    }
}
