/*
 * Describes one template layer read from short JSON keys, with text styling in the nested Extra
 * class. getImagePath resolves the layer image inside a directory. If the file is missing and
 * image holds a "0x"-prefixed color, it first writes a solid-color bitmap at half the layer's size
 * there. getBlend maps the 1-based blendType to a BlendMode and fetches the matching Blend from
 * ConfigManager.
 */
package prilaren.com.pack.bean.template;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import prilaren.com.pack.bean.Blend;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.video.gpuimage.blend.BlendFilter;
import prilaren.com.pack.util.BitmapUtil;

public class TemplateLayer implements Serializable {
    @JsonProperty("ina")
    public boolean ina;
    @JsonProperty("b")
    public int blendType;
    @JsonProperty("a")
    public float alpha;
    /**
     * getImagePath reads indexes 2 and 3 as the width and height for the generated bitmap.
     */
    @JsonProperty("r")
    public float[] rect;
    @JsonProperty("img")
    public String image;
    @JsonProperty("t")
    public int type;
    @JsonProperty("e")
    public Extra extra;

    @JsonProperty("useSvg")
    public String useSvg;
    @JsonProperty("pppp")
    public String[] pppp;
    @JsonProperty("spr")
    public boolean showPlus;
    @JsonProperty("sprOffsetX")
    public float sprOffsetX;
    @JsonProperty("sprOffsetY")
    public float sprOffsetY;

    @JsonIgnore
    public String getImagePath(String imageDir) {
        // 文件不存在且 image 为 0x 开头的颜色值时，生成纯色图片
        File file = new File(imageDir + image);
        if (!file.exists()) {
            // The part after "0x" is prefixed with "#" before parsing, so for example "0xFF8800"
            // becomes "#FF8800".
            if (image.length() > 2 && image.regionMatches(0, "0x", 0, 2)) {
                try {
                    int color = Color.parseColor("#" + image.substring(2));
                    // The cast applies before the division, so a width of 401.7 becomes 401, then
                    // 200. RGB_565 has no alpha channel, and a zero size makes createBitmap throw,
                    // which is caught below.
                    Bitmap bitmap = Bitmap.createBitmap((int) rect[2] / 2, (int) rect[3] / 2, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawColor(color);
                    BitmapUtil.saveBitmap(bitmap, file.getAbsolutePath());
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    System.gc();
                }
            }
        }
        return file.getAbsolutePath();
    }

    @JsonIgnore
    public Blend getBlend() {
        // blendType is 1-based, so 1 selects values()[0]; 0, or a value above the number of modes,
        // throws ArrayIndexOutOfBoundsException.
        BlendFilter.BlendMode blendMode = BlendFilter.BlendMode.values()[blendType - 1];
        return ConfigManager.getInstance().getBlendByMode(blendMode);
    }

    /**
     * Text styling in template units; TextLayer.initExtra converts each value into layer fields.
     */
    public static class Extra implements Serializable {

        public String text;
        public int textAlignment; //0 left 1 center 2 right
        public String textColorHexString;

        public float textSpacing;
        public float lineSpacing;
        public String fontName;

        public String textTextureName; //xxx.png
        public String backgroundColorHexString;
        public float backgroundAlpha;
        public float shadowOffset;// = 5 * shadowOffset
        public float shadowRadius; //= 10*shadowRadius+0.2
        public float shadowAngle; // 角度 = 360*shadowAngle
        public String shadowColorHexString;
        public float shadowOpacity; // 透明 = 255*shadowOpacity
        public float strokeWidth;//  = strokeWidth*30/4
        public String strokeColorHexString;

        public List<String> highlightTextRanges;
    }

}
