/*
 * Manages word-art presets for StrokeShadowTextView. The preset list is parsed once from a bundled
 * JSON asset and looked up by name. applyItem copies a preset onto the view, and resetView
 * restores plain defaults. applyItem stores the preset name in fontAssetPath, which getStyleType
 * later classifies by its first letter. The other methods load ornament images from assets or
 * storage scaled to a given width, and recolor or mask bitmaps.
 */
package prilaren.com.pack.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;

import com.prilaren.GlideApp;
import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.utils.FileUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.feature.text.TextArtItem;
import prilaren.com.pack.feature.text.TextFontItem;
import prilaren.com.pack.util.AssetCopier;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.view.StrokeShadowTextView;

/**
 * 字体纹理效果管理器
 */
public class WordArtHelper {

    public static WordArtHelper instance = new WordArtHelper();
    private List<TextArtItem> artItems = new ArrayList<>();
    /**
     * Volatile so a load done on one thread is visible to the others.
     */
    private volatile boolean loaded = false;

    private WordArtHelper() {
    }

    /**
     * First checks the asset folder listing for the exact file name and decodes it through
     * EncryptShaderUtil, otherwise falls back to a storage subdirectory. Returns null when neither
     * yields a bitmap. The result is scaled uniformly so its width equals size: 400x300 with size
     * 200 gives ratio 0.5 and 200x150.
     */
    public Bitmap loadScaledBitmap(String name, int size, int first) {
        Bitmap bitmap = null;
        try {
            // A failure while listing or decoding is swallowed, leaving bitmap null so the storage
            // path is tried.
            String[] fileNames = MyApplication.appContext.getAssets().list("wordart/textornament");  // 获取所有效果缩略图的文件名
            for (int i = 0; i < fileNames.length; i++) {
                if (fileNames[i].equals(name)) {
                    bitmap = EncryptShaderUtil.instance.getImageFromAsset("wordart/textornament/" + name);
                }
            }
        } catch (Exception e) {
        }

        if (bitmap == null) {
            // try load from file path
            String filePath = StorageUtil.getSubDir(".wordart/textornament") + name;
            if (!new File(filePath).exists()) {
                return null;
            }
            bitmap = EncryptShaderUtil.instance.getImageFromFullPath(filePath);
        }

        if (bitmap == null) {
            return null;
        }

        float ratio = (float) size / bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(ratio, ratio);
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        // createBitmap can return the source itself when nothing changes (ratio 1), so the source
        // is recycled only when a new bitmap was made.
        if (scaledBitmap != bitmap) {
            bitmap.recycle();
        }
        return scaledBitmap;
    }

    /**
     * A null or empty key and an unknown name both give the first preset, so null comes back only
     * when no presets loaded.
     */
    public TextArtItem findItem(String key) {
        if (artItems == null || artItems.size() == 0) {
            loadConfig();
        }
        if (artItems.size() == 0) {
            return null;
        }
        if (key == null || key.length() == 0) {
            return artItems.get(0);
        }
        for (int i = 0; i < artItems.size(); i++) {
            if (artItems.get(i).name.equals(key)) {
                return artItems.get(i);
            }
        }
        return artItems.get(0);
    }

    public List<TextArtItem> getItems() {
        if (artItems == null || artItems.size() == 0) {
            loadConfig();
        }
        return artItems;
    }

    /**
     * Null view, empty name or "Default" give 0; names starting with "h" give 1, with "w" give 2;
     * any other name gives 0.
     */
    public int getStyleType(StrokeShadowTextView textView) {
        if (textView == null || TextUtils.isEmpty(textView.fontAssetPath)) {
            return 0;
        } else if (textView.fontAssetPath.equals("Default")) {
            return 0;
        } else if (textView.fontAssetPath.startsWith("h")) {
            return 1;
        } else if (textView.fontAssetPath.startsWith("w")) {
            return 2;
        }
        return 0;
    }

