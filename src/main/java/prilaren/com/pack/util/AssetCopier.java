/*
 * Copies bundled assets from the application package into the file system and reads asset text,
 * all through one shared instance built on an AssetManager. copyAssetsRecursive walks an asset
 * directory tree: it creates destination folders and copies each leaf file in chunks.
 * copyFileWithOverwrite does the same for a single known file. openAsset, readText and
 * readAssetText turn an asset into a string of lines. The context is read from
 * MyApplication.appContext when the class initializes, so it must already be set before INSTANCE
 * is first touched.
 */
package prilaren.com.pack.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.prilaren.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import prilaren.com.pack.MyApplication;

public class AssetCopier {

    /**
     * Captured once at class initialization, so a later change to MyApplication.appContext is not
     * seen by this field.
     */
    private static final Context appContext = MyApplication.appContext;
    private AssetManager assetManager;

    public static final AssetCopier INSTANCE = new AssetCopier();

    private AssetCopier() {
        this.assetManager = appContext.getAssets();
    }

    /**
     * Does not overwrite: an existing destination file is left as it is and counts as success.
     */
    public boolean copyAssets(String assetPath, String destPath) {
        return copyAssetsRecursive(assetPath, destPath, false);
    }

    /**
     * AssetManager.list returns an empty array for a plain file, and that choice selects the file
     * branch below. In the directory branch, the returned flag is the result of the last child
     * visited.
     */
    public boolean copyAssetsRecursive(String assetPath, String destPath, boolean overwrite) {
        boolean success = false;
        try {
            String[] assets = assetManager.list(assetPath);
            // For example, assetPath "fonts" holding "a.ttf" recurses with "fonts/a.ttf" and
            // destPath + "/a.ttf", after creating destPath and its parents.
            if (assets.length > 0) {
                new File(destPath).mkdirs();
                for (String asset : assets) {
                    success =  copyAssetsRecursive(assetPath+ "/" +asset, destPath+ "/" +asset, overwrite);
                }
            } else {
                File destFile = new File(destPath);
                // If overwrite is false, an existing file ends the call as success without being
                // touched. If it is true, the file is deleted first and the stream below recreates
                // it.
                if (destFile.exists()) {
                    if (overwrite) {
                        destFile.delete();
                    } else {
                        return true;
                    }
                }
                InputStream is = appContext.getAssets().open(assetPath);
                // FileUtils.createFileByPath prepares the target, and the File it returns is the
                // one opened for writing.
                FileOutputStream fo = new FileOutputStream(
                        FileUtils.createFileByPath(destPath)
                );
                // Copies in 1 KB chunks until read returns -1. Only count bytes are written, so a
                // short final chunk adds no leftover bytes from the buffer.
                byte[] buffer = new byte[1024];
                while (true) {
                    int count = is.read(buffer);
                    if (count == -1) {
                        break;
                    }
                    fo.write(buffer, 0, count);
                }
                fo.flush();
                is.close();
                fo.close();
                success = true;
            }
        } catch (Exception e) {
            // Any exception, such as a missing asset, is printed, and success keeps the value it
            // had before the failure.
            e.printStackTrace();
        }
        return success;
    }

    public void copyFile(String assetFileName, String destPath) {
        copyFileWithOverwrite(assetFileName, destPath, false);
    }

    /**
     * Copies one asset file to destPath. It returns nothing, so a caller cannot tell whether the
     * copy happened.
     */
    public void copyFileWithOverwrite(String assetFileName, String destPath, boolean overwrite) {
        File file = new File(destPath);
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // An existing file is kept unless overwrite is set. A missing one is created through
            // FileUtils before the output stream opens.
            if (file.exists()) {
                if (overwrite) {
                    file.delete();
                } else {
                    return;
                }
            } else {
                FileUtils.createFileByPath(destPath);
            }
            out = new FileOutputStream(file);
            in = assetManager.open(assetFileName);
            byte[] buffer = new byte[1024];
            int temp;
            // The loop stops when read returns 0 or -1.
            while((temp = in.read(buffer)) > 0) {
                out.write(buffer, 0, temp);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            // Each stream is closed in its own try, so a failure while closing the output still
            // lets the input be closed.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the asset cannot be opened. Otherwise the caller owns the stream and must
     * close it, for example by passing it to readText.
     */
    public InputStream openAsset(String fileName){
        InputStream in = null;
        try {
            in = assetManager.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return in;
    }

    /**
     * Appends "\n" after every line read, so a non-empty result always ends with a newline and any
     * input line endings become "\n". An empty stream gives "". The given stream is closed before
     * returning, and null is returned only when the stream is null.
     */
    public String readText(InputStream is){
        if(is == null){
            return null;
        }
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        StringBuilder builder = null;
        try {
            inputStreamReader = new InputStreamReader(is);
            reader = new BufferedReader(inputStreamReader);
            String read;
            builder = new StringBuilder();
            while ((read = reader.readLine()) != null) {
                builder.append(read + "\n");
            }
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // partial text is returned when reading fails midway
        return builder.toString();
    }

    /**
     * Returns null when the asset cannot be opened and readText's result otherwise. It uses
     * MyApplication.appContext as it is at call time, not the cached field.
     */
    public String readAssetText(String fileName){
        String res = "";
        AssetManager am = MyApplication.appContext.getAssets();
        try {
            InputStream is = am.open(fileName);
            res = readText(is);
        }catch (IOException e){
            e.printStackTrace();
            res = null;
        }
        return res;
    }
}
