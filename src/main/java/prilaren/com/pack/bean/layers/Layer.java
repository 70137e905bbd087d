/*
 * Holds one editable layer of a project: its placement on the preview, its image file inside the
 * project directory, the cutout and art-style cache file names derived from that image, and the
 * effect objects attached to it. Layout is set once through init, either by fitting into the
 * preview or from a template layer whose corner points give the rotation and vertical flip; the
 * preview-size init entry points return early once isInitialized is set. setChange turns the
 * on-screen StickerView's transformed content rectangle into normalized vertices in the reused
 * positions buffer. changeImage, changeImageOperate and duplicateToLayer rename and copy files so
 * the cache names follow the image name, and destroy frees the OpenGL texture and effect
 * resources.
 */
package prilaren.com.pack.bean.layers;

import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.prilaren.utils.FileUtils;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;

import java.io.File;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.UUID;

import prilaren.com.pack.bean.Adjust;
import prilaren.com.pack.bean.ArtStyle;
import prilaren.com.pack.bean.Blend;
import prilaren.com.pack.bean.Effect;
import prilaren.com.pack.bean.Exposure;
import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.bean.Frame;
import prilaren.com.pack.bean.HSL;
import prilaren.com.pack.bean.OperateImageBean;
import prilaren.com.pack.bean.SkyFilter;
import prilaren.com.pack.bean.Watercolor;
import prilaren.com.pack.bean.template.Template;
import prilaren.com.pack.bean.template.TemplateLayer;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.view.StickerView;

@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "layerType"
)
@JsonSubTypes({
        @JsonSubTypes.Type(name = "IMAGE", value = ImageLayer.class),
        @JsonSubTypes.Type(name = "TEXT", value = TextLayer.class),
        @JsonSubTypes.Type(name = "STYLE", value = StyleLayer.class)
})
public class Layer implements Serializable {

    private static final String TAG = "Layer";

    public boolean isInitialized;  // 初始和恢复工程时的一系列初始化值是否已初始化

    // 图层的位置、尺寸、旋转和翻转参数
    public long id;
    // File name only, relative to the project directory; getImagePath joins it as projectDir +
    // projectId + "/" + image.
    public String image;
    public float x;
    public float y;
    public int width;
    public int height;
    public float rotation;
    public boolean isHFlip;
    public boolean isVFlip;
    // Size of the first rectangle given to init(Rect2); setSize and setChange take their aspect
    // ratio from originWidth / originHeight, so both must be set and non-zero before those calls.
    public int originWidth;
    public int originHeight;

    public RectMath.Rect2 reshapeResultRect;
    public int[] reshapeCanvasSize;
    public float[] reshapeVertexes;  // 变形网格数据

    public int stickerScaleType;   // sticker的缩放模式
    public String stickerName;
    public boolean stickerPro = false;

    public String fillUseName;

    public String patternName;

    // Cache file names, not paths, relative to the project directory; while null or empty, the
    // matching getter derives the name from the current image name and stores it.
    private String combineCropOriginalImage;
    private String eraserHandleImage;
    private String eraserOriginalImage;

    // 内容区域四个角点经视图矩阵映射后的坐标
    @JsonIgnore private float[] points = new float[8];

    @JsonIgnore private float[] pos = new float[8];  // 归一化到 -1~1 的顶点坐标
    @JsonIgnore public FloatBuffer positions;  // 渲染用的顶点缓冲

    // -1 means no GL texture is held; destroy deletes only a non -1 id and then resets it to -1,
    // so a second destroy does not delete again.
    @JsonIgnore public int textureId = -1;
    @JsonIgnore public int changeTextureId;

    public @JsonIgnore boolean isChangeTexture;
    @JsonIgnore public FrameBuffer changeFrameBuffer = new FrameBuffer();

    public float opacityPercent = 1.0f;
    public Exposure exposure;

    public Blend blend = Blend.original;
    public Filter filter;
    public ArtStyle artStyle;
    public Adjust adjust = new Adjust();
    public String artStyleOriginalImage;

    public SkyFilter skyFilter;

    public HSL originalHSL = new HSL();

    public Effect glitch;

    public Watercolor watercolor;

    public boolean motionBlur;

    public boolean isHide;

    public boolean showPlus;

    public float sprOffsetX;
    public float sprOffsetY;

