/*
 * Builds service URLs from a base address read from a system property on every call, falling back
 * to a local default when the property is unset.
 */
package app.face;

/**
 * Where the face-detection and body-segmentation web service is reached. The "face.service.url"
 * setting (a system property) gives its base address; without it the service is looked for on
 * this machine.
 */
public final class FaceService {
    public static final String DEFAULT_URL = "http://127.0.0.1:8091/";

    /**
     * The private constructor allows no instances; only the static members are used.
     */
    private FaceService() {
    }

    public static String url(String path) {
        String base = System.getProperty("face.service.url", DEFAULT_URL);
        // Joins the base and the path with exactly one slash when the path has none of its own:
        // base "x" with path "detect" gives "x/detect". A path that starts with "/" after a base
        // ending in "/" keeps both slashes.
        return base.endsWith("/") ? base + path : base + "/" + path;
    }
}
