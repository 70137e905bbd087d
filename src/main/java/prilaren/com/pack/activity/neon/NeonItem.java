package prilaren.com.pack.activity.neon;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import com.cerdillac.phototool.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.m.UrlManager;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.download.DownloadStatus;

/**
 * 霓虹灯的资源数据
 */
public class NeonItem {

    /**
     * Shared entry with id 0, free, an empty picture list and a name read from the application
     * context when the class first loads, so that context must already be set. The list adapter
     * recognises id 0 and loads its preview from a fixed asset.
     */
    public static NeonItem original = new NeonItem(
            0,
            0,
            MyApplication.context.getString(R.string.Normal),
            "original.png", new ArrayList<>(1));

    public int id;
    public int pro;// 0为免费  1为pro
    public String name;
    @JSONField(name = "pre")// 预览图名字
    public String preview;
    public List<NeonPicItem> pics;

    /**
     * FAIL means not known to be available; the list adapter rechecks local files and assets while
     * the state is FAIL.
     */
    public DownloadStatus downloadState = DownloadStatus.FAIL;// 下载的状态
    /**
     * A value of 1 selects the darker row background in the list adapter.
     */
    public int colorState;

    public NeonItem() {}

    public NeonItem(int id, int pro, String name, String preview, List<NeonPicItem> pics) {
        this.id = id;
        this.pro = pro;
        this.name = name;
        this.preview = preview;
        this.pics = pics;
    }

    @Nullable
    public NeonPicItem getDown() {
        if (pics == null) {
            return null;
        }
        for (int i = 0; i < pics.size(); i++) {
            if (pics.get(i).upDown == 1) {
                return pics.get(i);
            }
        }
        return null;
    }

    public String getPreviewAssets(boolean isDisplay) {
        String preview = "neon/thumb/" + this.preview;
        if (isDisplay) {
            preview = "file:///android_asset/" + preview;
        }
        return preview;
    }

    public String getPreviewUrl() {
        String preview = "neon/thumb/" + this.preview;
        return UrlManager.getResUrl(preview);
    }

    /**
     * Returns one path per picture, in pics order, and an empty list when pics is null.
     */
    public List<String> getSourceLocalPathList() {
        List<String> paths = new ArrayList<>();
        if (pics == null) {
            return paths;
        }
        for (int i = 0; i < pics.size(); i++) {
            paths.add(pics.get(i).getSourceLocalPath());
        }
        return paths;
    }

    /**
     * Parallel to getSourceLocalPathList: the same index refers to the same picture.
     */
    public List<String> getSourceUrlList() {
        List<String> urls = new ArrayList<>();
        if (pics == null) {
            return urls;
        }
        for (int i = 0; i < pics.size(); i++) {
            urls.add(pics.get(i).getSourceUrl());
        }
        return urls;
    }

    @Nullable
    public NeonPicItem getUp() {
        if (pics == null) {
            return null;
        }
        for (int i = 0; i < pics.size(); i++) {
            if (pics.get(i).upDown == 0) {
                return pics.get(i);
            }
        }
        return null;
    }

    public boolean isPreviewInAssets() {
        try {
            MyApplication.context.getAssets().open(getPreviewAssets(false)).close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    // 每个NeonItem有两个：up和down文件
    public static class NeonPicItem {
        /**
         * Up and down pictures are told apart by this flag; getUp and getDown each take the first
         * match.
         */
        public int upDown;// 0为up 1为down
        public String name;

        // 1为本地文件 2为assets 0为需要下载
        public int getDownloadState() {
            // The downloaded local copy is checked first, so it wins over a bundled asset with the
            // same name.
            if (new File(getSourceLocalPath()).exists()) {
                return 1;
            }

            try {
                MyApplication.context.getAssets().open(getSourceAssets(false)).close();
                return 2;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return 0;
        }

        public String getSourceAssets(boolean isDisplay) {
            String source = "neon/" + name;
            if (isDisplay) {
                source = "file:///android_asset/" + source;
            }
            return source;
        }

        public String getSourceLocalPath() {
            // A local copy uses the same file name as its asset and remote copies.
            return StorageUtil.getSubDir(".neon") + name;
        }

        public String getSourceUrl() {
            String source = "neon/" + name;
            return UrlManager.getResUrl(source);
        }
    }
}
