/*
 * Resolves a Uri to a local File. File Uris map straight to their path. Content Uris are queried
 * for a stored data path and display name; when that gives no usable file, the content is copied
 * into the app cache directory under the display name. getFilePath wraps getFile and returns the
 * absolute path or null.
 */
package prilaren.com.pack.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Returns null when in is null. Only the last path component of displayName is kept, so names
     * containing directories stay inside the cache directory; an empty name, "." or ".." becomes
     * temp. An existing cache file with the same name is deleted and replaced, so two sources with
     * one name share one file.
     */
    private static File copyStreamToCache(Context context, InputStream in, String displayName) throws IOException {
        if (in != null) {
            byte[] buf = new byte[8192];
            int len;
            if (!TextUtils.isEmpty(displayName)) {
                displayName = new File(displayName).getName();
            }
            if (TextUtils.isEmpty(displayName) || ".".equals(displayName) || "..".equals(displayName)) {
                displayName = "temp";
            }
            File file = new File(context.getCacheDir(), displayName);
            if (file.exists()) {
                file.delete();
            }
            OutputStream out = new FileOutputStream(file);
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return file;
        }
        return null;
    }

    private static File getFileFromQuery(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        File file = null;
        try {
            String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                // On an empty cursor the reads below throw. The catch leaves path and displayName
                // null, and the copy step further down still runs.
                cursor.moveToFirst();
                String path = null;
                String displayName = null;
                try {
                    int dataIndex = cursor.getColumnIndex(projection[0]);
                    path = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
                    displayName = cursor.getString(cursor.getColumnIndex(projection[1]));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!TextUtils.isEmpty(path)) {
                    file = new File(path);
                }

                if (TextUtils.isEmpty(displayName) && file != null) {
                    displayName = file.getName();
                }

                // Copies the content when the stored path is absent, the file does not exist or it
                // is empty, for example when the provider exposes no data column.
                if (file == null || !file.exists() || file.length() <= 0 || TextUtils.isEmpty(path)) {
                    path = copyUriToCache(context, uri, displayName);
                }

                if (!TextUtils.isEmpty(path)) {
                    file = new File(path);
                }
            }
        } catch (Exception e) {
        }
        // Any failure in the query or the copy is swallowed, and whatever file was set so far is
        // returned, possibly null.
        return file;
    }

    public static File getFile(Context context, Uri uri) {
        // The switch is case-sensitive, so only lowercase file and content schemes are handled;
        // all other schemes return null.
        if (uri == null || uri.getScheme() == null) {
            return null;
        }

        switch (uri.getScheme()) {
            case "file":
                return new File(uri.getPath());
            case "content":
                return getFileFromQuery(context, uri);
            default:
                return null;
        }
    }

    /**
     * Returns null when the Uri has no authority, or when opening or copying fails. If the stream
     * is null, copyStreamToCache returns null, and the getPath call throws into the same catch.
     */
    private static String copyUriToCache(Context context, Uri uri, String displayName) {
        String path = null;
        String authority = uri.getAuthority();
        if (authority != null) {
            InputStream is = null;
            try {
                is = context.getContentResolver().openInputStream(uri);
                path = copyStreamToCache(context, is, displayName).getPath();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return path;
    }

    public static String getFilePath(Context context, Uri uri) {
        File file = getFile(context, uri);
        return file != null ? file.getAbsolutePath() : null;
    }
}
