/*
 * Supplies the fill tool's solid colors, gradient images and pattern images. loadConfig parses
 * three bundled JSON configs once into the item lists, and each list getter calls it while its
 * list is empty. A gradient or pattern is looked up first among the bundled assets and then as a
 * downloaded file, and the state methods report which applies. The bitmap loaders decode the image
 * scaled to the screen width, and the show methods hand the matching asset URI or file path to
 * Glide.
 */
package prilaren.com.pack.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import prilaren.com.pack.feature.tool.ColorItem;
import prilaren.com.pack.feature.tool.FillItem;
import prilaren.com.pack.util.AssetLoader;
import prilaren.com.pack.util.AssetCopier;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.StorageUtil;

public class FillHelper {
    public static FillHelper instance = new FillHelper();

    private List<FillItem> gradientItems = new ArrayList<>();
    private List<FillItem> patternItems = new ArrayList<>();
    private List<ColorItem> colorItems = new ArrayList<>();

    /**
     * Set at the end of the first loadConfig whether or not parsing worked, so a failed config is
     * never retried and its list stays empty.
     */
    private volatile boolean loaded = false;

    private FillHelper() {
        
    }

    /**
     * Once a load has run, an empty list is returned as it is, because loadConfig returns at once.
     */
    public List<ColorItem> getColorItems() {
        if (colorItems == null || colorItems.size() == 0) {
            loadConfig();
        }
        return colorItems;
    }

    /**
     * Copies the current color items and maps each to its packed ARGB int, in config order.
     */
    public int[] getColorArray() {
        List<ColorItem> colorItems = new ArrayList<>();
        colorItems.addAll(getColorItems());
        int[] colors = new int[colorItems.size()];
        for (int i = 0; i < colorItems.size(); i++) {
            colors[i] = colorItems.get(i).color;
        }
        return colors;
    }

    /**
     * Tries a scaled decode from the fill/gradient/source path first, with maxW the screen width
     * divided by 1.5, so 1080 gives 720. Failing that, it reads only the bounds of the downloaded
     * file and returns null when no width is found; otherwise it decodes the file to fit maxW by
     * an aspect-keeping height. Any Throwable is swallowed, and bmp is returned as it stands.
     */
    public Bitmap loadGradientBitmap(FillItem item) {
        Bitmap bmp = null;
        try {
            int maxW = (int) (MyApplication.screenWidth / 1.5);
            bmp = BitmapUtil.decodeStreamScaled("fill/gradient/source/" + item.img, maxW);
            if (bmp != null) {
                return bmp;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(getGradientPath(item), options);

            if (options.outWidth <= 0) {
                return null;
            }

            // A 1000×1500 file with maxW 720 gives maxH = 720 × 1.5 = 1080.
            int maxH = (int) (maxW * ((float) options.outHeight / options.outWidth));
            bmp = BitmapUtil.decodeFileFit(getGradientPath(item), maxW, maxH);
            Log.e("FillHelper", "getGradientImage: " + bmp.getWidth() + ", " + bmp.getHeight());
        } catch (Throwable ignore) {
        }
        return bmp;
    }

    public List<FillItem> getGradientItems() {
        if (gradientItems == null || gradientItems.size() == 0) {
            loadConfig();
        }
        return gradientItems;
    }

    public String getGradientPath(FillItem item) {
        String path = StorageUtil.getSubDir(".fill/gradient");
        return path + item.img;
    }

    public String getGradientUrl(FillItem item) {
        String url = ResourceManager.getInstance().buildResourceUrl(true, "fill/gradient/" + item.img);
        Log.e("FillHelper", "getPatternUrl: " + url);
        return url;
    }

    /**
     * Same two-stage lookup as loadGradientBitmap, using the pattern folders, with maxW the screen
     * width divided by 1.2, so 1080 gives 900.
     */
    public Bitmap loadPatternBitmap(FillItem item) {
        Bitmap bmp = null;
        try {
            int maxW = (int) (MyApplication.screenWidth / 1.2);
            bmp = BitmapUtil.decodeStreamScaled("fill/pattern/source/" + item.img, maxW);
            if (bmp != null) {
                return bmp;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(getPatternPath(item), options);

            if (options.outWidth <= 0) {
                return null;
            }

            int maxH = (int) (maxW * ((float) options.outHeight / options.outWidth));
            bmp = BitmapUtil.decodeFileFit(getPatternPath(item), maxW, maxH);
            Log.e("FillHelper", "getPatternImage: " + bmp.getWidth() + ", " + bmp.getHeight());
        } catch (Throwable ignore) {
        }
        return bmp;
    }

    public List<FillItem> getPatternItems() {
        if (patternItems == null || patternItems.size() == 0) {
            loadConfig();
        }
        return patternItems;
    }

    public String getPatternPath(FillItem item) {
        String path = StorageUtil.getSubDir(".fill/pattern");
        return path + item.img;
    }

    public String getPatternUrl(FillItem item) {
        String url = ResourceManager.getInstance().buildResourceUrl(true, "fill/pattern/" + item.img);
        Log.e("FillHelper", "getPatternUrl: " + url);
        return url;
    }

    /**
     * @return 0 不可用，1 内置资源，2 本地已下载
     */
    public int getGradientState(FillItem item) {
        // A bundled asset wins over a download. A downloaded file counts only if a bounds-only
        // decode finds a positive width, so a file that cannot be decoded gives 0.
        if (AssetLoader.assetExists(item.img, "fill/gradient/source")) {
            return 1;
        }

        String path = getGradientPath(item);
        if (new File(path).exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0) {
                return 0;
            }
            return 2;
        }
        return 0;
    }

    /**
     * @return 0 不可用，1 内置资源，2 本地已下载
     */
    public int getPatternState(FillItem item) {
        // Same rule as getGradientState, for the pattern folders.
        if (AssetLoader.assetExists(item.img, "fill/pattern/source")) {
            return 1;
        }

        String path = getPatternPath(item);
        if (new File(path).exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0) {
                return 0;
            }
            return 2;
        }
        return 0;
    }

