/*
 * Shop entry for a premium font, with its thumbnail resolved inside the app's bundled assets.
 */
package prilaren.com.pack.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class PremiumFont {
    public String name;
    public String thumbnail;

    @JsonIgnore
    public String getThumbnailPath() {
        return "file:///android_asset/shop/thumbnail/" + thumbnail;
    }
}
