/*
 * Loads shape definitions once from a bundled JSON config and serves mask bitmaps and thumbnails
 * for them through a singleton. loadConfig parses the groups and copies each group's category onto
 * its items, and getGroups triggers it when the list is empty. getMaskBitmap builds a mask PNG on
 * first use by copying the shape image out of the assets and converting its pixels. It then
 * decodes that PNG scaled to fit the requested size. Thumbnails are read straight from the assets
 * by Glide.
 */
package prilaren.com.pack.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilaren.GlideApp;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.feature.shape.ShapeGroup;
import prilaren.com.pack.feature.shape.ShapeItem;
import prilaren.com.pack.util.AssetCopier;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.StorageUtil;

public class ShapeCache {

    public static ShapeCache instance = new ShapeCache();

    private List<ShapeGroup> groups = new ArrayList<>();

    /**
     * volatile so a value written under loadConfig's lock is visible to later callers. It is set
     * even when parsing fails, so a failed load is never retried.
     */
    private volatile boolean loaded = false;

    private ShapeCache() {
    }

    /**
     * Exact opaque white becomes fully transparent, and every other pixel becomes black at alpha
     * 0xc0 (192 of 255). The pixels go into a new bitmap because decodeFile returns an immutable
     * bitmap by default and setPixels needs a mutable one. Any failure, including
     * OutOfMemoryError, is swallowed, so the mask file may still be absent afterwards.
     */
    private void generateMask(ShapeItem item) {
        try {
            if (!new File(item.getImagePath()).exists()) {
                FileUtils.copyAssets(MyApplication.appContext, "shape/" + item.name, item.getImagePath());
            }

            Bitmap bitmap = BitmapFactory.decodeFile(item.getImagePath());
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            int white = 0xffffffff;
            for (int i = 0; i < h; i++) {
                for (int j = 0; j < w; j++) {
                    if (pixels[i * w + j] == white) {
                        pixels[i * w + j] = 0;
                    } else {
                        pixels[i * w + j] = 0xc0000000;
                    }
                }
            }
            bitmap.recycle();
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

            StorageUtil.saveBitmapToPng(bitmap, item.getMaskPath());
            bitmap.recycle();
        } catch (Exception | Error e) {
            //ignore
        }
    }

    /**
     * After a failed load the list can stay empty, since loadConfig then returns early on every
     * later call.
     */
    public List<ShapeGroup> getGroups() {
        if (groups == null || groups.size() == 0) {
            loadConfig();
        }
        return groups;
    }

    // 1 = bundled in assets, 2 = downloaded, 0 = not available
    public int getSourceState(ShapeItem item) {
        try {
            InputStream is = AssetCopier.INSTANCE.openAsset("shape/" + item.name);
            if (is != null) {
                is.close();
                return 1;
            }
        } catch (Exception e) {
            //ignore
        }
        if (new File(item.getImagePath()).exists()) {
            return 2;
        }
        return 0;
    }

    /**
     * Each item gets its group's category, so an item carries it on its own once taken out of the
     * group list.
     */
    public synchronized void loadConfig() {
        if (loaded) {
            return;
        }
        try {
            if (groups == null) {
                groups = new ArrayList<>();
            }
            groups.clear();
            InputStream is = AssetCopier.INSTANCE.openAsset("config/shape.json");
            String json = FileUtils.readStreamToString(is);
            is.close();
            JSONArray array = JSON.parseArray(json);
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = array.getJSONObject(i);
                ShapeGroup group = obj.toJavaObject(ShapeGroup.class);
                groups.add(group);
                for (int j = 0; j < group.items.size(); j++) {
                    group.items.get(j).category = group.category;
                }
            }
        } catch (Exception e) {
            //ignore
        }
        loaded = true;
    }

    // 得到对应比例的屏幕中最大的蒙版图片
    public synchronized Bitmap getMaskBitmap(ShapeItem item, int w, int h) {
        // With w 1000 and h 500 (ratio 2.0) and a 1200x800 mask (ratio 1.5), the width-first fit
        // gives 1000x666. The target is wider than the mask, so height is used instead and the
        // result is 750x500. Neither side ever exceeds the mask's own size.
        float targetRatio = (float) w / h;
        String path = item.getMaskPath();
        if (!new File(path).exists()) {
            generateMask(item);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        float ratio = (float) options.outWidth / options.outHeight;
        int thisW = Math.min(w, options.outWidth);
        int thisH = (int) (thisW / ratio);
        if (targetRatio > ratio) {
            thisH = Math.min(h, options.outHeight);
            thisW = (int) (thisH * ratio);
        }
        return BitmapUtil.decodeFileFit(path, thisW, thisH);
    }

    /**
     * Glide scales the asset with centerInside, and the view's own scale type is set to match.
     */
    public void loadThumb(ShapeItem item, ImageView v) {
        GlideApp.with(v)
                .load("file:///android_asset/shape/thumb/" + item.name)
                .centerInside()
                .into(v);

        v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }
}
