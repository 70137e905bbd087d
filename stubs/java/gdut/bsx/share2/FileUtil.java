// Stand-in for the Share2 system-share library's FileUtil (not served by the registry):
// getFileUri gives a content Uri for a file that other apps may read. For images, as the library
// does, the file is looked up in (or added to) the MediaStore; other files fall back to a file Uri.
package gdut.bsx.share2;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtil {

    public static Uri getFileUri(Context context, String shareContentType, File file) {
        if (context == null || file == null || !file.exists()) {
            return null;
        }
        if (shareContentType != null && shareContentType.startsWith("image")) {
            ContentResolver resolver = context.getContentResolver();
            String path = file.getAbsolutePath();
            try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                    new String[]{path}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                }
            } catch (RuntimeException ignored) {
                // no media provider answers: fall through to inserting
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                return uri;
            }
        }
        // In this stub every type that is not an image gets a file Uri here; the library first
        // looks video, audio and other files up in the MediaStore.
        return Uri.fromFile(file);
    }
}
