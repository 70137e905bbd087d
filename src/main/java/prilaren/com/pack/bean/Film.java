/*
 * Describes one film effect and maps its image names to locations. The thumbnail comes from the
 * bundled assets, the LUT image from an asset-relative path, and the overlay image from a resource
 * URL, with its downloaded copy stored under the images directory. The shared original preset has
 * id 0, no inner or overlay image, and a success download state.
 */
package prilaren.com.pack.bean;

import com.cerdillac.phototool.R;

import com.fasterxml.jackson.annotation.JsonIgnore;

import com.prilaren.cdn.ResourceManager;
import prilaren.com.pack.MyApplication;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.download.DownloadStatus;

public class Film
{
    /**
     * Built from MyApplication.appContext at class load, so the context must exist before Film is
     * first used.
     */
    public static Film original = new Film(0, MyApplication.appContext.getString(R.string.Normal), "original.png", "original.png", null, null, 0, DownloadStatus.SUCCESS);
    public int id;
    public String title;
    public String thumbnail;
    public String lutImg;
    public String innerImg;
    public String overImg;
    public int state;

    /**
     * Starts at 0.3 for every instance; neither constructor sets it.
     */
    public float alphaPercent = .3f;
    public DownloadStatus downloadState = DownloadStatus.FAIL;

    public Film()
    {
    }

    public Film(int id, String title, String thumbnail, String lutImg, String innerImg, String overImg, int state, DownloadStatus downloadState)
    {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
        this.lutImg = lutImg;
        this.innerImg = innerImg;
        this.overImg = overImg;
        this.state = state;
        this.downloadState = downloadState;
    }

    @JsonIgnore
    public String getThumbnailPath()
    {
        return "file:///android_asset/film/thumbnail/" + thumbnail;
    }

    @JsonIgnore
    public String getImageUrl()
    {
        // The remote URL and the local path both come from overImg alone, so they always name the
        // same file.
        return ResourceManager.getInstance().buildResourceUrl(true, "film/" + overImg);
    }

    @JsonIgnore
    public String getImagePath()
    {
        return PathManager.getInstance().getImagesDir() + "film/" + overImg;
    }

    @JsonIgnore
    public String getLutPath()
    {
        // Relative to the assets root, unlike getImagePath, which is an absolute local path.
        return "film/lutImg/" + lutImg;
    }
}