    /**
     * Once the first attempt finishes, loaded stays true even if parsing failed, so later calls
     * return at once and the list can stay empty.
     */
    public synchronized void loadConfig() {
        if (loaded) {
            return;
        }
        try {
            if (artItems == null) {
                artItems = new ArrayList<>();
            }
            artItems.clear();
            AssetCopier todo = AssetCopier.INSTANCE;
            InputStream stream = todo.openAsset("config/cfg_wordart_items.json");
            String json = FileUtils.readStreamToString(stream);
            stream.close();
            JSONArray jsonArr = JSON.parseArray(json);
            for (int i = 0; i < jsonArr.size(); i++) {
                JSONObject obj = jsonArr.getJSONObject(i);
                TextArtItem item = obj.toJavaObject(TextArtItem.class);
                artItems.add(item);
            }
        } catch (Exception ex) {
            Log.e("TextTextureHelper", "loadLocalConfig: " + ex.getMessage());
        }
        loaded = true;
    }

    public void loadPreview(TextArtItem item, ImageView targetView) {
        GlideApp.with(targetView).load("file:///android_asset/wordart/wordart_preview/" + item.name + ".webp").into(targetView);
    }

    /**
     * resetFont false keeps the current typeface and fontKey. Every other visual field is set back
     * to its default.
     */
    public void resetView(StrokeShadowTextView textView, boolean resetFont) {
        if (textView == null) {
            return;
        }
        // reset typeface
        if (resetFont) {
            textView.fontKey = "";
            textView.setTypeface(Typeface.DEFAULT);
            textView.typeface = Typeface.DEFAULT;
        }

        // reset align
        textView.setGravity(Gravity.CENTER);

        // reset text color
        textView.color = Color.WHITE;
        textView.fillType = 0;
        textView.alpha = 255;
        // reset stroke
        textView.outlineSize = 1;
        textView.outlineColor = Color.WHITE;
        // reset shadow
        textView.shadowColor = Color.BLACK;
        textView.shadowRadius = 0;
        textView.shadowBlur = 0.1f;
        textView.shadowAlpha = 136;
        // Default shadow is length 10 at 45 degrees, about (7.07, 7.07), the same offset applyItem
        // gives for shadowAngle 0.125.
        final double radian = Math.PI / 4;
        textView.shadowX = (float) (10 * Math.cos(radian));
        textView.shadowY = (float) (10 * Math.sin(radian));

        // reset background
        textView.backgroundColor = Color.TRANSPARENT;
        // reset spacing
        textView.setLineSpacing(0, 1);
        textView.setLetterSpacing(0);

        // clear header, bottom & footer images
        textView.fontFilePath = "";
        textView.fontSource = "";
        textView.fontTag = "";

        // mark as default style
        textView.fontAssetPath = "Default";
    }