    public void showGradient(FillItem item, ImageView imageView) {
        showGradientWithCallback(item, imageView, null);
    }

    /**
     * State 0 reports false to the callback at once and leaves the view untouched. Otherwise Glide
     * loads the android_asset URI for a bundled image or the local path for a downloaded one. Both
     * listener methods return false, so Glide still puts the image or the error onto the view
     * after the callback fires. The callback may be null.
     */
    public void showGradientWithCallback(FillItem item, ImageView iv, ResultCallback<Boolean> callback) {
        int state = getGradientState(item);
        if (state == 0) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        String defUrl = "file:///android_asset/fill/gradient/source/" + item.img;
        String path = defUrl;
        if (state == 2) {
            // 使用本地
            path = getGradientPath(item);
        }
        GlideApp
                .with(iv)
                .load(path)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onResult(true);
                        }
                        return false;
                    }
                }).into(iv);
    }

    /**
     * Loads the thumbnail straight from the bundled thumb folder by item.thumb, with no state
     * check.
     */
    public void showGradientThumb(FillItem item, ImageView iv) {
        String path = "file:///android_asset/fill/gradient/thumb/" + item.thumb;
        GlideApp
                .with(iv)
                .load(path)
                .into(iv);
    }

    /**
     * Being synchronized and guarded by loaded, concurrent first calls parse the configs only
     * once. Each config is parsed in its own try block, so a broken file empties only its own
     * list.
     */
    public synchronized void loadConfig() {
        if (loaded) {
            return;
        }

        String json;
        InputStream is;

        try {
            if (colorItems == null) {
                colorItems = new ArrayList<>(100);
            }
            colorItems.clear();
            is = AssetCopier.INSTANCE.openAsset("config/cfg_fill_color.json");
            json = FileUtils.readStreamToString(is);
            is.close();
            JSONArray jarray = JSON.parseArray(json);
            for (int i = 0; i < jarray.size(); i++) {
                JSONObject jobj = jarray.getJSONObject(i);
                ColorItem item = new ColorItem();
                item.pro = jobj.getBoolean("pro");
                // 颜色数组顺序为 r, g, b, a，取值 0~1
                JSONArray array = jobj.getJSONArray("color");
                // Each channel is scaled by 255 and truncated: [1, 0.5, 0, 1] gives r 255, g 127,
                // b 0, a 255. Color.argb takes alpha first.
                int aca = (int) (255 * array.getFloat(3));
                int acr = (int) (255 * array.getFloat(0));
                int acg = (int) (255 * array.getFloat(1));
                int acb = (int) (255 * array.getFloat(2));
                item.color = Color.argb(aca, acr, acg, acb);
                colorItems.add(item);
            }
        } catch (Exception e) {
        }

        try {
            if (gradientItems == null) {
                gradientItems = new ArrayList<>();
            }
            gradientItems.clear();
            is = AssetCopier.INSTANCE.openAsset("config/cfg_fill_gradient.json");
            json = FileUtils.readStreamToString(is);
            is.close();
            JSONArray jarray = JSON.parseArray(json);
            for (int i = 0; i < jarray.size(); i++) {
                JSONObject jobj = jarray.getJSONObject(i);
                // fastjson binds each object onto a FillItem by field name.
                FillItem item = jobj.toJavaObject(FillItem.class);
                gradientItems.add(item);
            }
        } catch (Exception e) {
        }

        try {
            if (patternItems == null) {
                patternItems = new ArrayList<>();
            }
            patternItems.clear();
            is = AssetCopier.INSTANCE.openAsset("config/cfg_fill_texture.json");
            json = FileUtils.readStreamToString(is);
            is.close();
            JSONArray jarray = JSON.parseArray(json);
            for (int i = 0; i < jarray.size(); i++) {
                JSONObject jobj = jarray.getJSONObject(i);
                FillItem item = jobj.toJavaObject(FillItem.class);
                patternItems.add(item);
            }
        } catch (Exception e) {
        }

        loaded = true;
    }

    public void showPattern(FillItem item, ImageView imageView) {
        showPatternWithCallback(item, imageView, null);
    }

    /**
     * Same flow as showGradientWithCallback, using getPatternState and the pattern folders.
     */
    public void showPatternWithCallback(FillItem item,  ImageView iv, ResultCallback<Boolean> callback) {
        int state = getPatternState(item);
        if (state == 0) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        String defUrl =  "file:///android_asset/fill/pattern/source/" + item.img;
        String path = defUrl;
        if (state == 2) {
            // 使用本地
            path = getPatternPath(item);
        }
        GlideApp
                .with(iv)
                .load(path)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onResult(true);
                        }
                        return false;
                    }
                }).into(iv);
    }

    /**
     * Pattern counterpart of showGradientThumb, reading from the pattern thumb folder.
     */
    public void showPatternThumb(FillItem item, ImageView iv) {
        String path = "file:///android_asset/fill/pattern/thumb/" + item.thumb;
        GlideApp
                .with(iv)
                .load(path)
                .into(iv);
    }
}
