/*
 * A demo picture addressed by its preview name, from which both a remote resource URL and a local
 * cache path are built.
 */
package prilaren.com.pack.bean;

import com.prilaren.cdn.ResourceManager;

import prilaren.com.pack.util.StorageUtil;

public class PictureDemoItem extends FileItem {
    private static final String TAG = "PictureDemoItem";

    public String preview;

    public PictureDemoItem(String preview) {
        super("", preview, "");
        this.preview = preview;
        // The one-argument form starts with an empty file path and then swaps in the local cache
        // path.
        setFilePath(getLocalPath());
    }

    public PictureDemoItem(String name, String preview, String filePath) {
        super(name, preview, filePath);
        this.preview = preview;
    }

    public String getImageUrl() {
        return ResourceManager.getInstance().buildResourceUrl(true, "pictureDemo/" + preview);
    }

    public String getLocalPath() {
        // Ampersands become underscores, so a&b.jpg is stored as a_b.jpg in the .pictureDemo
        // folder.
        String filePath = preview.replace("&", "_");
        return StorageUtil.getSubDir(".pictureDemo") + filePath;
    }
}