    public Frame frame;

    public Layer() {
    }

    // Gets a random 64-bit id from the low bits of a UUID, takes width and height from the bounds
    // BitmapUtil.readBounds reports, and copies the file into the project under System.nanoTime()
    // plus the source extension, or "png" when there is none, so "photo.jpg" becomes a name like
    // "81234567.jpg". originWidth and originHeight stay 0 until init runs.
    public Layer(long projectId, String imagePath) {
        id = UUID.randomUUID().getLeastSignificantBits();
        BitmapFactory.Options options = BitmapUtil.readBounds(imagePath);
        width = options.outWidth;
        height = options.outHeight;
        String extension = FileUtils.getFileExtension(imagePath);
        String suffix = TextUtils.isEmpty(extension) ? "png" : extension;
        image = System.nanoTime() + "." + suffix;
        FileUtils.copyFileByPath(imagePath, getImagePath(projectId));
    }

    // Builds the four render vertices from the StickerView: the view's layout size minus
    // HALF_ICON_SIZE on every side is fitted to the originWidth / originHeight ratio, the corners
    // are mapped in place through the view's transform matrix, then converted to -1..1 coordinates
    // relative to the parent's size. Nothing changes when the view has no parent.
    @JsonIgnore
    public void setChange(StickerView stickerView) {
        View parent = (View) stickerView.getParent();
        if (parent == null)
            return;

        // 子view在父view布局是占的区域大小
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();

        // sticker的边框
        ViewGroup.LayoutParams lp = stickerView.getLayoutParams();
        float width = lp.width;
        float height = lp.height;

        // 子view能绘图的区域
        RectMath.Rect2 contentRegion = new RectMath.Rect2(StickerView.HALF_ICON_SIZE,
                StickerView.HALF_ICON_SIZE,
                width - 2 * StickerView.HALF_ICON_SIZE,
                height - 2 * StickerView.HALF_ICON_SIZE);

        RectMath.Rect2 r = RectMath.fitAspectRatioCentered(contentRegion.width, contentRegion.height, (float) originWidth / originHeight);
        float x0 = contentRegion.x + r.x;
        float y0 = contentRegion.y + r.y;
        float x1 = x0 + r.width;
        float y1 = y0 + r.height;
        // Corner order is (x0,y1), (x1,y1), (x0,y0), (x1,y0): bottom-left, bottom-right, top-left,
        // top-right in view coordinates where y grows downward; pos keeps the same order.
        points[0] = x0;
        points[1] = y1;
        points[2] = x1;
        points[3] = y1;
        points[4] = x0;
        points[5] = y0;
        points[6] = x1;
        points[7] = y0;

        stickerView.getMatrix().mapPoints(points);

        // mapX sends 0..parentWidth to -1..1 and mapY sends 0..parentHeight to 1..-1, so the
        // parent's top edge maps to +1; with a 1000-pixel-wide parent, x = 250 gives -0.5.
        pos[0] = mapX(points[0], parentWidth);
        pos[1] = mapY(points[1], parentHeight);
        pos[2] = mapX(points[2], parentWidth);
        pos[3] = mapY(points[3], parentHeight);
        pos[4] = mapX(points[4], parentWidth);
        pos[5] = mapY(points[5], parentHeight);
        pos[6] = mapX(points[6], parentWidth);
        pos[7] = mapY(points[7], parentHeight);

        // Allocated once as a direct buffer of 8 floats times 4 bytes in native byte order, the
        // layout GL vertex data needs, and reused on every later call.
        if (positions == null) {
            positions = ByteBuffer.allocateDirect(pos.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        }
        // put overwrites all eight floats and position(0) rewinds, so the next reader starts at
        // the first vertex.
        positions.put(pos).position(0);
    }

    // Fits the layer into a width by height box at the originWidth / originHeight ratio; the
    // fitted size is truncated to int and the rectangle's x and y are not kept.
    @JsonIgnore
    public void setSize(int width, int height) {
        RectMath.Rect2 r = RectMath.fitAspectRatioCentered(width, height, (float) originWidth / originHeight);
        this.width = (int) r.width;
        this.height = (int) r.height;
    }

    @JsonIgnore
    public void setXY(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @JsonIgnore
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    // Same as the template version with no template, so the layer is always fitted into the
    // preview.
    @JsonIgnore
    public void init(float previewWidth, float previewHeight) {
        init(previewWidth, previewHeight, null, -1);
    }

    // Does nothing once isInitialized is set. With a template and a templatePosition inside
    // templateLayers, layout comes from that template layer; otherwise the width / height ratio is
    // fitted into the preview, stickerScaleType 3 using RectMath.fitAspectRatio and every other
    // value the centered variant.
    @JsonIgnore
    public void init(float previewWidth, float previewHeight, Template template, int templatePosition) {
        if (isInitialized)
            return;
        if (template != null && templatePosition >= 0 && templatePosition < template.templateLayers.size()) {
            init(previewWidth, previewHeight, template.templateLayers.get(templatePosition), template.width, template.height);
        } else {
            float aspectRatio = (float) width / height;
            RectMath.Rect2 rect;
            if (stickerScaleType == 3) {
                rect = RectMath.fitAspectRatio(previewWidth, previewHeight, aspectRatio);
            } else {
                rect = RectMath.fitAspectRatioCentered(previewWidth, previewHeight, aspectRatio);
            }
            init(rect);
        }
    }

    // Lays the layer out from a template layer. rect is in template units and is cloned so the
    // template keeps its values. When pppp holds four corner strings, their winding sets the
    // vertical flip, the edge from the first to the second corner sets the rotation, and rect
    // becomes the rounded bounding box of the corners rotated about the rect center. The result is
    // scaled by previewWidth / tWidth and previewHeight / tHeight and passed to init(Rect2), then
    // blend, alpha, showPlus and the spr offsets are copied. This method does not check
    // isInitialized itself.
    @JsonIgnore
    public void init(float previewWidth, float previewHeight, TemplateLayer templateLayer, int tWidth, int tHeight) {
        float[] rect = templateLayer.rect.clone();
        double radians = 0; // 旋转弧度
        boolean isVFlipTemp = false;
        if (templateLayer.pppp != null && templateLayer.pppp.length == 4) {
            PointD fp0 = iOS2AndPPPP(templateLayer.pppp[0]);
            PointD fp1 = iOS2AndPPPP(templateLayer.pppp[1]);
            PointD fp2 = iOS2AndPPPP(templateLayer.pppp[2]);
            PointD fp3 = iOS2AndPPPP(templateLayer.pppp[3]);
            Log.e("旋转信息1", "init: , pppp = " + templateLayer.pppp[0] + ", " + templateLayer.pppp[1] + ", " + templateLayer.pppp[2] + ", " + templateLayer.pppp[3]
                    + ", 校正后:" + fp0.toString() + fp1.toString() + fp2.toString() + fp3.toString());
            // A rect more than 100 times wider than tall and under 10 units high gets the
            // unit-square corners (0,0), (1,0), (1,1), (0,1) instead, which yields no flip and
            // rotation 0.
            if ((templateLayer.rect[2] / templateLayer.rect[3]) > 100 && templateLayer.rect[3] < 10) { // 可能是横线
                Log.e("模板", "DEBUG:" + templateLayer.image + "可能是横线,请看显示是否正常" +
                        fp0.toString() + fp1.toString() + fp2.toString() + fp3.toString());
                fp0 = new PointD(0, 0);
                fp1 = new PointD(1, 0);
                fp2 = new PointD(1, 1);
                fp3 = new PointD(0, 1);
            }

            // 先判断四点顺逆时针的问题, 以及垂直翻转
            double area = (fp0.x - 0.5) * (fp1.y - 0.5) - (fp0.y - 0.5) * (fp1.x - 0.5);
            isVFlipTemp = area < 0.0;
            PointD vb = null;
            if (isVFlipTemp) {
                // 逆时针
                vb = new PointD(fp0.x - fp1.x, fp0.y - fp1.y);
            } else {
                // 顺时针
                vb = new PointD(fp1.x - fp0.x, fp1.y - fp0.y);
            }

            // 长度
            double l = Math.sqrt(Math.pow(vb.x, 2) + Math.pow(vb.y, 2));
            // 反余弦计算角度
            double a = (float) Math.acos(vb.x / l);
            // y > 0 时取 2π 减去该角度
            radians = (float) ((vb.y > 0) ? Math.PI * 2 - a : a);

            // radians lies in [0, 2π): acos gives 0..π, and a positive vb.y takes 2π minus it.
            // Example: fp0 = (1,0), fp1 = (1,1) gives vb = (0,1), a = π/2, radians = 3π/2, and the
            // stored rotation becomes getRotationFromRadians(-3π/2) = 90.
            double cosa = Math.cos(radians);
            double sina = Math.sin(radians);

            // Corners are scaled into rect and then rotated about the rect center by radians using
            // the standard 2-D rotation.
            PointD p0Temp = new PointD(rect[0] + rect[2] * fp0.x, rect[1] + rect[3] * fp0.y);
            PointD p1Temp = new PointD(rect[0] + rect[2] * fp1.x, rect[1] + rect[3] * fp1.y);
            PointD p2Temp = new PointD(rect[0] + rect[2] * fp2.x, rect[1] + rect[3] * fp2.y);
            PointD p3Temp = new PointD(rect[0] + rect[2] * fp3.x, rect[1] + rect[3] * fp3.y);
            PointD center = new PointD(rect[0] + rect[2] * 0.5f, rect[1] + rect[3] * 0.5f);

            PointD rp0 = new PointD(p0Temp.x - center.x, p0Temp.y - center.y);
            PointD rp1 = new PointD(p1Temp.x - center.x, p1Temp.y - center.y);
            PointD rp2 = new PointD(p2Temp.x - center.x, p2Temp.y - center.y);
            PointD rp3 = new PointD(p3Temp.x - center.x, p3Temp.y - center.y);

            PointD rrp0 = new PointD(center.x + cosa * rp0.x - sina * rp0.y, center.y + sina * rp0.x + cosa * rp0.y);
            PointD rrp1 = new PointD(center.x + cosa * rp1.x - sina * rp1.y, center.y + sina * rp1.x + cosa * rp1.y);
            PointD rrp2 = new PointD(center.x + cosa * rp2.x - sina * rp2.y, center.y + sina * rp2.x + cosa * rp2.y);
            PointD rrp3 = new PointD(center.x + cosa * rp3.x - sina * rp3.y, center.y + sina * rp3.x + cosa * rp3.y);

            // Math.round puts the bounding box on whole template units; it replaces rect, so
            // rect[0..1] become its top-left and rect[2..3] its size.
            float x0 = Math.round(Math.min(Math.min(Math.min(rrp0.x, rrp1.x), rrp2.x), rrp3.x));
            float x1 = Math.round(Math.max(Math.max(Math.max(rrp0.x, rrp1.x), rrp2.x), rrp3.x));
            float y0 = Math.round(Math.min(Math.min(Math.min(rrp0.y, rrp1.y), rrp2.y), rrp3.y));
            float y1 = Math.round(Math.max(Math.max(Math.max(rrp0.y, rrp1.y), rrp2.y), rrp3.y));

            rect[0] = x0;
            rect[1] = y0;
            rect[2] = x1 - x0;
            rect[3] = y1 - y0;
        }

        // Rotation is stored in degrees for the negated angle, snapped near right angles; the flip
        // is always overwritten, false when pppp is absent.
        isVFlip = isVFlipTemp;
        rotation = getRotationFromRadians(-radians);

        // Converts template units to preview pixels: with a 1000-wide template, a 500-wide preview
        // and rect[0] = 200, xp / tWidth = 200 × 500 / 1000 = 100.
        float xp = rect[0] * previewWidth, yp = rect[1] * previewHeight,
                wp = (rect[2] * previewWidth), hp = (rect[3] * previewHeight);

        RectMath.Rect2 rect2 = new RectMath.Rect2(xp / tWidth, yp / tHeight, wp / tWidth, hp / tHeight);
        init(rect2);
        Log.e("旋转信息1", "init:" + templateLayer.image + ", " + templateLayer.extra.text
                + ", rect1:[" + templateLayer.rect[0] + "," + templateLayer.rect[1] + ",  " + templateLayer.rect[2] + "," + templateLayer.rect[3]
                + "], rect2未旋转前坐标:" + rect2.toString() + " rotation = " + rotation + ",水平翻转" + isVFlip);

        blend = templateLayer.getBlend();
        opacityPercent = templateLayer.alpha;

        showPlus = templateLayer.showPlus;

        sprOffsetX = templateLayer.sprOffsetX;
        sprOffsetY = templateLayer.sprOffsetY;
    }

    // Marks the layer initialized and takes x, y and size from the rectangle, sizes truncated to
    // int; originWidth and originHeight record this size for later aspect-ratio fits.
    @JsonIgnore
    public void init(RectMath.Rect2 rect) {
        isInitialized = true;
        this.x = rect.x;
        this.y = rect.y;
        this.width = (int) rect.width;
        this.height = (int) rect.height;
        originWidth = (int) rect.width;
        originHeight = (int) rect.height;
    }

    /**
     * 分段映射进度: 0-50 映射到 0-25, 50-100 映射到 25-100
     *
     * @param progress 变换前的进度
     * @return 变换后的进度
     */
    @JsonIgnore
    public static float getFromZeroSmoothProgress(int progress) {
        // Example: 40 gives 20, 50 gives 25, 80 gives 80 × 1.5 − 50 = 70 and 100 gives 100; both
        // pieces give 25 at 50, so the curve has no jump.
        if (progress <= 50) {
            return progress * 25.f / 50;
        } else {
            return progress * 75.f / 50 - 50;
        }
    }

    // Fraction form of getSmoothProgress: 0..0.25 maps to 0..0.375, 0.25..0.75 to 0.375..0.625,
    // 0.75..1 to 0.625..1. Example: 0.9 gives 1.35 − 0.5 = 0.85, matching getSmoothProgress(90) =
    // 85 divided by 100.
    @JsonIgnore
    public static float getSmoothPercent(float smoothProgress) {
        if (smoothProgress <= 0.25f) {
            return smoothProgress * 0.375f / 0.25f;
        } else if (smoothProgress >= 0.75f) {
            return smoothProgress * 0.375f / 0.25f - 0.5f;
        } else {
            return smoothProgress * 0.125f / 0.25f + 0.25f;
        }
    }

    // 0-25 映射到 0-37.5, 25-75 映射到 37.5-62.5, 75-100 映射到 62.5-100
    @JsonIgnore
    public static float getSmoothProgress(int progress) {
        // Example: 10 gives 15, 50 gives 25 + 25 = 50, 90 gives 135 − 50 = 85; neighbouring pieces
        // agree at 37.5 and 62.5, so there is no jump.
        if (progress <= 25) {
            return progress * 37.5f / 25;
        } else if (progress >= 75) {
            return progress * 37.5f / 25 - 50;
        } else {
            return progress * 12.5f / 25 + 25;
        }
    }

    @JsonIgnore
    private float mapX(float pt, float parentWidth) {
        return pt / parentWidth * 2 - 1;
    }

    @JsonIgnore
    private float mapY(float pt, float parentHeight) {
        return 1 - pt / parentHeight * 2;
    }

    /**
     * 将iOS格式的点字符串 {x,y} 解析为坐标
     */
    @JsonIgnore
    private PointD iOS2AndPPPP(String pppp) {
        // Strips the braces and splits on the comma; anything other than exactly two parts returns
        // null, and a part that is not a number makes Double.parseDouble throw
        // NumberFormatException. Values within 0.05 of 0 or 1 snap to it, so "{0.98,0.03}" gives
        // (1, 0).
        pppp = pppp.replace("{", "");
        pppp = pppp.replace("}", "");
        String[] splits = pppp.split(",");
        if (splits.length != 2) {
            return null;
        }
        PointD point = new PointD();
        point.x = Double.parseDouble(splits[0]);
        point.y = Double.parseDouble(splits[1]);

        // 做适当的容错，比较小的就拿0和1计算
        if (Math.abs(point.x) < 0.05) {
            point.x = 0;
        }
        if (Math.abs(point.y) < 0.05) {
            point.y = 0;
        }
        if (Math.abs(point.x - 1) < 0.05) {
            point.x = 1;
        }
        if (Math.abs(point.y - 1) < 0.05) {
            point.y = 1;
        }
        return point;
    }

    /**
     * 弧度转换为角度, 接近 0/90/180/270/360 时取整
     */
    @JsonIgnore
    private int getRotationFromRadians(double radians) {
        // The cast truncates toward zero, so 89.9° becomes 89; negative angles are raised by 360
        // until non-negative. Within 5° of 0, 90, 180, 270 or 360 the angle snaps, 360 going to 0:
        // -268.3 gives -268, then 92, then 90. Other angles pass through unchanged.
        int angle = (int) (radians * 180 / Math.PI);
        while (angle < 0) {
            angle += 360;
        }
        if (Math.abs(angle + 0) < 5) {
            angle = 0;
        } else if (Math.abs(angle - 90) < 5) {
            angle = 90;
        } else if (Math.abs(angle - 180) < 5) {
            angle = 180;
        } else if (Math.abs(angle - 270) < 5) {
            angle = 270;
        } else if (Math.abs(angle - 360) < 5) {
            angle = 0;
        }
        return angle;
    }

    // Must run where the layer's GL context is current, as GLES20 calls need. duplicateToLayer
    // shares glitch, exposure, watercolor, skyFilter and artStyle by reference, so destroying one
    // layer calls destroy on objects its duplicate also holds; adjust, filter and frame are not
    // touched here.
    public void destroy() {
        changeFrameBuffer.destroy();
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }

        if (glitch != null) {
            glitch.destroy();
        }

        if (exposure != null) {
            exposure.destroy();
        }

        if (watercolor != null) {
            watercolor.destroy();
        }

        if (skyFilter != null) {
            skyFilter.destroy();
        }
        if (artStyle != null) {
            artStyle.destroy();
        }
    }

    @JsonIgnore
    public String getImagePath(long projectId) {
        return PathManager.getInstance().getProjectDir() + projectId + "/" + image;
    }

    // Copies placement, size, sticker, reshape, visibility and frame values; the reshape arrays,
    // reshapeResultRect and frame become shared references. id, image, flips, effects and GL state
    // are left as they are, and a null source does nothing.
    @JsonIgnore
    public void copyFromLayer(Layer oldImageLayer) {
        if (oldImageLayer == null)
            return;

        x = oldImageLayer.x;
        y = oldImageLayer.y;
        rotation = oldImageLayer.rotation;
        width = oldImageLayer.width;
        height = oldImageLayer.height;
        originWidth = oldImageLayer.originWidth;
        originHeight = oldImageLayer.originHeight;

        stickerName = oldImageLayer.stickerName;
        stickerPro = oldImageLayer.stickerPro;

        reshapeVertexes = oldImageLayer.reshapeVertexes;
        reshapeResultRect = oldImageLayer.reshapeResultRect;
        reshapeCanvasSize = oldImageLayer.reshapeCanvasSize;
        showPlus = oldImageLayer.showPlus;
        isHide = oldImageLayer.isHide;

        frame = oldImageLayer.frame;
    }

    // With keepId the source id is read after the copy, so oldImageLayer must then be non-null
    // even though copyFromLayer itself tolerates null.
    @JsonIgnore
    public void copyFromLayer(Layer oldImageLayer, boolean keepId) {
        copyFromLayer(oldImageLayer);
        if (keepId) {
            this.id = oldImageLayer.id;
        }
    }

    // ImageLayer and StyleLayer override this to create their own type before the same two steps:
    // copyFromLayer for geometry, then duplicateToLayer for a new id, a copied image file and the
    // remaining state.
    @JsonIgnore
    public Layer duplicateLayer(long projectId) {
        Layer layer = new Layer();
        layer.copyFromLayer(this);

        duplicateToLayer(layer, projectId);
        return layer;
    }

    // Gives the target a new random id and an image name of System.currentTimeMillis() plus the
    // extension of the target's current image name, then copies this layer's image file to that
    // new path.
    @JsonIgnore
    public void duplicateToLayer(Layer layer, long projectId) {
        layer.id = UUID.randomUUID().getLeastSignificantBits();

        String extension = FileUtils.getFileExtension(layer.image);
        if (extension.length() > 0) {
            layer.image = System.currentTimeMillis() + "." + extension;
        } else {
            layer.image = "" + System.currentTimeMillis();
        }
        FileUtils.copyFileByPath(getImagePath(projectId), layer.getImagePath(projectId));

        // Marked initialized so the preview-size init calls leave its layout alone, shifted by
        // HALF_ICON_SIZE on both axes, and given texture ids of -1 so destroy on the copy leaves
        // this layer's texture alone.
        layer.isInitialized = true;
        layer.x += StickerView.HALF_ICON_SIZE;
        layer.y += StickerView.HALF_ICON_SIZE;
        layer.textureId = -1;
        layer.changeTextureId = -1;
        layer.isHFlip = isHFlip;
        layer.isVFlip = isVFlip;
        layer.opacityPercent = opacityPercent;
        layer.blend = blend;
        // filter, glitch, watercolor, exposure, artStyle, skyFilter and frame are shared by
        // reference; adjust is rebuilt through the Adjust constructor and originalHSL through the
        // HSL constructor from adjust.hsl.
        layer.filter = filter;
        layer.glitch = glitch;
        layer.watercolor = watercolor;
        layer.adjust = new Adjust(adjust);
        layer.originalHSL = new HSL(adjust.hsl);
        layer.exposure = exposure;
        layer.artStyle = artStyle;
        layer.skyFilter = skyFilter;

        layer.isHide = isHide;
        layer.frame = frame;
    }


    // 原图片移到临时目录, 返回其路径
    @JsonIgnore
    public String changeImage(String tempFile, long projectId, boolean changeBitmap, boolean sameSize) {
        // The current image file is renamed into the temp directory under a nanoTime name, and
        // that path is returned. The new image name is set before changeHandleImage, which derives
        // the cache names from it, and the new content is copied in last.
        File src = new File(PathManager.getInstance().getTempDir() + System.nanoTime());
        String oldTemp = src.getAbsolutePath();
        File oldTempFile = new File(getImagePath(projectId));
        oldTempFile.renameTo(src);

        String extension = FileUtils.getFileExtension(tempFile);
        if (extension.length() > 0) {
            image = System.currentTimeMillis() + "." + extension;
        } else {
            image = "" + System.currentTimeMillis();
        }

        changeHandleImage(projectId);
        FileUtils.copyFileByPath(tempFile, getImagePath(projectId));

        //切换图片时清空artstyle相关缓存文件
        if (!changeBitmap) {
            // changeBitmap true keeps the size and the art-style caches. Otherwise, unless
            // sameSize, isInitialized is cleared and size, origin size and rotation are reset from
            // the new file so the next init lays the layer out again; the art-style temp directory
            // and art-style copy are deleted, while artStyleOriginalImage keeps its name, so
            // getArtStyleOriginalImage with copyImageWhenNotExist recreates that file from the new
            // image.
            if (!sameSize) {
                isInitialized = false;
                BitmapFactory.Options option = BitmapUtil.readBounds(tempFile);
                width = option.outWidth;
                height = option.outHeight;
                originWidth = width;
                originHeight = height;
                rotation = 0;
            }
            FileUtils.deleteFileByPath(getArtStyleTempDir());
            FileUtils.deleteFileByPath(PathManager.getInstance().getProjectDir() + projectId + "/" + artStyleOriginalImage);
        }
        return oldTemp;
    }

    @JsonIgnore
    public void changeImageOperate(String tempFile, long projectId) {
        // Unlike changeImage, the old file keeps its own name in the temp directory and the layer
        // adopts tempFile's file name; size, rotation and isInitialized stay. Any exception is
        // logged and swallowed, so steps finished before it remain in effect.
        try {
            //替换操作数据的本地图片
            File src = new File(PathManager.getInstance().getTempDir() + image);
            File oldTempFile = new File(getImagePath(projectId));
            oldTempFile.renameTo(src);

            image = new File(tempFile).getName();
            changeHandleImage(projectId);
            FileUtils.copyFileByPath(tempFile, getImagePath(projectId));

            FileUtils.deleteFileByPath(getArtStyleTempDir());
            FileUtils.deleteFileByPath(PathManager.getInstance().getProjectDir() + projectId + "/" + artStyleOriginalImage);
        } catch (Exception e) {
            Log.e(TAG, "changeImageOperate: ", e);
        }
    }

    @JsonIgnore
    public static String getArtStyleTempDir() {
        return PathManager.getInstance().getTempDir() + "artstyle/";
    }


    // Building the bean goes through the cache-name getters, which store any newly derived names
    // in the fields.
    @JsonIgnore
    public OperateImageBean getImageBean(long projectId) {
        String imagePath = getImagePath(projectId);
        String eraserHandleImage = getEraserHandleImage(projectId);
        String eraserOriginalImage = getEraserOriginalImage(projectId);
        String combineCropOriginalImage = getCombineCropOriginalImage(projectId);
        return new OperateImageBean(id, imagePath, eraserHandleImage, eraserOriginalImage, combineCropOriginalImage);
    }

    /**
     * 当图片发生改变的时候，抠图缓存文件也需要更改文件名称
     */
    private void changeHandleImage(long projectId) {
        // Old paths must be read before the names are rederived from image; read afterwards they
        // would already be the new names. Example: image "200.png" gives "eraser-200.png". A cache
        // file that does not exist just fails to rename.
        String oldCombineCropOriginalImage = getCombineCropOriginalImage(projectId);
        String oldEraserOriginalImage = getEraserOriginalImage(projectId);
        String oldEraserHandleImage = getEraserHandleImage(projectId);

        combineCropOriginalImage = "combine-crop-eraser-" + image;
        eraserOriginalImage = "eraser-" + image;
        eraserHandleImage = "eraser-handle-" + image;

        try {
            File crop = new File(oldCombineCropOriginalImage);
            File eraserOrg = new File(oldEraserOriginalImage);
            File eraserHand = new File(oldEraserHandleImage);

            crop.renameTo(new File(getCombineCropOriginalImage(projectId)));
            eraserOrg.renameTo(new File(getEraserOriginalImage(projectId)));
            eraserHand.renameTo(new File(getEraserHandleImage(projectId)));
        } catch (Exception e) {
            Log.e(TAG, "changeHandleImage: ", e);
        }
    }

    @JsonIgnore
    public String getEraserOriginalImage(long projectId) {
        // The name is derived once from the image name current at that moment and then kept; after
        // that only changeHandleImage moves it to a new image name.
        if (eraserOriginalImage == null || eraserOriginalImage.length() == 0) {
            eraserOriginalImage = "eraser-" + image;
        }
        return PathManager.getInstance().getProjectDir() + projectId + "/" + eraserOriginalImage;
    }

    @JsonIgnore
    public String getArtStyleOriginalImage(long projectId, boolean copyImageWhenNotExist) {
        String projectWithImageName;
        // Named "artStyle-" + image on first use; with copyImageWhenNotExist the current image is
        // copied there, unconditionally on first naming and afterwards only when the file is
        // missing. The full path is returned either way.
        if (artStyleOriginalImage == null || artStyleOriginalImage.length() == 0) {
            artStyleOriginalImage = "artStyle-" + image;
            projectWithImageName = PathManager.getInstance().getProjectDir() + projectId + "/" + artStyleOriginalImage;
            if (copyImageWhenNotExist) {
                FileUtils.copyFileByPath(getImagePath(projectId), projectWithImageName);
            }
        } else {
            projectWithImageName = PathManager.getInstance().getProjectDir() + projectId + "/" + artStyleOriginalImage;
            if (copyImageWhenNotExist) {
                File f = new File(projectWithImageName);
                if (!f.exists()) {
                    FileUtils.copyFileByPath(getImagePath(projectId), projectWithImageName);
                }
            }
        }
        return projectWithImageName;
    }

    @JsonIgnore
    public String getEraserHandleImage(long projectId) {
        if (eraserHandleImage == null || eraserHandleImage.length() == 0) {
            eraserHandleImage = "eraser-handle-" + image;
        }
        return PathManager.getInstance().getProjectDir() + projectId + "/" + eraserHandleImage;
    }

    @JsonIgnore
    public String getCombineCropOriginalImage(long projectId) {
        if (combineCropOriginalImage == null || combineCropOriginalImage.length() == 0) {
            combineCropOriginalImage = "combine-crop-eraser-" + image;
        }
        return PathManager.getInstance().getProjectDir() + projectId + "/" + combineCropOriginalImage;
    }

    // Deletes the combine-crop and eraser-original cache files when present; the eraser-handle
    // file and every stored name stay.
    public void clearCacheHandleImage(long projectId) {
        String oldCombineCropOriginalImage = getCombineCropOriginalImage(projectId);
        String oldEraserOriginalImage = getEraserOriginalImage(projectId);
        File crop = new File(oldCombineCropOriginalImage);
        if (crop.exists()) {
            crop.delete();
        }
        File eraserOrg = new File(oldEraserOriginalImage);
        if (eraserOrg.exists()) {
            eraserOrg.delete();
        }
    }
}
