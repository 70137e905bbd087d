/*
 * Describes a canvas size preset with a name, dimensions, thumbnail, shape type and optional crop
 * rectangle. It also fixes a device-wide MAX_SIZE from total memory when the class loads.
 */
package prilaren.com.pack.bean;

import android.graphics.RectF;

import com.cerdillac.phototool.R;

import com.fasterxml.jackson.annotation.JsonIgnore;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.util.MemoryUtil;

public class CanvasSize {
    /**
     * Built during class initialization from a string resource, so MyApplication.appContext must
     * be set first.
     */
    public static CanvasSize Original = new CanvasSize(0, MyApplication.appContext.getString(R.string.Original),1000, 1000,"resize_icon_original.png", 0, null);
    public static int MAX_SIZE = 1920;

    public int id;
    public String name;
    public int width, height;
    public String thumbnail;
    public int shapeType;
    public RectF cropRect;

    static {
        // Runs after the 1920 field initializer and replaces it. Total memory is divided by
        // 1024^3, and the comparisons are strict: 3 gives 2048, exactly 4 also gives 2048, and 1
        // or less gives 1080.
        float gb = (float) MemoryUtil.getTotalMemory() / (1024 * 1024 * 1024);
        if (gb > 6) {
            //6G以上
            MAX_SIZE = 4096;
        } else if (gb > 4) {
            //4G以上
            MAX_SIZE = 3072;
        } else if (gb > 2) {
            //2G以上
            MAX_SIZE = 2048;
        } else if (gb > 1) {
            //1G以上
            MAX_SIZE = 1920;
        } else {
            MAX_SIZE = 1080;
        }
    }

    public CanvasSize(){}

    public CanvasSize(CanvasSize size) {
        this(size.id, size.name, size.width, size.height, size.thumbnail, size.shapeType, size.cropRect);
    }

    public CanvasSize(int id, String name, int width, int height, String thumbnail, int shapeType, RectF cropRect) {
        this.id = id;
        this.name = name;
        this.width = width;
        this.height = height;
        this.thumbnail = thumbnail;
        this.shapeType = shapeType;
        // The crop rect is copied, so instances never share a RectF, and null stays null.
        if(cropRect != null){
            this.cropRect = new RectF(cropRect);
        }
    }

    @JsonIgnore
    public String getThumbnailPath() {
        return "file:///android_asset/canvasSize/thumbnail/" + thumbnail;
    }
}
