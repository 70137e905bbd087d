/*
 * Holds one sticker category read from a store JSON entry; the constructor derives typeId from the
 * type name, and shopCategory and color are set afterwards by callers.
 */
package com.welnolix.perfectme.data;

public class BodyCategory {
    public int id;   //编号
    public String type;  //类型名称
    public String shopCategory;    //所属商店分类
    public boolean pro;        //是否收费
    public String name;    //分类名称
    public int typeId;    //类型编号 见 DataManager.getIdFromTypeName
    public String color;      //颜色

    public BodyCategory(int id, String type, boolean pro, String name) {
        this.id = id;
        this.type = type;
        this.pro = pro;
        this.name = name;
        this.typeId = DataManager.getIdFromTypeName(type);
    }
}
