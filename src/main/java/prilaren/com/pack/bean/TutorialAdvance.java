/*
 * Data model for an advanced tutorial: a show file, which is an image or a video, a list of guide
 * steps and a list of material files. Each of these resolves, under tutorialsAdvance/, to a
 * bundled asset name, a local path in PathManager's videos directory and a ResourceManager URL.
 * Download state is kept only in memory through @JsonIgnore: the tutorial caches whether its show
 * file is on disk, and each Material holds its own DownloadStatus.
 */
package prilaren.com.pack.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.prilaren.cdn.ResourceManager;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import prilaren.com.pack.bean.template.LocalizedCategory;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.util.AppUtil;
import prilaren.com.pack.download.DownloadStatus;

public class TutorialAdvance implements Serializable {
    public String name;
    public String showName;
    public LocalizedCategory localizedCategory;
    public Type showType;
    public List<Guide> guides;
    public List<Material> materials;
    public int id;
    /**
     * Cached flag that isDownloaded latches to true once the show file is found.
     */
    @JsonIgnore
    private boolean isDownloaded;

    /**
     * Checks the disk only while the flag is false, so after the first hit File.exists is not
     * called again. Only getShowPath is checked, not the guide or material files.
     * setDownloaded(false) clears the flag, but the next call sets it again if the file is still
     * there.
     */
    @JsonIgnore
    public boolean isDownloaded() {
        if (!isDownloaded && new File(getShowPath()).exists()) {
            isDownloaded = true;
        }
        return isDownloaded;
    }

    @JsonIgnore
    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    /**
     * Separate from Tutorial.Type, although both list IMAGE and VIDEO.
     */
    public enum Type {IMAGE, VIDEO}

    @JsonIgnore
    public String getLocalizedZhName() {
        return AppUtil.getLocalizedNameZh(localizedCategory, name);
    }

    @JsonIgnore
    public String getLocalizedName() {
        return AppUtil.getLocalizedName(localizedCategory, name);
    }

    @JsonIgnore
    public String getShowAsset() {
        return "file:///android_asset/tutorialsAdvance/" + this.showName;
    }

    @JsonIgnore
    public String getShowPath() {
        return PathManager.getInstance().getVideosDir() + "tutorialsAdvance/" + this.showName;
    }

    @JsonIgnore
    public String getShowUrl() {
        return ResourceManager.getInstance().buildResourceUrl(true, "tutorialsAdvance/" + this.showName);
    }

    public static class Material implements Serializable {
        public String fileName;

        @JsonIgnore
        public DownloadStatus downloadState = DownloadStatus.FAIL;

        @JsonIgnore
        public String getFileAsset() {
            return "tutorialsAdvance/materials/" + this.fileName;
        }

        @JsonIgnore
        public String getFilePath() {
            return PathManager.getInstance().getVideosDir() + "tutorialsAdvance/materials/" + this.fileName;
        }

        @JsonIgnore
        public String getFileUrl() {
            return ResourceManager.getInstance().buildResourceUrl(true, "tutorialsAdvance/materials/" + this.fileName);
        }
    }

    public static class Guide implements Serializable {
        public Type type;
        public String fileName;
        public String guideName;
        public String guideTips;
        public LocalizedCategory localizedCategoryName;
        public LocalizedCategory localizedCategoryTips;

        @JsonIgnore
        public String getLocalizedName() {
            return AppUtil.getLocalizedName(localizedCategoryName, guideName);
        }

        @JsonIgnore
        public String getLocalizedTips() {
            return AppUtil.getLocalizedName(localizedCategoryTips, guideTips);
        }

        @JsonIgnore
        public String getFileAsset() {
            return "tutorialsAdvance/" + this.fileName;
        }

        @JsonIgnore
        public String getFilePath() {
            return PathManager.getInstance().getVideosDir() + "tutorialsAdvance/" + this.fileName;
        }

        @JsonIgnore
        public String getFileUrl() {
            return ResourceManager.getInstance().buildResourceUrl(true, "tutorialsAdvance/" + this.fileName);
        }
    }
}
