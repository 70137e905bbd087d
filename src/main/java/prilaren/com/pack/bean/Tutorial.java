/*
 * Data model for a tutorial: a name, title and image, plus a list of guide steps, each an image or
 * video file. The public fields are shaped for Jackson, while the @JsonIgnore getters work out
 * values on demand and stay out of serialisation. Localized names, titles and tips come from
 * AppUtil.getLocalizedName, which gets the plain string as its second argument.
 */
package prilaren.com.pack.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.prilaren.cdn.ResourceManager;

import java.io.Serializable;
import java.util.List;

import prilaren.com.pack.bean.template.LocalizedCategory;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.util.AppUtil;

public class Tutorial implements Serializable {
    public int id;
    public String name;
    public LocalizedCategory localizedName;
    public String image;
    public List<Guide> guides;
    public String title;
    public LocalizedCategory localizedTitle;
    public boolean willHideFromTutorial;

    @JsonIgnore
    public String getImagePath() {
        // Builds a URI into the bundled assets under tutorials/; a null image ends the path with
        // the text null.
        return "file:///android_asset/tutorials/" + image;
    }

    @JsonIgnore
    public String getLcName() {
        return AppUtil.getLocalizedName(localizedName, name);
    }

    @JsonIgnore
    public String getLcTitle() {
        return AppUtil.getLocalizedName(localizedTitle, title);
    }

    public static class Guide implements Serializable {
        public String guideName;
        public LocalizedCategory localizedName;
        public String guideTips;
        public LocalizedCategory localizedTips;
        public Type type;
        public String fileName;

        @JsonIgnore
        public String getFileAsset() {
            return "tutorials/" + fileName;
        }

        @JsonIgnore
        public String getFilePath() {
            return PathManager.getInstance().getVideosDir() + "tutorials/" + fileName;
        }

        @JsonIgnore
        public String getFileUrl() {
            return ResourceManager.getInstance().buildResourceUrl(true, "tutorials/" + fileName);
        }

        @JsonIgnore
        public String getLcName() {
            return AppUtil.getLocalizedName(localizedName, guideName);
        }

        @JsonIgnore
        public String getLcTips() {
            return AppUtil.getLocalizedName(localizedTips, guideTips);
        }
    }

    public enum Type {
        IMAGE, VIDEO
    }
}
