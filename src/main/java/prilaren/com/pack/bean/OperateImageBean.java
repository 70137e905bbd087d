/*
 * Snapshots the image files of one editing step. The constructor records each given path as a
 * will-delete path, copies that file into the temp directory through saveCacheImage, and keeps the
 * copy's path in the matching plain field. The copies outlive the originals, which clearCacheImage
 * later deletes; it deletes three of them and leaves the show image in place.
 */
package prilaren.com.pack.bean;

import com.prilaren.utils.FileUtils;

import java.io.File;

import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.util.BitmapUtil;

public class OperateImageBean {
    public long id;

    public String willDeleteShowImage;
    public String willDeleteEraserHandlerImage;
    public String willDeleteEraserOriginalImage;
    public String willDeleteCombineCropEraserReshapeImage;

    public String showImage;
    public String eraserHandlerImage;
    public String eraserOriginalImage;
    public String combineCropEraserReshapeImage;

    public OperateImageBean(long id, String showImage, String eraserHandlerImage, String eraserOriginalImage, String combineCropEraserReshapeImage){
        this.id = id;

        this.willDeleteShowImage = showImage;
        this.willDeleteEraserHandlerImage = eraserHandlerImage;
        this.willDeleteEraserOriginalImage = eraserOriginalImage;
        this.willDeleteCombineCropEraserReshapeImage = combineCropEraserReshapeImage;

        // Each field ends up null when its source path is null, empty or names a file that does
        // not exist.
        this.showImage = saveCacheImage(this.willDeleteShowImage);
        this.eraserHandlerImage = saveCacheImage(this.willDeleteEraserHandlerImage);
        this.eraserOriginalImage = saveCacheImage(this.willDeleteEraserOriginalImage);
        this.combineCropEraserReshapeImage = saveCacheImage(this.willDeleteCombineCropEraserReshapeImage);
    }

    public void clearCacheImage(){
        FileUtils.deleteFileByPath(willDeleteCombineCropEraserReshapeImage);
        FileUtils.deleteFileByPath(willDeleteEraserOriginalImage);
        FileUtils.deleteFileByPath(willDeleteEraserHandlerImage);
    }

    /**
     * The target is the temp dir plus the source's file name, so /a/b/x.png becomes tempDir +
     * x.png. If that target already exists it is reused without copying, so two sources with the
     * same name share one copy.
     */
    public String saveCacheImage(String willDeleteImagePath){
        // save
        String saveImagePath = null;
        if(willDeleteImagePath != null && willDeleteImagePath.length() != 0){
            //copy
            File imageFile = new File(willDeleteImagePath);
            if(imageFile.exists()){
                String fileName = imageFile.getName();
                String saveFilePath = PathManager.getInstance().getTempDir() + fileName;
                File saveFile = new File(saveFilePath);
                if(!saveFile.exists()){
                    BitmapUtil.copyFile(willDeleteImagePath, saveFilePath);
                }
                saveImagePath = saveFilePath;
            }
        }

        return saveImagePath;
    }
}
