/*
 * Describes one placeholder slot of a collage as a rectangle in canvas fractions, with image,
 * shape, rotation, flip and sticker offset settings. init marks which edges lie inside the canvas
 * rather than on its border, and initScaleLink then collects, for each inner edge, the other
 * layers whose edge coincides with it, so linked scaling can move neighbors together. Only
 * persisted fields go to JSON; the sticker view, link lists and rect getters are excluded.
 */
package prilaren.com.pack.bean.collage;

import android.graphics.RectF;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.view.CollageStickerView;

/**
 * 拼图中 占位图 的设置
 */
public class CollageLayer {

    public int id;

    // 位置及大小
    public float x;
    public float y;
    public float w;
    public float h;

    // 是否受到四周元素的约束链接
    public boolean isPartLeft;
    public boolean isPartTop;
    public boolean isPartRight;
    public boolean isPartBottom;

    // 布局位图所占视窗比例
    public float aspect;

    public String image;
    public boolean still;
    public float rotation;
    public float sprOffsetX;
    public float sprOffsetY;
    public boolean isVFlip;
    public boolean isHFlip;
    public boolean reverse;
    public String shape;

    // 对于插入类图层字段
    public boolean ina;
    public boolean showPlus;


    @JsonIgnore
    public CollageStickerView stickerView;

    public CollageLayer(){}

    public void init(int id){
        this.id = id;
        // Edges at 0 or 1 sit on the canvas border and never link; these tests compare exactly
        // rather than with the equalEdge tolerance.
        this.isPartLeft = x != 0;
        this.isPartTop = y != 0;
        this.isPartRight = (x + w) != 1;
        this.isPartBottom = (y + h) != 1;
    }

    /**
     * Replaces only the rectangle; edge flags and link lists stay as derived from the previous one
     * until init and initScaleLink run again.
     */
    public void initAdjust(float x, float y, float w, float h){
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    private static boolean equalEdge(float e1, float e2){
        // 两边坐标在误差范围内视为重合
        return (int)Math.abs((e1 - e2) * 10000) <= 1;
    }


    @JsonIgnore
    public String getShapeAssetPath(){
        return "collage/svg/" + shape + ".svg";
    }

    /**
     * 遍历查找，边和另一个组件的边重合，则成为联动对象
     */
    public void initScaleLink(List<CollageLayer> layers){
        // Each call replaces all eight lists, so links never pile up across calls; they stay null
        // until the first call.
        partLeftLinkLeftLayers = new ArrayList<>();
        partLeftLinkRightLayers = new ArrayList<>();
        partRightLinkLeftLayers = new ArrayList<>();
        partRightLinkRightLayers = new ArrayList<>();
        partTopLinkTopLayers = new ArrayList<>();
        partTopLinkBottomLayers = new ArrayList<>();
        partBottomLinkTopLayers = new ArrayList<>();
        partBottomLinkBottomLayers = new ArrayList<>();

        // Reads every other layer's edge flags, so each layer in the list needs init before any
        // initScaleLink call.
        for(CollageLayer comp : layers){
            // 忽略自身
            if(this == comp){
                continue;
            }

            // 对于左组件的边处理
            if(isPartLeft && comp.isPartLeft){
                if(equalEdge(x, comp.x)){
                    partLeftLinkLeftLayers.add(comp);
                }
            }
            // Example: with this x at 0.5, a layer at x 0 and w 0.5 has its right edge at 0.5, so
            // it lands here as the neighbor on the left.
            if(isPartLeft && comp.isPartRight){
                if(equalEdge(x, comp.x + comp.w)){
                    partLeftLinkRightLayers.add(comp);
                }
            }
            if(isPartRight && comp.isPartLeft){
                if(equalEdge(x + w, comp.x)){
                    partRightLinkLeftLayers.add(comp);
                }
            }
            if(isPartRight && comp.isPartRight){
                if(equalEdge(x + w, comp.x + comp.w)){
                    partRightLinkRightLayers.add(comp);
                }
            }
            if(isPartTop && comp.isPartTop){
                if(equalEdge(y, comp.y)){
                    partTopLinkTopLayers.add(comp);
                }
            }
            if(isPartTop && comp.isPartBottom){
                if(equalEdge(y, comp.y + comp.h)){
                    partTopLinkBottomLayers.add(comp);
                }
            }
            if(isPartBottom && comp.isPartTop){
                if(equalEdge(y + h, comp.y)){
                    partBottomLinkTopLayers.add(comp);
                }
            }
            if(isPartBottom && comp.isPartBottom){
                if(equalEdge(y + h, comp.y + comp.h)){
                    partBottomLinkBottomLayers.add(comp);
                }
            }
        }

    }

    private static final float DEVIATION = 0.0001f;

    public @JsonIgnore RectF getRectF(){
        return new RectF(getLeft(), getTop(), getRight(), getBottom());
    }

    public @JsonIgnore float getLeft(){
        return x;
    }

    public @JsonIgnore float getRight(){
        return x + w;
    }

    public @JsonIgnore float getTop(){
        return y;
    }

    public @JsonIgnore float getBottom(){
        return y + h;
    }

    // 记录存在影响的组件引用，用于联动缩放
    @JsonIgnore public List<CollageLayer> partLeftLinkLeftLayers;  // 左组件的左边
    @JsonIgnore public List<CollageLayer> partLeftLinkRightLayers;  // 左组件的右边
    @JsonIgnore public List<CollageLayer> partRightLinkLeftLayers; // 右组件的左边
    @JsonIgnore public List<CollageLayer> partRightLinkRightLayers;
    @JsonIgnore public List<CollageLayer> partTopLinkTopLayers;
    @JsonIgnore public List<CollageLayer> partTopLinkBottomLayers;
    @JsonIgnore public List<CollageLayer> partBottomLinkTopLayers;
    @JsonIgnore public List<CollageLayer> partBottomLinkBottomLayers;

    public void initSticker(CollageStickerView stickerView, float wantX, float wantY){
        this.stickerView = stickerView;
    }

    /**
     * Copies every persisted field; stickerView and the link lists are not copied and stay null in
     * the new layer.
     */
    public CollageLayer(CollageLayer l){
        this(l.id, l.x, l.y, l.w, l.h,
                l.still, l.aspect, l.reverse, l.shape, l.rotation,
                l.isHFlip, l.isVFlip,
                l.isPartLeft, l.isPartTop, l.isPartRight, l.isPartBottom,
                l.image, l.showPlus, l.sprOffsetX, l.sprOffsetY, l.ina);
    }

    /**
     * PL, PT, PR and PB become the edge flags as given, without being recomputed from the
     * rectangle.
     */
    public CollageLayer(int id, float x, float y, float w, float h, boolean still, float aspect, boolean reverse, String shape, float rotation,
                        boolean isHFlip, boolean isVFlip,
                        boolean PL, boolean PT, boolean PR, boolean PB, String image, boolean showPlus, float sprOffsetX, float sprOffsetY, boolean ina) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.still = still;
        this.aspect = aspect;
        this.reverse = reverse;
        this.shape = shape;
        this.rotation = rotation;

        this.isHFlip = isHFlip;
        this.isVFlip = isVFlip;

        this.isPartLeft = PL;
        this.isPartTop = PT;
        this.isPartRight = PR;
        this.isPartBottom = PB;

        this.image = image;
        // 贴图参数
        this.ina = ina;
        this.showPlus = showPlus;
        this.sprOffsetX = sprOffsetX;
        this.sprOffsetY = sprOffsetY;
    }

}
