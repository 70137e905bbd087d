/*
 * Describes a collage background as a type code, a color and an optional fill item, all kept for
 * persistence; the fill item only counts toward pro status when the type is non-zero.
 */
package prilaren.com.pack.bean.collage;

import android.graphics.Color;

import prilaren.com.pack.feature.tool.FillItem;

public class CollageBackground {
    /**
     * Type 0 with white color, so hasBackground is true through the color and hasPro is false
     * through the type.
     */
    public static final CollageBackground Original = new CollageBackground(0, Color.WHITE, null);

    public boolean hasPro(){
        return (type != 0) && fillItem != null && fillItem.pro;
    }

    //return 该背景是否存在，即type，color两者中有一项不为空
    public boolean hasBackground() {
        return (type != 0) || (color != 0);
    }

    // 用于持久化存取
    public int type;
    public int color; //默认背景为透明
    // 图片纹理或图案背景
    public FillItem fillItem;

    public CollageBackground(){}

    public CollageBackground(CollageBackground background){
        // Copies type and color but shares the same FillItem reference.
        this(background.type, background.color, background.fillItem);
    }

    public CollageBackground(int type, int color, FillItem fillItem){
        this.type = type;
        this.color = color;
        this.fillItem = fillItem;
    }
}
