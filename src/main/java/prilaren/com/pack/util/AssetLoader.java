/*
 * Static helpers that read app assets: decoding a bitmap, reading a whole file as a string,
 * testing whether an asset path opens, and fetching shader source through EncryptShaderUtil's
 * shared instance.
 */
package prilaren.com.pack.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.prilaren.utils.EncryptShaderUtil;

import java.io.File;
import java.io.InputStream;

import prilaren.com.pack.MyApplication;

public class AssetLoader {

    /**
     * Returns null on any failure, including a missing file.
     */
    public static Bitmap decodeBitmapFromAsset(Context context, String path) {
        AssetManager assets = context.getAssets();
        try {
            return BitmapFactory.decodeStream(assets.open(path));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sizes the buffer from available(), reads into it once, and decodes the bytes with the
     * platform default charset. It returns an empty string, not null, when anything throws.
     */
    public static String readStringFromAsset(Context context, String fileName) {
        AssetManager assits = context.getAssets();
        String result = null;
        try {
            InputStream is = assits.open(fileName);
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            result = new String(buffer);
        } catch (Exception e) {
            Log.e("FileUtil", "getStringFromAsset: " + e.getMessage());
            result = "";
        }
        return result;
    }

    public static boolean assetExists(String fileName, String dirPath) {
        if (TextUtils.isEmpty(fileName) || dirPath == null) {
            return false;
        }
        // Normalizes dirPath so it can be joined with the file name: "/" becomes "" (the asset
        // root), "a" becomes "a/", and "shaders" becomes "shaders/". A path that already ends with
        // the separator is kept as it is.
        if (dirPath.length() == 1 && dirPath.equals("/")) {
            dirPath = "";
        } else if (dirPath.length() == 1) {
            dirPath = dirPath + File.separator;
        } else if (dirPath.length() > 1 && !dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        try {
            // Existence is tested by opening the asset and closing it at once; any exception
            // counts as absent.
            MyApplication.appContext.getAssets().open(dirPath + fileName).close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static String loadShaderFromAsset(String path) {
        return EncryptShaderUtil.instance.getShaderStringFromAsset(path);
    }
}
