/*
 * Static helpers that build on each other. Copying and unzipping create their targets with
 * createFileByPath and move bytes with copyStream; deleting and directory copying recurse through
 * listFiles. Exceptions are caught and printed, so callers see only the null or false result and
 * must check it.
 */
package com.prilaren.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File, asset and zip helpers working on paths. Readers return null and writers false on failure.
 */
public class FileUtils {

    /**
     * Reads the whole stream as UTF-8 and closes it in every case, so the caller hands over
     * ownership of in.
     */
    public static String readStreamToString(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // All bytes are buffered before decoding, so a multi-byte character split across reads
            // still decodes correctly.
            copyStream(in, bos);
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Returns null for a missing path or a folder; the stream opened here is closed by
     * readStreamToString.
     */
    public static String readFileToString(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return readStreamToString(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces any existing content with the UTF-8 bytes of content; the file and its folders are
     * made first.
     */
    public static boolean writeStringToFile(String content, String path) {
        File file = createFileByPath(path);
        if (file == null || content == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Makes the parent folders and an empty file at path (an existing file is kept). Returns the
     * file, or null when it cannot be made.
     */
    public static File createFileByPath(String path) {
        // Only an IOException yields null; the booleans returned by mkdirs and createNewFile are
        // not consulted.
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean copyFileByPath(String src, String dst) {
        File srcFile = new File(src);
        // Copying a file onto itself is refused, because opening the output would truncate the
        // source before it is read.
        if (!srcFile.isFile() || srcFile.getAbsolutePath().equals(new File(dst).getAbsolutePath())) {
            return false;
        }
        File dstFile = createFileByPath(dst);
        if (dstFile == null) {
            return false;
        }
        // FileOutputStream truncates the destination, so an existing dst is fully replaced.
        try (InputStream in = new FileInputStream(srcFile); OutputStream out = new FileOutputStream(dstFile)) {
            copyStream(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies every file under srcDir into dstDir, keeping the tree.
     */
    public static boolean copyDirectory(String srcDir, String dstDir) {
        // Returns false when srcDir is not a folder. An empty folder copies nothing and returns
        // true without making dstDir.
        File src = new File(srcDir);
        if (!src.isDirectory()) {
            return false;
        }
        boolean ok = true;
        for (File f : listAllFiles(src)) {
            // The relative part keeps its leading separator. For example, src /a/b and file
            // /a/b/c/d.png give /c/d.png, which new File(dstDir, rel) joins under dstDir.
            String rel = f.getAbsolutePath().substring(src.getAbsolutePath().length());
            // &= keeps copying after a failed file, so every file is tried and the result is false
            // if any one failed.
            ok &= copyFileByPath(f.getAbsolutePath(), new File(dstDir, rel).getPath());
        }
        return ok;
    }

    /**
     * Copies an asset file to dstPath, or an asset folder's tree into the folder dstPath.
     */
    public static boolean copyAssets(Context context, String assetPath, String dstPath) {
        // AssetManager.list returns the children of a folder and an empty array for a file, which
        // is how the two cases are told apart. An empty asset folder is therefore opened as a file
        // and fails.
        AssetManager am = context.getAssets();
        try {
            String[] children = am.list(assetPath);
            if (children != null && children.length > 0) {
                boolean ok = true;
                for (String child : children) {
                    // Asset paths always use "/", while the destination uses the platform
                    // separator through File.
                    ok &= copyAssets(context, assetPath + "/" + child, new File(dstPath, child).getPath());
                }
                return ok;
            }
            // the asset opens first: a missing one leaves no empty file behind
            try (InputStream in = am.open(assetPath)) {
                File dst = createFileByPath(dstPath);
                if (dst == null) {
                    return false;
                }
                try (OutputStream out = new FileOutputStream(dst)) {
                    copyStream(in, out);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean deleteFile(File file) {
        // A null or missing file gives false, so deleting the same path twice reports false the
        // second time.
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            // A folder must be emptied first, because File.delete fails on a non-empty folder.
            deleteFilesInDirectory(file);
        }
        return file.delete();
    }

    public static boolean deleteFileByPath(String path) {
        // A null or empty path gives false without touching the file system.
        return !TextUtils.isEmpty(path) && deleteFile(new File(path));
    }

    /**
     * Empties a folder and keeps the folder itself.
     */
    public static void deleteFilesInDirectory(File dir) {
        // listFiles returns null for a non-folder or on an I/O error; nothing is deleted then.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Each child's result is ignored; a folder that could not be fully emptied shows only
            // as a false delete of the folder itself.
            deleteFile(f);
        }
    }

    /**
     * Every file (not folder) under dir, at any depth.
     */
    public static List<File> listAllFiles(File dir) {
        List<File> result = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // Empty subfolders add nothing, so copyDirectory does not recreate them.
                    result.addAll(listAllFiles(f));
                } else {
                    result.add(f);
                }
            }
        }
        return result;
    }

    /**
     * The part after the last dot of the file name, without the dot; "" when there is none.
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // For example, photo.tar.gz gives gz and .nomedia gives nomedia. A dot in a folder name is
        // ignored, because only the last name part is searched, so a.b/c gives an empty result.
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * Extracts the zip into dir; an entry that would land outside dir fails the whole unzip.
     */
    public static boolean unzipFile(String zipPath, String dir) {
        File target = new File(dir);
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            // Canonical paths resolve .. and links. The trailing separator stops a sibling such as
            // /out2 from passing as inside /out.
            String root = target.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                // An entry such as ../x resolves outside root and stops the unzip; files already
                // extracted stay in place.
                if (!out.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                // Folder entries only make folders. File entries make their own parents through
                // createFileByPath, so archives without folder entries still work.
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File f = createFileByPath(out.getPath());
                if (f == null) {
                    return false;
                }
                // copyStream reads until the end of the current entry, not the whole archive. Only
                // the entry's output stream is closed here; the zip stream stays open for the next
                // entry.
                try (OutputStream os = new FileOutputStream(f)) {
                    copyStream(zis, os);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            // Only len bytes of each read are written, because the last read is usually short.
            out.write(buf, 0, len);
        }
    }

    private static void closeQuietly(InputStream in) {
        try {
            // Close failures are swallowed, since the data has already been read or the read
            // already failed.
            in.close();
        } catch (IOException ignored) {
        }
    }
}
