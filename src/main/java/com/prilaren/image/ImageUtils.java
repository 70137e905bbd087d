/*
 * Turns Base64 text into bare Base64 for web service requests.
 */
package com.prilaren.image;

/**
 * Text forms of pictures for the web services.
 */
public class ImageUtils {

    /**
     * Plain Base64 text: a "data:...;base64," header and any line breaks or spaces are removed.
     */
    public static String normalizeBase64(String base64) {
        if (base64 == null) {
            return null;
        }
        // Example: "data:x;base64,AB C\nD" keeps only what follows the first comma, then loses its
        // whitespace, giving "ABCD". Text without the "data:" prefix keeps any commas.
        int comma = base64.indexOf(',');
        if (base64.startsWith("data:") && comma >= 0) {
            base64 = base64.substring(comma + 1);
        }
        return base64.replaceAll("\\s", "");
    }
}
