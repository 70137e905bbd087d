/*
 * A saved editing project holds an ordered layer list, a canvas width and height, and a result
 * image. All of it lives in a folder named by the random id inside the project directory, next to
 * an info.json holding the Jackson form of this object. It can be built blank, from one image, or
 * from a template, and layers created here take the project id, so id must be set before layers or
 * paths are made. The save methods write the folder and have DataManager2 store the id list, while
 * delete and duplicate remove or clone the folder and update DataManager2.
 */
package prilaren.com.pack.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.prilaren.utils.FileUtils;
import com.prilaren.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import prilaren.com.pack.bean.feature.Feature;
import prilaren.com.pack.bean.layers.ImageLayer;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.bean.layers.StyleLayer;
import prilaren.com.pack.bean.layers.TextLayer;
import prilaren.com.pack.bean.template.Template;
import prilaren.com.pack.bean.template.TemplateLayer;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.RectMath.Rect2;

public class Project implements Serializable {
    private static final String TAG = "Project";

    public HashMap<String, Boolean> hasImported;

    public long id;

    public String image;

    public int width;
    public int height;

    public long editTime;
    public String name;
    public List<Layer> layers;

    public CanvasSize canvasSize;
    public Filter adaptAllFilter;
    /** The values of the feature this project was just built from, for the editor's face job (not saved). */
    @JsonIgnore
    public Feature.Params params;

    /**
     * Needed by JsonUtil.readValue in duplicateProject. It leaves layers null, which the add
     * methods handle.
     */
    public Project() {

    }

    public Project(int w, int h) {
        // The lower 64 bits of a random UUID. The value can be negative and is used as-is as the
        // folder name, e.g. projectDir + -42/.
        id = UUID.randomUUID().getLeastSignificantBits();
        width = w;
        height = h;
        image = "result.png";
        layers = new ArrayList<>();
    }

    /**
     * @param imagePath 输入的原始图片路径
     * @param addAdjustLayer 使用默认图层
     */
    public Project(String imagePath, Class<? extends Layer> clazz, boolean addAdjustLayer) {
        // 只读取图片尺寸
        BitmapFactory.Options options = BitmapUtil.readBounds(imagePath);
        int bw = options.outWidth;
        int bh = options.outHeight;

        // The id must be set before the copy below, because its target path contains the id.
        id = UUID.randomUUID().getLeastSignificantBits();
        int canvasSize = CanvasSize.MAX_SIZE;
        // Canvas size comes from RectMath.centerOrFit, applied to the image size against a
        // MAX_SIZE square.
        Rect2 canvasRect = RectMath.centerOrFit(canvasSize, canvasSize, bw, bh);

        width = (int) canvasRect.width;
        height = (int) canvasRect.height;
        image = "result.png";
        // The input is copied in as result.png, so the project has a result image before its first
        // save.
        FileUtils.copyFileByPath(imagePath, getImagePath());
        editTime = System.currentTimeMillis();
        layers = new ArrayList<>();
        // Only ImageLayer and TextLayer produce a starting layer, and it is built from the
        // original path rather than the copy. Any other class, or addAdjustLayer false, leaves the
        // list empty.
        if (addAdjustLayer) {
            Layer layer = null;
            if (clazz == ImageLayer.class) {
                layer = new ImageLayer(id, imagePath);
            } else if (clazz == TextLayer.class) {
                layer = new TextLayer(id, imagePath);
            }
            if (layer != null) {
                layers.add(layer);
            }
        }
    }

    public Project(String imagePath) {
        this(imagePath, ImageLayer.class, true);
    }

    /**
     * The canvas follows the template's own size, and no file is copied here.
     */
    public Project(Template template, String imagePath) {
        id = UUID.randomUUID().getLeastSignificantBits();
        int canvasSize = CanvasSize.MAX_SIZE;
        Rect2 canvasRect = RectMath.centerOrFit(canvasSize, canvasSize, template.width, template.height);
        width = (int) canvasRect.width;
        height = (int) canvasRect.height;
        image = "result.png";
        editTime = System.currentTimeMillis();
        layers = new ArrayList<>();

        for (TemplateLayer templateLayer : template.templateLayers) {
            Layer layer;
            // Type 1 is an image layer marked with a sticker name, 2 is a text layer filled from
            // the template's extra, 3 is a doodle style layer and 4 is a brushes style layer. Any
            // other type falls back to an image layer, and every path goes through
            // templateLayer.getImagePath(imagePath).
            switch (templateLayer.type) {
                case 1:
                    layer = new ImageLayer(id, templateLayer.getImagePath(imagePath));
                    layer.stickerName = "stickerName"; //标记贴纸锁
                    break;
                case 2:
                    TextLayer textLayer = new TextLayer(id, templateLayer.getImagePath(imagePath));
                    layer = textLayer;
                    textLayer.initExtra(templateLayer.extra);
                    break;
                case 3:
                    layer = new StyleLayer(id, templateLayer.getImagePath(imagePath), StyleLayer.Type.DOODLE);
                    break;
                case 4:
                    layer = new StyleLayer(id, templateLayer.getImagePath(imagePath), StyleLayer.Type.BRUSHES);
                    break;
                default:
                    layer = new ImageLayer(id, templateLayer.getImagePath(imagePath));
                    break;
            }
            layers.add(layer);
        }
    }

