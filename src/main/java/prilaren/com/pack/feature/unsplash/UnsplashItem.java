/*
 * Holds one Unsplash photo entry built from fastjson objects in one of two shapes. The
 * two-argument constructor reads a flat record with image, name and username keys, stores the
 * given local flag, and builds a user whose profile link is the Unsplash site path for that
 * username. The one-argument constructor parses a nested API response into id, color, size and the
 * three inner holder objects, and always marks the item as not local. The inner classes are
 * non-static, so each holder instance belongs to its enclosing item.
 */
package prilaren.com.pack.feature.unsplash;

import com.alibaba.fastjson.JSONObject;

public class UnsplashItem {
    public String image;
    public String username;
    public String name;

    // 自定义
    public boolean isLocal;



    /** 以下从unsplash的response中获取 */
    public String id;
    public String color;
    public int width;
    public int height;

    public UnsplashImageUrls urls;
    public UnsplashUser user;
    public UnsplashLinks links;

    /**
     * Only image, name, username, isLocal and user are set here, so urls and links stay null for
     * items built this way.
     */
    public UnsplashItem(JSONObject itemJson, boolean isLocal) {
        image = itemJson.getString("image");
        name = itemJson.getString("name");
        username = itemJson.getString("username");

        this.isLocal = isLocal;
        user = new UnsplashUser();
        user.name = name;
        user.username = username;
        user.html = "https://unsplash.com/@" + username;
    }

    public UnsplashItem (JSONObject itemJson) {
        try {
            // A missing nested object comes back null and makes a later read throw; the catch then
            // ends construction, and every field not yet assigned keeps its default of null or 0.
            JSONObject urlsJson = itemJson.getJSONObject("urls");
            JSONObject userJson = itemJson.getJSONObject("user");
            JSONObject linksJson = itemJson.getJSONObject("links");

            this.isLocal = false;

            id = itemJson.getString("id");
            color = itemJson.getString("color");
            width = itemJson.getIntValue("width");
            height = itemJson.getIntValue("height");

            urls = new UnsplashImageUrls();
            urls.raw = urlsJson.getString("raw");
            urls.full = urlsJson.getString("full");
            urls.regular = urlsJson.getString("regular");
            urls.small = urlsJson.getString("small");
            urls.thumb = urlsJson.getString("thumb");

            user = new UnsplashUser();
            user.id = userJson.getString("id");
            user.name = userJson.getString("name");
            user.username = userJson.getString("username");
            // The profile link is read from the user's own nested links object, while the
            // flat-record constructor derives it from the username.
            user.html = userJson.getJSONObject("links").getString("html");

            links = new UnsplashLinks();
            links.download = linksJson.getString("download");
            links.download_location = linksJson.getString("download_location");
            links.html = linksJson.getString("html");
        } catch (Exception e) {

        }
    }

    public class UnsplashImageUrls {
        public String raw;
        public String full;
        public String regular;
        public String small;
        public String thumb;
    }

    public class UnsplashUser {
        public String id;
        public String name;
        public String username;
        public String html;
    }

    public class UnsplashLinks {
        public String html;
        public String download;
        public String download_location;
    }
}
