/*
 * Holds the text and styling of one text layer. initExtra fills it from a template's Extra, and
 * copyFromTextLayer fills it from another TextLayer. init sizes the layer inside a container. When
 * duplicating, copyFromTextLayer copies the styling first, then duplicateToLayer adds
 * currentImagePath and passes the rest to Layer. Jackson skips currentImagePath and the helper
 * methods because they are marked JsonIgnore.
 */
package prilaren.com.pack.bean.layers;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import prilaren.com.pack.bean.template.TemplateLayer;
import prilaren.com.pack.util.RectMath;

public class TextLayer extends Layer{
    public String text;
    public int gravity;
    public int color = Color.WHITE;
    public float outlineSize = 0;
    /**
     * -1 as an ARGB int is 0xFFFFFFFF, which is opaque white, the same value as Color.WHITE.
     */
    public int outlineColor = -1;
    /**
     * Opaque black, the same value initExtra uses when the template gives no shadow color.
     */
    public int shadowColor = 0xFF000000;
    public float shadowBlur;
    public float shadowX;
    public float shadowY;
    public float shadowRadius;
    /**
     * Uses a 0–255 scale, because initExtra multiplies the template's fraction by 255.
     */
    public double shadowOpacity = 136;
    public float letterSpacing = 0;
    /**
     * A multiplier of 1 adds no extra line spacing; initExtra stores the template's lineSpacing
     * plus 1.
     */
    public float lineSpacingMult = 1;
    public String textFont;

    /**
     * 0 means a plain color. initExtra sets 1 or 2 when the texture name contains "grad" or
     * "text", and puts that name in textColorImg.
     */
    public int textColorMode = 0;
    public String textColorImg = "";
    public int textColorAlpha = 0xFF;
    /**
     * 0 is a fully transparent ARGB value, so no background is drawn.
     */
    public int backgroundColor = 0;

    /**
     * Not serialized, and copyFromTextLayer does not copy it; only duplicateToLayer carries it to
     * a copy.
     */
    @JsonIgnore
    public String currentImagePath;

    public String headerImageName;
    public String footerImageName;
    public String bottomImageName;
    public String wordartName;

    public TextLayer() {
    }

    @JsonIgnore
    public void copyFromTextLayer(TextLayer srcTextLayer) {
        // A null source leaves this layer unchanged.
        if (srcTextLayer == null) {
            return;
        }

        // Base Layer fields are copied before the text-specific ones.
        super.copyFromLayer(srcTextLayer);
        this.text = srcTextLayer.text;
        this.gravity = srcTextLayer.gravity;
        this.color = srcTextLayer.color;
        this.outlineSize = srcTextLayer.outlineSize;
        this.outlineColor = srcTextLayer.outlineColor;
        this.shadowColor = srcTextLayer.shadowColor;
        this.shadowBlur = srcTextLayer.shadowBlur;
        this.shadowX = srcTextLayer.shadowX;
        this.shadowY = srcTextLayer.shadowY;
        this.shadowRadius = srcTextLayer.shadowRadius;
        this.shadowOpacity = srcTextLayer.shadowOpacity;
        this.letterSpacing = srcTextLayer.letterSpacing;
        this.lineSpacingMult = srcTextLayer.lineSpacingMult;
        this.textFont = srcTextLayer.textFont;

        this.textColorMode = srcTextLayer.textColorMode;
        this.textColorImg = srcTextLayer.textColorImg;
        this.backgroundColor = srcTextLayer.backgroundColor;
        this.textColorAlpha = srcTextLayer.textColorAlpha;

        this.headerImageName = srcTextLayer.headerImageName;
        this.bottomImageName = srcTextLayer.bottomImageName;
        this.footerImageName = srcTextLayer.footerImageName;
        this.wordartName = srcTextLayer.wordartName;
    }

    @JsonIgnore
    public void copyFromTextLayer(TextLayer srcTextLayer, boolean updateId) {
        copyFromTextLayer(srcTextLayer);
        // The id is copied only on request, so by default the target keeps its own identity.
        if (updateId) {
            this.id = srcTextLayer.id;
        }
    }

    @Override
    public Layer duplicateLayer(long layerId) {
        // Builds a fresh TextLayer, copies the styling, then lets duplicateToLayer apply layerId
        // through Layer.
        TextLayer copyLayer = new TextLayer();
        copyLayer.copyFromTextLayer(this);
        duplicateToLayer(copyLayer,layerId);
        return copyLayer;
    }

