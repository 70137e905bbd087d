/*
 * Holds an optional shadow and an optional highlight color selection and offers two fixed
 * six-swatch palettes to choose them from. A null field means nothing is chosen, and the copy
 * constructor copies each chosen swatch rather than sharing it.
 */
package prilaren.com.pack.bean.adjust;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

public class Highlight {
    /**
     * Shadow swatches use ids 7 to 12, and each starts at half its maxPercent, e.g. 0.25f gives
     * 0.125f. Arrays.asList makes the list fixed-size, and its elements are shared objects.
     */
    public static final List<ColorIconInfo> shadowsColors = Arrays.asList(
            new ColorIconInfo(7, "#FFFF4D51",  "红色", 0.25f, "#FFFFFFFF", "#FFFB2319"),
            new ColorIconInfo(8, "#FFFFB177", "橙色", 0.21f, "#FFFFFFFF", "#FFFF8400"),
            new ColorIconInfo(9,"#FFFFC000", "黄色", 0.25f, "#FFFFFFFF", "#FFFFD800"),
            new ColorIconInfo(10,"#FF7FFF7F",  "绿色", 0.26f, "#FFFFFFFF", "#FF82D92D"),
            new ColorIconInfo(11,"#FF001EFF", "蓝色", 0.4f, "#FFFFFFFF", "#FF4561EC"),
            new ColorIconInfo(12,"#FF973F8B",  "紫色", 0.4f, "#FFFFFFFF", "#FF9F32E5")
    );

    /**
     * Highlight swatches use ids 1 to 6; the entries with maxPercent 1 start at 0.5f.
     */
    public static final List<ColorIconInfo> highlightColors = Arrays.asList(
            new ColorIconInfo(1,"#FFFFCB82", "奶油", 1, "#FFFFFFFF", "#FFFF8E74"),
            new ColorIconInfo(2,"#FFFFB177","橙色", 0.81f, "#FFFFFFFF", "#FFFF8400"),
            new ColorIconInfo(3,"#FFFFC000", "黄色", 0.4f, "#FFFFFFFF", "#FFFFD800"),
            new ColorIconInfo(4,"#FF7FFF7F", "绿色", 1, "#FFFFFFFF", "#FF82D92D"),
            new ColorIconInfo(5,"#FF00C4FF", "蓝色", 0.25f, "#FFFFFFFF", "#FF4561EC"),
            new ColorIconInfo(6,"#FFCC32E8", "洋红", 0.41f, "#FFFFFFFF", "#FF9F32E5")
    );

    @Nullable
    public ColorIconInfo shadow;
    @Nullable
    public ColorIconInfo highlight;

    public Highlight(){}

    /**
     * A null argument yields an empty Highlight. The nested copies mean that changing the copy's
     * percent leaves the source's swatches untouched.
     */
    public Highlight(Highlight highlight){
        if(highlight != null){
            if(highlight.shadow != null){
                this.shadow = new ColorIconInfo(highlight.shadow);
            }
            if(highlight.highlight != null){
                this.highlight = new ColorIconInfo(highlight.highlight);
            }
        }
    }

    /**
     * True only when neither a shadow nor a highlight is chosen.
     */
    public boolean isDefaultVal(){
        return this.shadow == null && this.highlight == null;
    }
}
