/*
 * Holds one word art style as read from config and resolves its three decoration images: the
 * resource server URL to fetch each from, the path it is saved to, and whether it still has to be
 * fetched. All three images go through the same private helpers and differ only in the name
 * passed.
 */
package prilaren.com.pack.feature.text;

import android.text.TextUtils;

import com.prilaren.cdn.ResourceManager;

import java.io.File;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.util.StorageUtil;

/**
 * One word art style of config/cfg_wordart_items.json. Its header, footer and bottom images
 * live in assets/wordart/textornament/ or, once downloaded, in the ".wordart/textornament"
 * storage folder.
 */
public class TextArtItem {
    public String name;
    public String fontName;
    /**
     * 0 left, 1 centre, 2 right.
     */
    public int textAlignment = 1;
    public String textColorHexString = "#FFFFFF";
    public String textTextureName;

    public float strokeWidth;
    public String strokeColorHexString;

    public float shadowOffset;
    public float shadowRadius;
    public double shadowOpacity;
    /**
     * A fraction of a full turn.
     */
    public double shadowAngle;
    public String shadowColorHexString;

    public String backgroundColorHexString;
    public double backgroundAlpha;

    public float lineSpacing;
    public float textSpacing;

    public String headerImageName;
    public String footerImageName;
    public String bottomImageName;
    /**
     * Top, left, bottom and right insets of the text on the bottom image, as fractions of its
     * size; null when the config gives none.
     */
    public float[] bottomImageInsets;

    public boolean isSelect;
    /**
     * FAIL until a download state is set.
     */
    public DownloadStatus downloadState = DownloadStatus.FAIL;

    public TextArtItem() {
    }

    /**
     * Returns the array itself, not a copy, so changing it changes the item.
     */
    public float[] bottomInsets() {
        return bottomImageInsets;
    }

    public String getHeaderUrl() {
        return getImageUrl(headerImageName);
    }

    public String getFooterUrl() {
        return getImageUrl(footerImageName);
    }

    public String getBottomUrl() {
        return getImageUrl(bottomImageName);
    }

    public String getHeaderLocalPath() {
        return getImageLocalPath(headerImageName);
    }

    public String getFooterLocalPath() {
        return getImageLocalPath(footerImageName);
    }

    public String getBottomLocalPath() {
        return getImageLocalPath(bottomImageName);
    }

    /**
     * Returns imageState's 0, 1 or 2, not a yes or no.
     */
    public int isHeaderDownload() {
        return imageState(headerImageName);
    }

    public int isFooterDownload() {
        return imageState(footerImageName);
    }

    public int isBottomDownload() {
        return imageState(bottomImageName);
    }

    private static String getImageUrl(String imageName) {
        return ResourceManager.getInstance().buildResourceUrl(true, "wordart/textornament/" + imageName);
    }

    private static String getImageLocalPath(String imageName) {
        // The name is appended straight to the folder StorageUtil returns.
        return StorageUtil.getSubDir(".wordart/textornament") + imageName;
    }

    /**
     * 0: the image must be downloaded; 1: it is on disk; 2: there is no image, or it is in assets.
     */
    private static int imageState(String imageName) {
        // Checked first, so an item without this image never counts as needing a download.
        if (TextUtils.isEmpty(imageName)) {
            return 2;
        }
        // A copy on disk is reported before the assets are searched.
        if (new File(getImageLocalPath(imageName)).exists()) {
            return 1;
        }
        try {
            // Lists the assets folder on every call; if listing throws, the exception is dropped
            // and the image counts as needing a download.
            String[] names = MyApplication.appContext.getAssets().list("wordart/textornament");
            if (names != null) {
                for (String n : names) {
                    // Exact, case-sensitive match on the whole file name.
                    if (n.equals(imageName)) {
                        return 2;
                    }
                }
            }
        } catch (Exception e) {
        }
        // A name found neither on disk nor in assets, such as one just added to the config,
        // returns 0.
        return 0;
    }
}
