/*
 * Works out and creates the app's folders on external storage, plus a face-detect folder in
 * internal files storage. initDirs fills every path field from the external storage root and the
 * market channel and creates each folder. Every getter calls initDirs when its field is empty, and
 * all but getAppDir and getStorageRoot also recreate their folder if it has been deleted. When
 * external storage is not mounted, initDirs only shows a toast and the fields stay null.
 * faceDetectDir is built when the class loads, so MyApplication.appContext must already be set by
 * then.
 */
package prilaren.com.pack.data;

import android.os.Environment;

import com.cerdillac.phototool.R;
import com.prilaren.utils.FileUtils;

import java.io.File;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.util.AppUtil;
import prilaren.com.pack.util.ToastUtil;

public class PathManager {

    private static PathManager instance;

    private String storageRoot;

    // 软件主目录
    private String appDir;

    // 相机目录
    private String cameraDir;

    // 缓存目录
    private String tempDir;

    // 工程配置文件夹目录
    private String configDir;

    // 工程文件夹目录
    private String projectDir;

    // 图片目录
    private String imagesDir;

    // 音频目录
    private String musicsDir;

    // 视频目录
    private String videosDir;

    private PathManager() {
    }

    public static PathManager getInstance() {
        if (instance == null) {
            synchronized (PathManager.class) {
                if (instance == null) {
                    instance = new PathManager();
                }
            }
        }

        return instance;
    }

    /**
     * Evaluated once at class load from the app's internal files folder, independent of external
     * storage.
     */
    public static String faceDetectDir = MyApplication.appContext.getFilesDir().getPath() + File.separator + "face_detect";

    /**
     * Deletes only the folder's direct children; a non-empty subfolder stays, since File.delete
     * removes only files and empty folders.
     */
    public static void clearFaceDetectDir() {
        File dir = new File(faceDetectDir);
        if (!dir.exists()) {
            return;
        }

        String[] files = dir.list();
        for (String filename : files) {
            File file = new File(dir, filename);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Creates the folder on demand but only returns the File for the name; it does not create the
     * file itself.
     */
    public static File getFaceDetectFile(String filename) {
        File file = new File(faceDetectDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        return new File(file, filename);
    }

    /**
     * Acts only after initDirs has set tempDir and never calls initDirs itself, so before that it
     * does nothing.
     */
    public void clearTempDir() {
        if (tempDir != null && !tempDir.equals("")) {
            FileUtils.deleteFileByPath(tempDir);
        }
    }

    public String getAppDir() {
        if (appDir == null || appDir.equals("")) {
            initDirs();
        }
        return appDir;
    }

    /**
     * If storage is unmounted, cameraDir stays null; new File(null) then throws
     * NullPointerException, the catch swallows it, and null is returned.
     */
    public String getCameraDir() {
        if (cameraDir == null || cameraDir.equals("")) {
            initDirs();
        }

        try {
            File cameraFolder = new File(cameraDir);
            if (!cameraFolder.exists()) {
                cameraFolder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cameraDir;
    }

    public String getStorageRoot() {
        if (storageRoot == null || storageRoot.equals("")) {
            initDirs();
        }
        return storageRoot;
    }

    /**
     * Recreates the temp folder on each call, so it exists again after clearTempDir removes it.
     */
    public String getTempDir() {
        if (tempDir == null || tempDir.equals("")) {
            initDirs();
        }

        try {
            File tempFolder = new File(tempDir);
            if (!tempFolder.exists()) {
                tempFolder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tempDir;
    }

    public String getImagesDir() {
        if (imagesDir == null || imagesDir.equals("")) {
            initDirs();
        }

        try {
            File filesFolder = new File(imagesDir);
            if (!filesFolder.exists()) {
                filesFolder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imagesDir;
    }

    public String getConfigDir() {
        if (configDir == null || configDir.equals("")) {
            initDirs();
        }

        try {
            File filesFolder = new File(configDir);
            if (!filesFolder.exists()) {
                filesFolder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return configDir;
    }

    public String getMusicsDir() {
        if (musicsDir == null || musicsDir.equals("")) {
            initDirs();
        }

        try {
            File filesFolder = new File(musicsDir);
            if (!filesFolder.exists()) {
                filesFolder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return musicsDir;
    }

    public String getProjectDir() {
        if (projectDir == null || projectDir.equals("")) {
            initDirs();
        }

        try {
            File filesFolder = new File(projectDir);
            if (!filesFolder.exists()) {
                filesFolder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return projectDir;
    }

    public String getVideosDir() {
        if (videosDir == null || videosDir.equals("")) {
            initDirs();
        }

        try {
            File filesFolder = new File(videosDir);
            if (!filesFolder.exists()) {
                filesFolder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return videosDir;
    }

    /**
     * Sets all path fields in one pass, each path ending in "/". It can run again whenever any
     * getter finds its field empty.
     */
    public void initDirs() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showText(MyApplication.appContext.getResources().getString(R.string.sdcard_not_exist));
            return;
        }

        File storageRootFolder = Environment.getExternalStorageDirectory();
        // storageRoot ends with "/", so the folder names appended below need no separator.
        storageRoot = storageRootFolder.getAbsolutePath() + "/";

        String appFolderName;
        String cameraFolderName;
        // Channels 1 and 2 each use one name for both the app folder and the camera folder; any
        // other value uses a default pair whose two names differ.
        int channel = AppUtil.getMarketChannel();
        if (channel == 1) {
            appFolderName = "PicsKitCN";
            cameraFolderName = "PicsKitCN";
        } else if (AppUtil.getMarketChannel() == 2){
            appFolderName = "PicsKitHuawei";
            cameraFolderName = "PicsKitHuawei";
        } else {
            appFolderName = "PhoTool";
            cameraFolderName = "PicsKit";
        }
        File appFolder = new File(storageRoot + appFolderName + "/");
        try {
            if (!appFolder.exists()) {
                appFolder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // appDir already ends in "/" and the sub-paths add another, so stored strings read like
        // root/PhoTool//.works/config/; File collapses the double slash when it opens them.
        appDir = appFolder.getAbsolutePath() + "/";

        tempDir = appDir + "/.temp/";
        File tempFolder = new File(tempDir);
        try {
            if (!tempFolder.exists()) {
                tempFolder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        configDir = appDir + "/.works/config/";
        File configFolder = new File(configDir);
        try {
            if (!configFolder.exists()) {
                configFolder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        projectDir = appDir + "/.works/project/";
        File projectFolder = new File(projectDir);
        try {
            if (!projectFolder.exists()) {
                projectFolder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        imagesDir = appDir + "/.works/images/";
        File imagesFolder = new File(imagesDir);
        try {
            if (!imagesFolder.exists()) {
                imagesFolder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        musicsDir = appDir + "/.works/musics/";
        File musicsFolder = new File(musicsDir);
        try {
            if (!musicsFolder.exists()) {
                musicsFolder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        videosDir = appDir + "/.works/videos/";
        File videosFolder = new File(videosDir);
        try {
            if (!videosFolder.exists()) {
                videosFolder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The camera folder sits under DCIM at the storage root rather than inside appDir.
        cameraDir = storageRootFolder.toString() + "/DCIM/" + cameraFolderName + "/";
        File cameraFolder = new File(cameraDir);
        try {
            if (!cameraFolder.exists()) {
                cameraFolder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
