/*
 * Holds one framing session as a single shared instance and turns it into a framed bitmap. Fill
 * choices are parsed once from three JSON asset configs and handed out by getters that start the
 * load when their list is empty. A caller loads frame artwork with loadFrame, sizes the canvas
 * with fitCanvasSize, and picks a fill: a pattern or gradient bitmap through setPatternFill or
 * setGradientFill, or a solid color. It then calls getFrameImage, which picks a BitmapFrameUtil
 * routine from the frame's id and type and the current fill mode. saveState and restoreState
 * snapshot and roll back the fill choice, and reset recycles the bitmaps and clears the session.
 */
package prilaren.com.pack.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cerdillac.phototool.R;
import com.prilaren.utils.FileUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.Frame;
import prilaren.com.pack.feature.tool.ColorItem;
import prilaren.com.pack.feature.tool.FillItem;
import prilaren.com.pack.util.AssetCopier;
import prilaren.com.pack.util.BitmapFrameUtil;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ToastUtil;

public class FrameHelper {
    /**
     * Created eagerly and shared by every caller, so a session's fields persist between screens
     * until reset.
     */
    public static FrameHelper instance = new FrameHelper();
    /**
     * Decoded frame artwork. loadFrame replaces it and reset recycles it, and getFrameImage passes
     * it to every BitmapFrameUtil routine.
     */
    public Bitmap frameBitmap;
    /**
     * Pattern or gradient bitmap used when usePattern is set. setPatternFill or setGradientFill
     * replaces it.
     */
    public Bitmap fillBitmap;
    /**
     * getFrameImage reads its id and type. loadFrame does not assign it, so it must be set
     * separately before rendering.
     */
    public Frame frame;
    /**
     * Padding for one side. getFrameImage doubles it, so a value of 20 reaches the routines as 40.
     */
    public int framePadding = 0;
    /**
     * When true, the fill bitmap takes priority over useColor in getFrameImage.
     */
    public boolean usePattern = false;
    /**
     * saveState writes this snapshot copy and restoreState reads it back, like the other saved*
     * fields.
     */
    public boolean savedUsePattern = false;
    private List<FillItem> gradientItems = new ArrayList<>();
    private List<FillItem> textureItems = new ArrayList<>();
    private List<ColorItem> colorItems = new ArrayList<>();
    /**
     * Stops loadFillConfigs from parsing again. It is volatile so readers see the value written
     * under the lock, and reset clears it.
     */
    private volatile boolean loaded = false;
    public boolean useColor = false;
    public boolean savedUseColor = false;
    /**
     * Solid fill color in ARGB. 0xffffffff is opaque white, the value reset restores.
     */
    public int colorValue = 0xffffffff;
    public int savedColorValue = 0xffffffff;
    /**
     * Only reset touches this within this class.
     */
    public boolean needsRefresh = false;
    /**
     * Current fill selection. Within this class only reset, saveState and restoreState touch it;
     * its bitmap is loaded separately through setPatternFill or setGradientFill.
     */
    public FillItem fillItem;
    public FillItem savedFillItem;
    /**
     * Output size set by fitCanvasSize. Both width and height must exceed 400, or getFrameImage
     * returns null.
     */
    public int canvasWidth;
    public int canvasHeight;

    private FrameHelper() {
    }

