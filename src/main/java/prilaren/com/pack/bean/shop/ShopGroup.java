/*
 * Groups shop resources under an id and a category name. The three-argument constructor stores the
 * given list as it is, without copying it.
 */
package prilaren.com.pack.bean.shop;

import java.util.List;

/**
 * 商店资源分组
 */
public class ShopGroup {
    public int id; // 唯一标识id

    public String category; // 分类

    public List<Shop> shops;

    public ShopGroup() {
    }

    public ShopGroup(int id, String category, List<Shop> shops) {
        this.id = id;
        this.category = category;
        this.shops = shops;
    }
}
