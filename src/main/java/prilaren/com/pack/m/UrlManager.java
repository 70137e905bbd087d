/*
 * Turns a resource path into its CDN address by passing it, with the flag true, to
 * ResourceManager's buildResourceUrl.
 */
package prilaren.com.pack.m;

import com.prilaren.cdn.ResourceManager;

/**
 * Addresses of the app's resources on the CDN.
 */
public class UrlManager {

    /** The CDN address of a resource path such as "neon/thumb/x.png". */
    public static String getResUrl(String path) {
        return ResourceManager.getInstance().buildResourceUrl(true, path);
    }
}