    /**
     * Parses the three fill configs into their lists, once until reset clears loaded. Each file
     * has its own try block, so a missing or malformed file leaves only its own list empty or
     * partly filled. loaded is set true either way, so a later getter call returns early instead
     * of retrying. synchronized keeps two threads from clearing and filling the same lists at
     * once.
     */
    public synchronized void loadFillConfigs() {
        if (loaded) {
            return;
        }
        try {
            if (colorItems == null) {
                colorItems = new ArrayList<>(100);
            }
            // Cleared before parsing, so a reload after reset does not append duplicates to a list
            // that still holds entries.
            colorItems.clear();
            InputStream is = AssetCopier.INSTANCE.openAsset("config/cfg_fill_color.json");
            String str = FileUtils.readStreamToString(is);
            is.close();
            JSONArray array = JSON.parseArray(str);
            for (int i = 0; i < array.size(); i++) {
                JSONObject o = array.getJSONObject(i);
                ColorItem item = new ColorItem();
                item.pro = o.getBoolean("pro");
                JSONArray color = o.getJSONArray("color");
                // Each color is an array of four floats from 0 to 1 in the order red, green, blue,
                // alpha, each scaled by 255 and truncated. For example, [1, 0.5, 0, 1] becomes
                // argb(255, 255, 127, 0).
                item.color = Color.argb((int) (255 * color.getFloat(3)), (int) (255 * color.getFloat(0)),
                        (int) (255 * color.getFloat(1)), (int) (255 * color.getFloat(2)));
                colorItems.add(item);
            }
        } catch (Exception e) {
        }
        try {
            if (gradientItems == null) {
                gradientItems = new ArrayList<>();
            }
            gradientItems.clear();
            InputStream is = AssetCopier.INSTANCE.openAsset("config/cfg_fill_gradient.json");
            String str = FileUtils.readStreamToString(is);
            is.close();
            JSONArray array = JSON.parseArray(str);
            for (int i = 0; i < array.size(); i++) {
                JSONObject o = array.getJSONObject(i);
                // fastjson binds each gradient entry field by field onto FillItem.
                FillItem fillItem = o.toJavaObject(FillItem.class);
                gradientItems.add(fillItem);
            }
        } catch (Exception e) {
        }
        try {
            if (textureItems == null) {
                textureItems = new ArrayList<>();
            }
            textureItems.clear();
            InputStream is = AssetCopier.INSTANCE.openAsset("config/cfg_fill_texture.json");
            String str = FileUtils.readStreamToString(is);
            is.close();
            JSONArray array = JSON.parseArray(str);
            for (int i = 0; i < array.size(); i++) {
                JSONObject o = array.getJSONObject(i);
                // Texture entries use the same FillItem shape as gradients.
                FillItem fillItem = o.toJavaObject(FillItem.class);
                textureItems.add(fillItem);
            }
        } catch (Exception e) {
        }
        loaded = true;
    }

    /**
     * Like the other two getters, this calls loadFillConfigs only when its list is empty. It
     * returns the shared list itself, so changes made by callers affect every later caller.
     */
    public List<FillItem> getTextureItems() {
        if (textureItems == null || textureItems.size() == 0) {
            loadFillConfigs();
        }
        return textureItems;
    }

    public List<ColorItem> getColorItems() {
        if (colorItems == null || colorItems.size() == 0) {
            loadFillConfigs();
        }
        return colorItems;
    }

    public List<FillItem> getGradientItems() {
        if (gradientItems == null || gradientItems.size() == 0) {
            loadFillConfigs();
        }
        return gradientItems;
    }