    /**
     * Draws bitmap into a new ARGB_8888 copy and recycles the input, so the caller must not use
     * bitmap afterwards. Without a usable alphaMask, the copy is filled with colorAlpha in SRC_IN
     * mode, keeping the source's alpha but replacing its colors. Otherwise the mask is drawn over
     * the copy in SRC_IN mode, so mask pixels appear only where the source was opaque.
     */
    public Bitmap maskBitmap(Bitmap bitmap, int color, int colorAlpha, Bitmap alphaMask) {
        Bitmap dstBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (dstBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(dstBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        bitmap.recycle();
        if (alphaMask == null || alphaMask.isRecycled()) {
            canvas.drawColor(colorAlpha, PorterDuff.Mode.SRC_IN);
        } else {
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(alphaMask, new Rect(0, 0, alphaMask.getWidth(), alphaMask.getHeight()),
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        }
        return dstBitmap;
    }

    /**
     * Copies one preset onto the view field by field. A null item or view is ignored, and the
     * "Default" preset goes to resetView with the font reset too.
     */
    public void applyItem(TextArtItem item, StrokeShadowTextView textView) {
        if (item == null || textView == null) {
            return;
        }
        if (item.name.equals("Default")) {
            resetView(textView, true);
            return;
        }
        textView.fontAssetPath = item.name;
        // apply text style
        textView.fontKey = item.fontName;
        TextFontItem fontItem = TextFontHelper.instance.findFont(item.fontName);
        // The font is resolved by name through TextFontHelper and stored only in the view's
        // typeface field.
        textView.typeface = TextFontHelper.instance.loadTypeface(fontItem);

        // apply text align
        if (item.textAlignment == 0) {
            // textAlignment 0 aligns left, 2 aligns right, and any other value centers.
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else if (item.textAlignment == 2) {
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else {
            textView.setGravity(Gravity.CENTER);
        }

        // apply text color
        textView.color = Color.parseColor(item.textColorHexString);
        // The cached fillBitmap survives only when the new texture name equals the current
        // fillImage. Otherwise it is recycled and cleared, so the named texture is loaded afresh.
        if (item.textTextureName == null || textView.fillImage == null || !item.textTextureName.equals(textView.fillImage)) {
            if (textView.fillBitmap!= null && !textView.fillBitmap.isRecycled()) {
                textView.fillBitmap.recycle();
            }
            textView.fillBitmap = null;
        }
        // Names containing "grad" become fillType 1 and those containing "text" fillType 2,
        // checked in that order. Either sets the base color to -1, which is opaque white. No
        // texture means a plain color fill.
        if (item.textTextureName != null && item.textTextureName.contains("grad")) {
            textView.fillType = 1;
            textView.fillImage = item.textTextureName;
            textView.color = -1;
        } else if (item.textTextureName != null && item.textTextureName.contains("text")) {
            textView.fillType = 2;
            textView.fillImage = item.textTextureName;
            textView.color = -1;
        } else {
            textView.fillType = 0;
            textView.fillImage = "";
        }

        // apply stroke
        textView.outlineSize = item.strokeWidth * 30.0f / 4.0f;
        // strokeWidth was scaled by 7.5 just above (0.4 becomes 3.0); an empty stroke color falls
        // back to white.
        if (TextUtils.isEmpty(item.strokeColorHexString)) {
            textView.outlineColor = Color.WHITE;
        } else {
            textView.outlineColor = Color.parseColor(item.strokeColorHexString);
        }

        // apply shadow
        textView.shadowRadius = item.shadowOffset * 5;
        // shadowOffset times 5 fed shadowRadius, and the preset's shadowRadius becomes blur 0.2 +
        // value * 10. Opacity 0.5 gives alpha 127.5.
        textView.shadowBlur = 0.2f + item.shadowRadius * 10;
        textView.shadowAlpha = item.shadowOpacity * 255.0;
        // shadowAngle is a fraction of a full turn: 0.125 * 360 = 45 degrees, giving shadowX =
        // shadowY ≈ 7.07 for the fixed length 10.
        textView.shadowX = (float) (10 * Math.cos(item.shadowAngle * 360.0 * Math.PI / 180));
        textView.shadowY = (float) (10 * Math.sin(item.shadowAngle * 360.0 * Math.PI / 180));
        if (TextUtils.isEmpty(item.shadowColorHexString)) {
            textView.shadowColor = Color.BLACK;
        } else {
            textView.shadowColor = Color.parseColor(item.shadowColorHexString);
        }

        // apply background
        if (TextUtils.isEmpty(item.backgroundColorHexString)) {
            textView.backgroundColor = Color.TRANSPARENT;
        } else {
            // Keeps the hex color's RGB and replaces its alpha with backgroundAlpha, since & binds
            // tighter than |. "#FF0000" with 0.5 gives (int) 127.5 = 0x7F, so 0x7FFF0000.
            textView.backgroundColor = Color.parseColor(item.backgroundColorHexString) & 0xFFFFFF | ((int) (item.backgroundAlpha * 255.0) << 24);
        }

        // apply spacing
        textView.setLineSpacing(0, 1 + item.lineSpacing);
        // Line spacing was set as the multiplier 1 + lineSpacing, so 0 keeps normal spacing;
        // textSpacing passes to letter spacing unchanged.
        textView.setLetterSpacing(item.textSpacing);

        // apply header & footer
        // reset alpha
        textView.alpha = 255;
        // The header, bottom and footer image names are stored in fontFilePath, fontSource and
        // fontTag respectively.
        textView.fontFilePath = item.headerImageName;
        textView.fontSource = item.bottomImageName;
        textView.fontTag = item.footerImageName;
        // Reads back the fontAssetPath set at the start, so only presets whose name begins with
        // "h" mark the view dirty.
        int styleType = getStyleType(textView);
        if (styleType == 1) {
            textView.dirty = true;
        }
    }
}
