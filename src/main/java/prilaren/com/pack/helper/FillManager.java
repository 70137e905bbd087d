/*
 * Singleton catalog of gradient and texture fill items, read once from two bundled JSON configs
 * and looked up by image name. The state checks report where an item's image lives: 1 for bundled
 * in assets (and for a null item), 2 for a downloaded file whose header decodes, 0 otherwise.
 * loadBitmap and the show methods pick the asset path or the download path from the texture state.
 * The item getters load the configs lazily on first use.
 */
package prilaren.com.pack.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.prilaren.GlideApp;
import com.prilaren.cdn.ResourceManager;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.callback.ResultCallback;
import prilaren.com.pack.feature.tool.FillItem;
import prilaren.com.pack.util.AssetCopier;
import prilaren.com.pack.util.AssetLoader;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.StorageUtil;

public class FillManager {
    public static FillManager instance = new FillManager();

    private List<FillItem> gradientItems = new ArrayList<>();
    private List<FillItem> textureItems = new ArrayList<>();

    /**
     * Set after both configs are attempted, even if parsing failed, so a failed load is not
     * retried and the lists stay empty.
     */
    private volatile boolean loaded = false;

    private FillManager() {}

    /**
     * The loop condition calls getGradientItems, which triggers the lazy load before the first
     * comparison; returns the first item whose img equals the name, or null.
     */
    public FillItem findGradientByImg(String name) {
        if(name == null || name.length() == 0) {
            return null;
        }

        for (int i = 0; i < getGradientItems().size(); i++) {
            if(gradientItems.get(i).img.equals(name)) {
                return gradientItems.get(i);
            }
        }
        return null;
    }