    @JsonIgnore
    public void addLayer(Layer layer) {
        // A null list, as left by the no-argument constructor, is created on first add; the other
        // add methods do the same.
        if (layers == null) {
            layers = new ArrayList<>();
        }

        layers.add(layer);
    }

    @JsonIgnore
    public void addLayer(Layer layer, int index) {
        if (layers == null) {
            layers = new ArrayList<>();
        }

        // An index at or past the end appends; a negative index makes ArrayList throw
        // IndexOutOfBoundsException.
        if (index < layers.size()) {
            layers.add(index, layer);
        } else {
            layers.add(layer);
        }
    }

    @JsonIgnore
    public ImageLayer addImageLayer(String imagePath) {
        if (layers == null) {
            layers = new ArrayList<>();
        }
        ImageLayer imageLayer = new ImageLayer(id, imagePath);
        layers.add(imageLayer);
        return imageLayer;
    }

    @JsonIgnore
    public StyleLayer addStyleLayer(String imagePath, StyleLayer.Type type) {
        if (layers == null) {
            layers = new ArrayList<>();
        }
        StyleLayer styleLayer = new StyleLayer(id, imagePath, type);
        layers.add(styleLayer);
        return styleLayer;
    }

    @JsonIgnore
    public TextLayer addTextLayer(String imagePath) {
        if (layers == null) {
            layers = new ArrayList<>();
        }
        TextLayer textLayer = new TextLayer(id, imagePath);
        layers.add(textLayer);
        return textLayer;
    }

    @JsonIgnore
    public String getImagePath() {
        return PathManager.getInstance().getProjectDir() + id + "/" + image;
    }

    @JsonIgnore
    public boolean isEmptyLayer() {
        return layers == null || layers.isEmpty();
    }

    @JsonIgnore
    public Layer getLastLayer() {
        // Returns null when layers is null or empty, otherwise the element at the end of the list.
        if (!isEmptyLayer()) {
            return layers.get(layers.size() - 1);
        }
        return null;
    }

    @JsonIgnore
    public String getRootPath() {
        return getRootPath(id);
    }

    @JsonIgnore
    public String getInfoPath() {
        return getInfoPath(id);
    }

    /**
     * @param type true 输出结果裁切成 结果尺寸canvasSize.width*height
     */
    @JsonIgnore
    public void saveProject(Bitmap bitmap, boolean type) {
        // A null bitmap writes nothing, not even info.json.
        if (bitmap == null) {
            return;
        }
        image = "result.png";
        // info.json is written before the bitmap, so the editTime set after saving stays only in
        // memory until the next saveProjectInfo.
        saveProjectInfo();

        if (canvasSize != null) {
            // When a canvasSize is set, the bitmap is clipped to its shape. Type true sizes it to
            // the canvasSize dimensions; false keeps the bitmap's own.
            bitmap = BitmapUtil.clipToShapeSized(bitmap,
                    type ? canvasSize.width : bitmap.getWidth(),
                    type ? canvasSize.height : bitmap.getHeight(),
                    canvasSize.shapeType,
                    true
            );
        }
        BitmapUtil.saveBitmap(bitmap, getImagePath());
        // The bitmap that was written is recycled here. When canvasSize is null that is the
        // caller's own bitmap, which must not be used afterwards.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        editTime = System.currentTimeMillis();
    }

    @JsonIgnore
    public void saveProjectInfo() {
        editTime = System.currentTimeMillis();

        try {
            // @JsonIgnore members, params included, are kept out of the JSON, and a null result
            // writes nothing. Exceptions are printed and swallowed, so callers get no failure
            // signal.
            String jsonStr = JsonUtil.writeValueAsString(this);
            if (jsonStr != null) {
                FileUtils.writeStringToFile(jsonStr, getInfoPath());
                // The id list is saved only after info.json has been written.
                DataManager2.getInstance().saveProjectIds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JsonIgnore
    public static String getInfoPath(long id) {
        return getRootPath(id) + "info.json";
    }

    @JsonIgnore
    public static String getRootPath(long id) {
        return PathManager.getInstance().getProjectDir() + id + "/";
    }

    @JsonIgnore
    public void deleteProject() {
        // Removes the whole folder, result image and info.json included, then drops the project
        // from DataManager2.
        FileUtils.deleteFileByPath(getRootPath(id));
        DataManager2.getInstance().removeProject(this);
    }

    //拷贝ProjectInfo
    @JsonIgnore
    @Nullable
    public Project duplicateProject() {
        Project proj = null;
        try {
            // The copy is built from the last saved info.json, not from this object, so unsaved
            // changes are not carried over. A read or parse failure returns null.
            String json = FileUtils.readFileToString(getInfoPath());
            proj = JsonUtil.readValue(json, Project.class);

            // The new id must be set before copyDirectory, because the target root path is built
            // from it.
            proj.id = UUID.randomUUID().getLeastSignificantBits();
            proj.editTime = System.currentTimeMillis();

            //复制目录
            FileUtils.copyDirectory(getRootPath(), proj.getRootPath());

            DataManager2.getInstance().addProject(proj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return proj;
    }

    @JsonIgnore
    public Layer getLayerById(long id) {
        if (layers != null) {
            for (Layer layer : layers) {
                if (layer.id == id) {
                    return layer;
                }
            }
        }
        return null;
    }
}