    /**
     * Copies the color items into a plain ARGB int array in config order. An empty config gives a
     * zero-length array.
     */
    public int[] getColors() {
        List<ColorItem> items = new ArrayList<>();
        items.addAll(getColorItems());
        int[] array = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            array[i] = items.get(i).color;
        }
        return array;
    }

    /**
     * Decodes the pattern image for item at a width of screen width divided by 1.2, e.g. 900 px on
     * a 1080 px screen. It first tries the path under fill/pattern/source and returns that bitmap
     * if decoding succeeds. Otherwise it reads the file from the .fill/pattern storage directory.
     * Any Throwable is swallowed, so the caller sees null when neither source could be decoded.
     */
    public Bitmap loadPatternBitmap(FillItem item) {
        Bitmap bitmap = null;
        try {
            int size = (int) (MyApplication.screenWidth / 1.2);
            bitmap = BitmapUtil.decodeStreamScaled("fill/pattern/source/" + item.img, size);
            if (bitmap != null) {
                return bitmap;
            }
            String path = StorageUtil.getSubDir(".fill/pattern") + item.img;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the stored width and height without allocating pixels. A
            // non-positive outWidth means the file could not be decoded, and the method returns
            // null.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0) {
                return null;
            }
            // The target height keeps the stored aspect ratio. A 400 x 600 file gives ratio 1.5,
            // so a 900 px target width asks for 900 x 1350.
            float ratio = ((float) options.outHeight) / options.outWidth;
            bitmap = BitmapUtil.decodeFileFit(path, size, (int) (size * ratio));
            Log.e("FrameHelper", "getPatternImage: " + bitmap.getWidth() + ", " + bitmap.getHeight());
        } catch (Throwable throwable) {
        }
        return bitmap;
    }

    /**
     * Same two-step lookup as loadPatternBitmap, but under the gradient paths and at screen width
     * divided by 1.5, e.g. 720 px on a 1080 px screen.
     */
    public Bitmap loadGradientBitmap(FillItem item) {
        Bitmap bitmap = null;
        try {
            int size = (int) (MyApplication.screenWidth / 1.5);
            bitmap = BitmapUtil.decodeStreamScaled("fill/gradient/source/" + item.img, size);
            if (bitmap != null) {
                return bitmap;
            }
            String path = StorageUtil.getSubDir(".fill/gradient") + item.img;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0) {
                return null;
            }
            float ratio = ((float) options.outHeight) / options.outWidth;
            bitmap = BitmapUtil.decodeFileFit(path, size, (int) (size * ratio));
            Log.e("FrameHelper", "getPatternImage: " + bitmap.getWidth() + ", " + bitmap.getHeight());
        } catch (Throwable throwable) {
        }
        return bitmap;
    }

    /**
     * Recycles both bitmaps and returns the session fields to their defaults. The bitmap fields
     * keep pointing at the recycled objects, and the saved* snapshot fields are left untouched, so
     * restoreState afterwards brings back the choice from before reset. Clearing loaded lets
     * loadFillConfigs parse again, but the getters call it only when their list is empty.
     */
    public void reset() {
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            frameBitmap.recycle();
        }
        if (fillBitmap != null && !fillBitmap.isRecycled()) {
            fillBitmap.recycle();
        }
        framePadding = 0;
        usePattern = false;
        colorValue = 0xFFFFFFFF;
        fillItem = null;
        frame = null;
        loaded = false;
        canvasWidth = 0;
        canvasHeight = 0;
        needsRefresh = false;
        useColor = false;
    }

    /**
     * Snapshots the fill choice so restoreState can roll it back. fillItem is stored by reference,
     * and fillBitmap is not part of the snapshot, so restoring a fillItem does not reload its
     * bitmap.
     */
    public void saveState() {
        savedUseColor = useColor;
        savedUsePattern = usePattern;
        savedColorValue = colorValue;
        savedFillItem = fillItem;
    }

    public void restoreState() {
        useColor = savedUseColor;
        usePattern = savedUsePattern;
        colorValue = savedColorValue;
        fillItem = savedFillItem;
    }

    /**
     * Renders the frame at canvas size and returns null when either dimension is 400 or less.
     * Pattern wins over color: with both usePattern and useColor true the fillBitmap variant runs,
     * and with neither true the plain variant runs. An OutOfMemoryError shows a toast and returns
     * null; other exceptions propagate to the caller.
     */
    public Bitmap getFrameImage() {
        try {
            Bitmap result = null;
            if (canvasWidth > 400 && canvasHeight > 400) {
                Log.e("FrameHelper", "getFrameImage: " + canvasWidth + " " + canvasHeight);
                // Padding applies to both sides, so the routines receive twice framePadding.
                int totalPadding = framePadding * 2;

                // Frame id 19 skips the type mapping and always uses the aspect-crop routines.
                if (frame.id == 19) {
                    //特殊的裁剪
                    if (usePattern) {
                        result = BitmapFrameUtil.cropAspectOverlay(frameBitmap, canvasWidth, canvasHeight, totalPadding, fillBitmap);
                    } else if (useColor) {
                        result = BitmapFrameUtil.cropAspectFilled(frameBitmap, canvasWidth, canvasHeight, totalPadding, colorValue);
                    } else {
                        result = BitmapFrameUtil.cropAspect7to10(frameBitmap, canvasWidth, canvasHeight, totalPadding);
                    }
                    return result;
                }

                String type = frame.type;
                int methodType;
                // Maps the config type string to a routine number. Any string not listed gets -1
                // and falls to the default branch.
                switch (type) {
                    case "stretchable_vertical":
                        methodType = 4;
                        break;
                    case "stretchable":
                        methodType = 6;
                        break;
                    case "stretchable1":
                        methodType = 7;
                        break;
                    case "unstretchable_filled":
                        methodType = 0;
                        break;
                    case "unstretchable_notfilled":
                        methodType = 3;
                        break;
                    case "stretchable_filled":
                        methodType = 2;
                        break;
                    case "stretchable_notfilled":
                        methodType = 1;
                        break;
                    case "stretchable_padding":
                        methodType = 5;
                        break;
                    default:
                        methodType = -1;
                }

                // Each case picks one of three routines by fill mode. Cases 1, 6 and 7 share their
                // pattern and color routines and differ only in the plain one. Case 5 and the
                // default reuse case 0's pattern and color routines.
                switch (methodType) {
                    case 0:
                        if (usePattern) {
                            result = BitmapFrameUtil.cropCircleOverlay(frameBitmap, canvasWidth, canvasHeight, totalPadding, fillBitmap);
                        } else if (useColor) {
                            result = BitmapFrameUtil.cropCircleFilled(frameBitmap, canvasWidth, canvasHeight, totalPadding, colorValue);
                        } else {
                            result = BitmapFrameUtil.cropCircle(frameBitmap, canvasWidth, canvasHeight, totalPadding);
                        }
                        break;

                    case 1:
                        if (usePattern) {
                            result = BitmapFrameUtil.stretchNineSliceOverlay(frameBitmap, canvasWidth, canvasHeight, totalPadding, fillBitmap);
                        } else if (useColor) {
                            result = BitmapFrameUtil.stretchNineSliceFilled(frameBitmap, canvasWidth, canvasHeight, totalPadding, colorValue);
                        } else {
                            result = BitmapFrameUtil.stretchNineSlice(frameBitmap, canvasWidth, canvasHeight, totalPadding);
                        }
                        break;

                    case 2:
                        if (usePattern) {
                            result = BitmapFrameUtil.maskNineSliceOverlay(frameBitmap, canvasWidth, canvasHeight, totalPadding, fillBitmap);
                        } else if (useColor) {
                            result = BitmapFrameUtil.maskNineSliceFilled(frameBitmap, canvasWidth, canvasHeight, totalPadding, colorValue);
                        } else {
                            result = BitmapFrameUtil.maskNineSliceWhite(frameBitmap, canvasWidth, canvasHeight, totalPadding);
                        }
                        break;

                    case 3:
                        if (usePattern) {
                            result = BitmapFrameUtil.maskSquareCrop(frameBitmap, canvasWidth, canvasHeight, totalPadding, fillBitmap);
                        } else if (useColor) {
                            result = BitmapFrameUtil.cropSquareFilled(frameBitmap, canvasWidth, canvasHeight, totalPadding, colorValue);
                        } else {
                            result = BitmapFrameUtil.cropSquare(frameBitmap, canvasWidth, canvasHeight, totalPadding);
                        }
                        break;

                    case 4:
                        if (usePattern) {
                            result = BitmapFrameUtil.stretchWithOverlay(frameBitmap, canvasWidth, canvasHeight, totalPadding, fillBitmap);
                        } else if (useColor) {
                            result = BitmapFrameUtil.stretchFilled(frameBitmap, canvasWidth, canvasHeight, totalPadding, colorValue);
                        } else {
                            result = BitmapFrameUtil.stretchVertical(frameBitmap, canvasWidth, canvasHeight, totalPadding);
                        }
                        break;

                    case 5:
                        if (usePattern) {
                            result = BitmapFrameUtil.cropCircleOverlay(frameBitmap, canvasWidth, canvasHeight, totalPadding, fillBitmap);
                        } else if (useColor) {
                            result = BitmapFrameUtil.cropCircleFilled(frameBitmap, canvasWidth, canvasHeight, totalPadding, colorValue);
                        } else {
                            result = BitmapFrameUtil.drawNineSlice(frameBitmap, canvasWidth, canvasHeight, totalPadding);
                        }
                        break;

                    case 6:
                        if (usePattern) {
                            result = BitmapFrameUtil.stretchNineSliceOverlay(frameBitmap, canvasWidth, canvasHeight, totalPadding, fillBitmap);
                        } else if (useColor) {
                            result = BitmapFrameUtil.stretchNineSliceFilled(frameBitmap, canvasWidth, canvasHeight, totalPadding, colorValue);
                        } else {
                            result = BitmapFrameUtil.tileFrame(frameBitmap, canvasWidth, canvasHeight, totalPadding);
                        }
                        break;

                    case 7:
                        if (usePattern) {
                            result = BitmapFrameUtil.stretchNineSliceOverlay(frameBitmap, canvasWidth, canvasHeight, totalPadding, fillBitmap);
                        } else if (useColor) {
                            result = BitmapFrameUtil.stretchNineSliceFilled(frameBitmap, canvasWidth, canvasHeight, totalPadding, colorValue);
                        } else {
                            result = BitmapFrameUtil.tileEdgesFrame(frameBitmap, canvasWidth, canvasHeight, totalPadding);
                        }
                        break;

                    // Unknown types render exactly like unstretchable_filled.
                    default:
                        if (usePattern) {
                            result = BitmapFrameUtil.cropCircleOverlay(frameBitmap, canvasWidth, canvasHeight, totalPadding, fillBitmap);
                        } else if (useColor) {
                            result = BitmapFrameUtil.cropCircleFilled(frameBitmap, canvasWidth, canvasHeight, totalPadding, colorValue);
                        } else {
                            result = BitmapFrameUtil.cropCircle(frameBitmap, canvasWidth, canvasHeight, totalPadding);
                        }
                        break;
                }
            }
            return result;
        } catch (OutOfMemoryError oom) {
            ToastUtil.showResource(R.string.Memory_Insufficient);
            return null;
        }
    }

    /**
     * Scales the canvas so the shorter side is 1200 px while keeping the aspect ratio. 600 x 1200
     * gives ratio 0.5, so the canvas becomes 1200 x 2400. 2000 x 1000 gives ratio 2, so the canvas
     * becomes 2400 x 1200. Square input takes the else branch and yields 1200 x 1200.
     */
    public void fitCanvasSize(int width, int height) {
        float ratio = width * 1.0f / height;
        int longEdge = 1200;
        if (width < height) {
            canvasWidth = longEdge;
            canvasHeight = (int) (longEdge / ratio);
        } else {
            canvasHeight = longEdge;
            canvasWidth = (int) (longEdge * ratio);
        }
    }

    /**
     * Recycles the current fill bitmap before loading the new gradient, so a failed load leaves
     * fillBitmap null. Neither fill setter changes usePattern or fillItem.
     */
    public void setGradientFill(FillItem fillItem) {
        if (fillBitmap != null) {
            fillBitmap.recycle();
        }
        fillBitmap = loadGradientBitmap(fillItem);
    }

    /**
     * Pattern counterpart of setGradientFill, with the same recycle-then-load order.
     */
    public void setPatternFill(FillItem fillItem) {
        if (fillBitmap != null) {
            fillBitmap.recycle();
        }
        fillBitmap = loadPatternBitmap(fillItem);
    }

    /**
     * Recycles the previous artwork, decodes the image at frame.getFramePath(), then passes the
     * frame to BitmapFrameUtil.applyFrame.
     */
    public void loadFrame(Frame frame) {
        if (frameBitmap != null) {
            frameBitmap.recycle();
        }
        frameBitmap = BitmapUtil.decodeScaled(frame.getFramePath());
        BitmapFrameUtil.applyFrame(frame);
    }
}