    public FillItem findTextureByImg(String name) {
        if(name == null || name.length() == 0) {
            return null;
        }

        for (int i = 0; i < getTextureItems().size(); i++) {
            if(textureItems.get(i).img.equals(name)) {
                return textureItems.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the live list rather than a copy. An empty list calls loadConfigs again, which
     * returns at once once loaded is set.
     */
    public List<FillItem> getGradientItems() {
        if(gradientItems == null || gradientItems.size() == 0) {
            loadConfigs();
        }

        return gradientItems;
    }

    public List<FillItem> getTextureItems() {
        if(textureItems == null || textureItems.size() == 0) {
            loadConfigs();
        }

        return textureItems;
    }

    /**
     * Local download location of a gradient image; getGradientUrl builds the remote address for
     * the same relative name.
     */
    public String getGradientPath(FillItem item) {
        return StorageUtil.getSubDir(".fill/gradient") + item.img;
    }

    public String getGradientUrl(FillItem item) {
        String subPath = "fill/gradient/" + item.img;
        return ResourceManager.getInstance().buildResourceUrl(true, subPath);
    }

    public String getTexturePath(FillItem item) {
        return StorageUtil.getSubDir(".texture") + item.img;
    }

    public String getTextureUrl(FillItem item) {
        String subPath = "texture/" + item.img;
        return ResourceManager.getInstance().buildResourceUrl(true, subPath);
    }

    /**
     * Bundled assets win over downloads. A downloaded file counts only if its header decodes to a
     * positive width, so a truncated or corrupt file yields 0, the same as a missing one.
     */
    public int checkGradientState(FillItem item) {
        //不存在
        if(item == null) {
            return 1;
        }

        if(AssetLoader.assetExists(item.img, "fill/gradient/source")) {
            return 1;
        }

        String filePath = getGradientPath(item);
        if(new File(filePath).exists()) {
            //判断路径错未
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the image size into options, without allocating pixel memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            if(options.outWidth <= 0) {
                return 0;
            }
            else {
                return 2;
            }
        }

        return 0;
    }

    public int checkTextureState(FillItem item) {
        //不存在
        if(item == null) {
            return 1;
        }

        if(AssetLoader.assetExists(item.img, "texture/source")) {
            return 1;
        }

        String filePath = getTexturePath(item);
        if(new File(filePath).exists()) {
            //判断路径错未
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            if(options.outWidth <= 0) {
                return 0;
            }
            else {
                return 2;
            }
        }

        return 0;
    }

    /**
     * synchronized together with the volatile flag keeps concurrent first callers from parsing
     * twice. Each list is cleared before parsing, so an exception midway leaves the entries read
     * so far, and the exception is swallowed.
     */
    public synchronized void loadConfigs() {
        if(loaded) {
            return;
        }

        try {
            if(gradientItems == null) {
                gradientItems = new ArrayList<>();
            }
            gradientItems.clear();

            final InputStream is = AssetCopier.INSTANCE.openAsset("config/cfg_text_gradient.json");
            final String jsonText;

            jsonText = FileUtils.readStreamToString(is);
            is.close();

            final JSONArray jsonArray = JSON.parseArray(jsonText);
            for (int i = 0; i < jsonArray.size(); i++) {
                FillItem configItem = jsonArray.getJSONObject(i).toJavaObject(FillItem.class);
                gradientItems.add(configItem);
            }
        }catch (Exception exception) {
        }

        try {
            if(textureItems == null) {
                textureItems = new ArrayList<>();
            }
            textureItems.clear();

            final InputStream is = AssetCopier.INSTANCE.openAsset("config/cfg_text_texture.json");
            final String jsonText;

            jsonText = FileUtils.readStreamToString(is);
            is.close();

            final JSONArray jsonArray = JSON.parseArray(jsonText);
            for (int i = 0; i < jsonArray.size(); i++) {
                FillItem configItem = jsonArray.getJSONObject(i).toJavaObject(FillItem.class);
                textureItems.add(configItem);
            }
        }catch (Exception exception) {
        }
        loaded = true;
    }

    /**
     * Uses the texture state only. With a screen width of 1080, longEdge is 540: a bundled image
     * is decoded scaled from the asset path, and a downloaded one is fitted within 540 by 540.
     * State 0 returns null, and so does a null item, whose state is 1.
     */
    public Bitmap loadBitmap(FillItem item) {
        int longEdge = MyApplication.screenWidth / 2;
        int state = checkTextureState(item);

        if(state == 1 && item != null) {//在内置资源中
            String path = "texture/source/" + item.img;
            return BitmapUtil.decodeStreamScaled(path, longEdge);
        }
        else if(state == 2) {//在外置下载资源中
            String path = getTexturePath(item);
            return BitmapUtil.decodeFileFitRecycle(path, longEdge, longEdge, false);
        }

        return null;
    }

    /**
     * Delegates to FillHelper's gradient loader rather than decoding a thumbnail here.
     */
    public Bitmap getThumbnail(FillItem item) {
        return FillHelper.instance.loadGradientBitmap(item);
    }


    public void showInto(FillItem item, ImageView view) {
        showWithCallback(item, view, null);
    }

    /**
     * Both listener methods return false, so Glide still applies its default handling of the
     * result, and the callback only reports success or failure. When the state is 0, nothing is
     * loaded and the callback is never called.
     */
    public void showWithCallback(final FillItem item, final ImageView view, final ResultCallback<Boolean> callback) {
        int state = checkTextureState(item);
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if(callback != null) {
                    callback.onResult(false);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if(callback != null) {
                    callback.onResult(true);
                }
                return false;
            }
        };

        if(state == 1) {//在内置资源中
            GlideApp.with(view).load("file:///android_asset/texture/source/" + item.img).listener(listener).into(view);
        }
        else if(state == 2) {//在外置下载资源中
            String filePath = getTexturePath(item);
            GlideApp.with(view).load(filePath).listener(listener).into(view);
        }
    }

    /**
     * Always loads the bundled thumbnail named by item.thumb, whatever the download state of the
     * full texture.
     */
    public void showThumbnail(FillItem item, ImageView view) {
        GlideApp.with(view).load("file:///android_asset/texture/thumb/" + item.thumb).into(view);
    }
}
