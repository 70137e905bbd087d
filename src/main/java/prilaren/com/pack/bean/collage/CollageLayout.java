/*
 * Describes one collage layout: an id, a name that also locates its asset thumbnail, an overall
 * aspect ratio, its layers and a pro flag, from which a show state is derived using purchase
 * status.
 */
package prilaren.com.pack.bean.collage;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.shop.Shop;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.startup.PurchaseUtil;

/**
 * 拼图布局（若干针位图的集合）
 */
public class CollageLayout {
    public int id;

    //用于查找缩略图的标识
    public String name;

    //布局图整体宽高比
    public float aspect;

    //针位图集合
    public List<CollageLayer> layers;

    //该布局模板是否pro
    public boolean pro;

    public @JsonIgnore int getShowState(){
        // Returns 0 unless the layout is pro and the user is not VIP; then 4 when checkFreeLimit
        // is true and 1 when it is false.
        if(pro && !PurchaseUtil.isVip()){
            if(StatusData.getInstance().checkFreeLimit()){
                return 4;
            }else{
                return 1;
            }
        }
        return 0;
    }

    public @JsonIgnore Shop getShop(){
        return null;
    }

    public @JsonIgnore String getThumbnailPath(){
        return "file:///android_asset/collage/layout/" + name + ".webp";
    }

    public CollageLayout(){}

    public CollageLayout(CollageLayout collageLayout){
        this(collageLayout.id, collageLayout.name, collageLayout.layers, collageLayout.aspect, collageLayout.pro);
    }

    public CollageLayout(int id, String name, List<CollageLayer> layers, float aspect, boolean pro){
        this.id = id;
        this.name = name;

        // Copies each layer through the CollageLayer copy constructor, so this layout owns
        // separate layer objects; a null list stays null.
        if(layers != null){
            this.layers = new ArrayList<>();
            for(CollageLayer layer : layers){
                this.layers.add(new CollageLayer(layer));
            }
        }

        this.aspect = aspect;

        this.pro = pro;
    }

    public void init(int id){
        this.id = id;
    }

}