    /**
     * The cast means passing any Layer that is not a TextLayer throws ClassCastException.
     */
    @Override
    public void duplicateToLayer(Layer copyLayer, long layerId) {
        ((TextLayer) copyLayer).currentImagePath = this.currentImagePath;
        super.duplicateToLayer(copyLayer,layerId);
    }

    @JsonIgnore
    public void init(float containerWidth, float containerHeight, boolean immediately) {
        if (immediately) {
            super.init(containerWidth, containerHeight);
        } else {
            // isInitialized makes the deferred sizing run only once, even if init is called again.
            if (!isInitialized) {
                isInitialized = true;
                // Casting height to float avoids integer division; for example 300 by 200 gives
                // 1.5 rather than 1.
                RectMath.Rect2 fitRect = RectMath.fitAspectRatioCentered(containerWidth, containerHeight, width / (float)height);
                // Sizes are truncated to int, and the origin sizes are set to match the fitted
                // size.
                this.width = (int)fitRect.width;
                this.height = (int)fitRect.height;
                this.originWidth = this.width;
                this.originHeight = this.height;
            }
        }
    }

    public TextLayer(long layerId, String layerName) {
        super(layerId, layerName);
    }

    @JsonIgnore
    public void initExtra(TemplateLayer.Extra extra) {
        // text
        this.text = extra.text;
        // align
        if (extra.textAlignment == 0) {
            // 0 maps to left and 2 to right; any other value, including 1, maps to center.
            this.gravity = Gravity.LEFT;
        } else if (extra.textAlignment == 2) {
            this.gravity = Gravity.RIGHT;
        } else {
            this.gravity = Gravity.CENTER;
        }
        // font
        this.textFont = extra.fontName;
        // color
        this.color = Color.parseColor(extra.textColorHexString);
        // textColorMode
        if (extra.textTextureName != null && extra.textTextureName.contains("grad")) {
            // "grad" is checked first, so a name containing both "grad" and "text" gets mode 1;
            // the color is reset to white while a texture is set.
            this.textColorMode = 1;
            this.textColorImg = extra.textTextureName;
            this.color = Color.WHITE;
        } else if (extra.textTextureName != null && extra.textTextureName.contains("text")) {
            this.textColorMode = 2;
            this.textColorImg = extra.textTextureName;
            this.color = Color.WHITE;
        } else {
            this.textColorMode = 0;
        }

        // outline size
        this.outlineSize = extra.strokeWidth * 30f / 4f;
        // outline color
        if (TextUtils.isEmpty(extra.strokeColorHexString)) {
            this.outlineColor = Color.WHITE;
        } else {
            this.outlineColor = Color.parseColor(extra.strokeColorHexString);
        }
        // shadowOffset
        this.shadowRadius = extra.shadowOffset * 5;
        // shadowRadius
        this.shadowBlur = extra.shadowRadius * 10 + 0.2f;
        // shadowOpacity
        this.shadowOpacity = extra.shadowOpacity * 255.0;
        // shadowAngle
        this.shadowX = (float)(10 * Math.cos(extra.shadowAngle * 360.0 * Math.PI / 180));
        this.shadowY = (float)(10 * Math.sin(extra.shadowAngle * 360.0 * Math.PI / 180));
        // shadowColor
        if (TextUtils.isEmpty(extra.shadowColorHexString)) {
            this.shadowColor = 0xFF000000;
        } else {
            this.shadowColor = Color.parseColor(extra.shadowColorHexString);
        }
        // backgroundColor
        if (TextUtils.isEmpty(extra.backgroundColorHexString)) {
            this.backgroundColor = 0;
        } else {
            // The alpha byte comes from backgroundAlpha times 255, and the parsed color's own
            // alpha is masked off. For example, alpha 0.5 becomes 127 (0x7F), and with #FF0000 the
            // result is 0x7FFF0000.
            this.backgroundColor = ((int) (extra.backgroundAlpha * 255.0) << 24) | (Color.parseColor(extra.backgroundColorHexString) & 0x00FFFFFF);
        }
        // lineSpacingMult
        this.lineSpacingMult = extra.lineSpacing + 1;
        // letterSpacing
        this.letterSpacing = 0;
        // textColorAlpha
        this.textColorAlpha = 255;
    }
}
