/*
 * Static helpers: one packs Base64 image text into a gzip stream and Base64-encodes the result on
 * a single line; the other turns Base64 text back into a Bitmap.
 */
package prilaren.com.pack.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Pictures to and from the face and segmentation services' parameters.
 */
public class BitmapCodec {

    /**
     * The image parameter: the picture's Base64 text, gzip-packed and Base64-encoded again.
     */
    public static String encodeParam(String base64) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The try block closes the gzip stream before toByteArray, so the gzip trailer is in the
        // bytes.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bos)) {
            gzip.write(base64.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The picture a service answered as Base64, or null when it is not one.
     */
    public static Bitmap decodeBase64(String base64) {
        try {
            // Input that is not valid Base64 throws and returns null. BitmapFactory also returns
            // null for bytes it cannot decode.
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
