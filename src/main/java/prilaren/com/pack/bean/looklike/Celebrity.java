/*
 * Holds one celebrity from the look-alike response: an image name, names in two languages, a
 * region and landmark data. getName picks the Chinese or English name based on the device's
 * default locale.
 */
package prilaren.com.pack.bean.looklike;

import java.util.Locale;

/**
 * Looklike Look-alike 网络请求返回的明星数组中的对象 - 明星
 *
 * @see LooklikeResponse#celebrities
 */
public class Celebrity {

    private String img; // 明星图片名称
    private String cnName;  // 中文名
    private String enName;  // 英文名
    private String location; // 地区
    private String landmark150; // 关键点数据

    public String getCnName() {
        return cnName;
    }

    public String getEnName() {
        return enName;
    }

    public String getImg() {
        return img;
    }

    public String getLandmark150() {
        return landmark150;
    }

    public String getLocation() {
        return location;
    }

    // 中英文切换
    public String getName(){
        // Only the language code is compared, so every Chinese locale (zh-CN, zh-TW, and so on)
        // gets cnName; every other language gets enName, even when it is null.
        if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())) {
            return cnName;
        }else {
            return enName;
        }
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLandmark150(String landmark150) {
        this.landmark150 = landmark150;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
