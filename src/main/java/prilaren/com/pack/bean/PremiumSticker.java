/*
 * Shop entry for a premium sticker; its name field is a sticker category that is looked up in
 * StickerHelper.
 */
package prilaren.com.pack.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import prilaren.com.pack.feature.text.StickerGroup;
import prilaren.com.pack.helper.StickerHelper;

public class PremiumSticker {
    public String name;
    public String thumbnail;

    /**
     * Returns the matching group's display name, or an empty string when no group has this
     * category.
     */
    public String getName() {
        StickerGroup group = StickerHelper.INSTANCE.findGroupByCategory(name);
        if (group == null) {
            return "";
        }
        return group.getName();
    }

    @JsonIgnore
    public String getThumbnailPath() {
        return "file:///android_asset/shop/thumbnail/" + thumbnail;
    }
}
