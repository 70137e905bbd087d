/*
 * Base class of the history records in this package. It holds a type code, the id of the affected
 * layer and a dirty flag, and offers a helper that copies an image file into the temp directory
 * and returns the cache path.
 */
package prilaren.com.pack.history;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.ThreadUtil;

//可逆操作基类
public class Operation {
    public int type;//操作类型
    public long id;//对应图层的id
    public boolean dirty;

    public Operation(long id) {
        this.id = id;
    }

    /**
     * Calls copyToCacheFile with save false, so the cache file keeps the source's file name.
     */
    public String copyToCache(String imagePath){
        return copyToCacheFile(imagePath, false);
    }

    //把文件异步复制到缓存目录中，save为true时以时间戳作为文件名
    public String copyToCacheFile(String imagePath, boolean save) {
        if (imagePath == null) return null;
        File file = new File(imagePath);
        if (!file.exists()) return null;
        // The temp dir is joined to the name with no separator added here. With save true, the
        // name becomes a 17-digit timestamp down to milliseconds with no extension, so two calls
        // in the same millisecond get the same path.
        String path =
                PathManager.getInstance().getTempDir() + file.getName();
        if(save){
            path = PathManager.getInstance().getTempDir() + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(Calendar.getInstance().getTime());
        }
        File fileA = new File(path);
        // If a file already exists at the target, nothing is copied and that path is returned.
        // Otherwise the copy is handed to ThreadUtil.execute, so callers should not assume the
        // file exists when the path comes back.
        if (!fileA.exists()) {
            String targetPath = path;
            ThreadUtil.execute(() -> {
                BitmapUtil.copyFile(imagePath, targetPath);
            });
        }
        return path;
    }
}
