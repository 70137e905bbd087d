/*
 * Describes a search query with a preview image name and localized query text per key; the preview
 * URL is built on demand through the shared resource manager and left out of Jackson
 * serialization.
 */
package prilaren.com.pack.feature.unsplash;

import android.util.Log;

import com.prilaren.cdn.ResourceManager;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Map;

public class UnsplashQueryItem {
    public String query;
    public String preview;

    public Map<String, String> localizedQuery;

    @JsonIgnore
    public String getPreviewUrl() {
        String url = ResourceManager.getInstance().buildResourceUrl(true,"unsplash/" + preview);
        Log.e("image", "getImageUrl: " + url);
        return url;
    }
}
