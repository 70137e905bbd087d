/*
 * Reads bytes from an Android raw resource, an asset or a file path and, when the stored flag is
 * set, passes them through the native decryptPictureData routine. Callers then get the result back
 * as bytes, a UTF-8 string or a decoded Bitmap. The single instance is built in the static block
 * right after the native library loads. One of the init overloads must run before any getter,
 * since every getter reads the stored isEncrypt flag and the resource and asset paths also use the
 * stored Context. Each public getter forwards to a private worker that reads the whole input and
 * then optionally decrypts it.
 */
package com.prilaren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class EncryptShaderUtil {

    /**
     * Assigned once in the static initializer; the constructor is private, so this is the only
     * instance.
     */
    public static EncryptShaderUtil instance;

    private EncryptShaderUtil() {
    }

    static {
        // The library must be loaded before decryptPictureData is first called; if loading fails,
        // class initialization throws and instance is never set.
        System.loadLibrary("ArmArchNewEncrypt");
        instance = new EncryptShaderUtil();
    }

    // Decryption is done by the native library.
    private static synchronized native byte[] decryptPictureData(byte[] data);

    private Context context;
    /**
     * When false, every worker returns the file bytes unchanged instead of decrypting them.
     */
    private boolean isEncrypt;

    /**
     * The one-argument form always assumes encrypted content.
     */
    public void init(Context context) {
        this.context = context;
        this.isEncrypt = true;
    }

    public void init(Context context, boolean isEncrypt) {
        this.context = context;
        this.isEncrypt = isEncrypt;
    }

    /**
     * The whole resource is decrypted as one block before UTF-8 decoding; any IOException,
     * including a bad charset name, yields an empty string.
     */
    private String privateGetShaderStringFromRaw(int resId, boolean isEncrypt) {
        try {
            InputStream is = context.getResources().openRawResource(resId);

            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] bytes = new byte[1000];
            int n;

            // Reads in 1000-byte chunks, writing only the n bytes actually read: a 2500-byte input
            // arrives as 1000, 1000 and 500 bytes, then -1 ends the loop.
            while ((n = is.read(bytes)) != -1) {
                bos.write(bytes, 0, n);
            }
            is.close();
            bos.close();
            byte[] key = bos.toByteArray();
            if (isEncrypt) {
                key = EncryptShaderUtil.decryptPictureData(key);
            }
            return new String(key, "utf-8");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * A null result (read or decrypt failure) and an empty asset both come back as "", so callers
     * cannot tell them apart.
     */
    private String privateGetShaderStringFromAsset(String fileName, boolean isEncrypt) {
        byte[] bin = privateGetBinFromAsset(fileName, isEncrypt);
        try {
            if (bin != null && bin.length != 0) {
                String str = new String(bin, "utf-8");
                return str;
            } else {
                return "";
            }
        } catch (Exception exception) {
            return "";
        }
    }

    /**
     * Any exception, including one from the native call, yields null rather than propagating.
     */
    private byte[] privateGetBinFromAsset(String fileName, boolean isEncrypt) {
        try {
            InputStream is = context.getAssets().open(fileName);

            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] bytes = new byte[1000];
            int n;

            while ((n = is.read(bytes)) != -1) {
                bos.write(bytes, 0, n);
            }
            is.close();
            bos.close();
            byte[] key = bos.toByteArray();
            if (isEncrypt) {
                key = EncryptShaderUtil.decryptPictureData(key);
            }
            return key;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Same sequence as the asset reader, but opens an absolute file path and needs no Context.
     */
    private byte[] privateGetBinFromFullPath(String fullPath, boolean isEncrypt) {
        try {
            InputStream is = new FileInputStream(fullPath);

            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] bytes = new byte[1000];
            int n;

            while ((n = is.read(bytes)) != -1) {
                bos.write(bytes, 0, n);
            }
            is.close();
            bos.close();
            byte[] key = bos.toByteArray();
            if (isEncrypt) {
                key = EncryptShaderUtil.decryptPictureData(key);
            }
            return key;
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap privateGetImageFromAsset(String fileName, boolean needDecrypt) {
        try {
            InputStream is = context.getAssets().open(fileName);

            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] bytes = new byte[1000];
            int n;

            while ((n = is.read(bytes)) != -1) {
                bos.write(bytes, 0, n);
            }
            is.close();
            bos.close();
            byte[] key = bos.toByteArray();
            if (needDecrypt) {
                key = EncryptShaderUtil.decryptPictureData(key);
            }
            // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image,
            // so null covers both read failures and undecodable data.
            return BitmapFactory.decodeByteArray(key, 0, key.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Mirrors the asset image loader, reading from a file-system path instead.
     */
    private Bitmap privateGetImageFromFullPath(String fullPath, boolean needDecrypt) {
        try {
            InputStream is = new FileInputStream(fullPath);

            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] bytes = new byte[1000];
            int n;

            while ((n = is.read(bytes)) != -1) {
                bos.write(bytes, 0, n);
            }
            is.close();
            bos.close();
            byte[] key = bos.toByteArray();
            if (needDecrypt) {
                key = EncryptShaderUtil.decryptPictureData(key);
            }
            return BitmapFactory.decodeByteArray(key, 0, key.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The flag is read at call time, so a later init call changes how subsequent reads are
     * handled.
     */
    public String getShaderStringFromRaw(int rawId) {
        return privateGetShaderStringFromRaw(rawId, isEncrypt);
    }

    public String getShaderStringFromAsset(String assetPath) {
        return privateGetShaderStringFromAsset(assetPath, isEncrypt);
    }

    public byte[] getBinFromAsset(String assetPath) {
        return privateGetBinFromAsset(assetPath, isEncrypt);
    }

    /**
     * Despite the parameter name, the value is opened as a file-system path, not an asset name.
     */
    public byte[] getBinFromFullPath(String assetPath) {
        return privateGetBinFromFullPath(assetPath, isEncrypt);
    }

    public Bitmap getImageFromFullPath(String assPath) {
        return privateGetImageFromFullPath(assPath, isEncrypt);
    }

    public Bitmap getImageFromAsset(String assetPath) {
        return privateGetImageFromAsset(assetPath, isEncrypt);
    }
}
