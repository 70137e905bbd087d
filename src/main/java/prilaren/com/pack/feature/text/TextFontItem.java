/*
 * Plain holder for one font, filled from config or for an imported file; getFitName derives the
 * thumbnail name from the file name.
 */
package prilaren.com.pack.feature.text;

import prilaren.com.pack.download.DownloadStatus;

/**
 * One font of config/cfg_font_categories.json (or one font the user imported). The file lives
 * in assets/font/ or, once downloaded, in the ".font" storage folder.
 */
public class TextFontItem {
    public String name;
    public String file;
    public String displayCode;
    public boolean pro;
    public int byteCount;
    /**
     * Above 0 for a Chinese font: its place among the Chinese fonts.
     */
    public int chinese;

    public String category;
    public boolean isSelect;
    public DownloadStatus downloadState = DownloadStatus.FAIL;

    /**
     * Set for a font imported from the device.
     */
    public String displayName;
    public String importFontLocalPath;

    public TextFontItem() {
    }

    /**
     * Returns chinese as it stands: 0 or below for a font that is not Chinese.
     */
    public int chineseFontFlag() {
        return chinese;
    }

    /**
     * The file name without its extension: the name of the font's thumbnail.
     */
    public String getFitName() {
        if (file == null) {
            return name;
        }
        // Cuts at the last dot only: "a.b.ttf" gives "a.b", a name with no dot is kept whole, and
        // a null file falls back to name.
        int index = file.lastIndexOf(".");
        return index < 0 ? file : file.substring(0, index);
    }
}
