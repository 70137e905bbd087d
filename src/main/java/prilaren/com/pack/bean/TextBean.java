/*
 * Holds every style setting for one editable text layer: content and hint text, typeface,
 * alignment, fill and hint colours, contour width, colour and blur, shadow radius, opacity, colour
 * and offset, font name, size, gradient and texture strings, a background box, line and spacing
 * values, bold and italic flags, and vertical and horizon offsets. All state sits in mutable
 * fields with plain getters and setters, so callers read and write it one field at a time. copy
 * builds a new bean from another, reset puts the text, contour and shadow style back to the
 * defaults, and toString lists most fields for logging.
 */
package prilaren.com.pack.bean;

import android.graphics.Color;
import android.graphics.Typeface;

public class TextBean {
    /**
     * Alignment codes stored in aligning; only 2, 3 and 4 are defined in this class.
     */
    public static final int ALIGNING_LEFT = 2;
    public static final int ALIGNING_RIGHT = 3;
    /**
     * 居中对齐
     */
    public static final int ALIGNING_CENTER = 4;

    /**
     * Defaults used both by the field initialisers and by reset; DEFAULT_CONTOUR_BLUR only seeds
     * contourBlur, because reset never touches that field.
     */
    private static final int DEFAULT_CONTOUR_WIDTH = 2;
    public static final int DEFAULT_CONTOUR_BLUR = 1;
    /**
     * 描边默认颜色，红色
     */
    public static final int DEFAULT_CONTOUR_COLOR = Color.RED;
    private static final int DEFAULT_SHADOW_COLOR = 0x808080;
    /**
     * Stored into the float shadowOpacity, so the default reads back as 255.0.
     */
    private static final int DEFAULT_SHADOW_OPACITY = 255;

    public static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    public static final int DEFAULT_TEXT_SIZE_SP = 38;
    public static final String DEFAULT_TEXT = "Type Here";
    private static final String DEFAULT_HINT_TEXT = "Type Here";
    /**
     * Same value as ALIGNING_CENTER, so a new bean and a reset bean are both centre-aligned.
     */
    private static final int DEFAULT_TEXT_ALIGNING = 4;
    private static final Integer DEFAULT_HINT_TEXT_COLOR = Color.WHITE;
    private static final Integer DEFAULT_HINT_TEXT_CONTOUR_COLOR = Color.RED;
    public static final Typeface DEFAULT_TYPEFACE = Typeface.DEFAULT;

    private static final int DEFAULT_SHADOW_RADIUS = 0;
    /**
     * Default shadow offset as a unit vector at 45 degrees: -cos(-3π/4) = -(-0.7071) = 0.7071 and
     * sin(3π/4) = 0.7071, so X and Y both start at about 0.7071 and the offset length is 1.
     */
    private static final float DEFAULT_SHADOW_X
            = (float) -Math.cos(-Math.PI * 3 / 4);
    private static final float DEFAULT_SHADOW_Y
            = (float) Math.sin(Math.PI * 3 / 4);
    private static final String DEFAULT_FONT_NAME = "";


    /**
     * Each instance starts from the defaults above. The Integer fields accept null through their
     * setters, and a caller that unboxes a null from their getters gets a NullPointerException.
     */
    private String text = DEFAULT_TEXT;
    private String hintText = DEFAULT_HINT_TEXT;
    private Typeface typeface = DEFAULT_TYPEFACE;
    private Integer aligning = DEFAULT_TEXT_ALIGNING;
    private Integer textColor = DEFAULT_TEXT_COLOR;
    private Integer hintTextColor = DEFAULT_HINT_TEXT_COLOR;

    private Integer contourWidth = DEFAULT_CONTOUR_WIDTH;
    private Integer contourColor = DEFAULT_CONTOUR_COLOR;
    private Integer hintTextContourColor = DEFAULT_HINT_TEXT_CONTOUR_COLOR;
    private Integer shadowRadius = DEFAULT_SHADOW_RADIUS;
    private float shadowOpacity = DEFAULT_SHADOW_OPACITY;
    /**
     * Color.parseColor of a six-digit hex string gives an opaque grey with alpha 0xFF.
     */
    private Integer shadowColor = Color.parseColor("#808080");
    private float shadowX = DEFAULT_SHADOW_X;
    private float shadowY = DEFAULT_SHADOW_Y;

    private String fontName = DEFAULT_FONT_NAME;
    private int textSize = DEFAULT_TEXT_SIZE_SP;
    /**
     * gradient and texture start as null; copy passes that null on, and toString prints it as
     * 'null'.
     */
    private String gradient;

    private String texture;
    /**
     * An ARGB value of zero is fully transparent; the background width, height and corner also
     * start at 0.
     */
    private int backgroundColor = 0x00000000;
    private int backgroundWidth;
    private int backgroundHeight;
    private int backgroundCorner;

    private int line;
    private int spacing;

    private boolean bold;
    private boolean italic;

    /**
     * copy carries this flag over, but reset leaves it alone and toString does not print it.
     */
    private boolean freeUse;

    public boolean isFreeUse() {
        return freeUse;
    }

    public void setFreeUse(boolean freeUse) {
        this.freeUse = freeUse;
    }

    /**
     * copy hands this same reference to the new bean, so the original and the copy share one
     * FontPreInstallBean object.
     */
    private FontPreInstallBean fontPreInstallBean;

    public FontPreInstallBean getFontPreInstallBean() {
        return fontPreInstallBean;
    }

    public void setFontPreInstallBean(FontPreInstallBean fontPreInstallBean) {
        this.fontPreInstallBean = fontPreInstallBean;
    }

    /**
     * copy carries these offsets and toString prints them, but reset keeps their current values.
     */
    private float vertical;
    private float horizon;


    /**
     * Builds a fresh bean and sets every instance field from the source through the setters, so
     * the result holds the source's values rather than the defaults. String, Typeface and
     * FontPreInstallBean references are shared, not duplicated. A field added to the class has to
     * be added here too, or copies will keep its default. A null argument throws
     * NullPointerException at the first getter call.
     */
    public static TextBean copy(TextBean textBean) {
        TextBean bean = new TextBean();
        bean.setAligning(textBean.getAligning());
        bean.setBackgroundColor(textBean.getBackgroundColor());
        bean.setBackgroundCorner(textBean.getBackgroundCorner());
        bean.setBackgroundHeight(textBean.getBackgroundHeight());
        bean.setBackgroundWidth(textBean.getBackgroundWidth());
        bean.setBold(textBean.isBold());
        bean.setContourColor(textBean.getContourColor());
        bean.setContourWidth(textBean.getContourWidth());
        bean.setFontName(textBean.getFontName());
        bean.setFreeUse(textBean.isFreeUse());
        bean.setFontPreInstallBean(textBean.getFontPreInstallBean());
        bean.setGradient(textBean.getGradient());
        bean.setHintText(textBean.getHintText());
        bean.setHintTextColor(textBean.getHintTextColor());
        bean.setHintTextContourColor(textBean.getHintTextContourColor());
        bean.setHorizon(textBean.getHorizon());
        bean.setItalic(textBean.isItalic());
        bean.setLine(textBean.getLine());
        bean.setShadowColor(textBean.getShadowColor());
        bean.setShadowOpacity(textBean.getShadowOpacity());
        bean.setShadowRadius(textBean.getShadowRadius());
        bean.setShadowX(textBean.getShadowX());
        bean.setShadowY(textBean.getShadowY());
        bean.setSpacing(textBean.getSpacing());
        bean.setText(textBean.getText());
        bean.setTextColor(textBean.getTextColor());
        bean.setTextSize(textBean.getTextSize());
        bean.setTexture(textBean.getTexture());
        bean.setTypeface(textBean.getTypeface());
        bean.setVertical(textBean.getVertical());
        bean.setContourBlur(textBean.getContourBlur());
        return bean;
    }

    public String getGradient() {
        return gradient;
    }

    public void setGradient(String gradient) {
        this.gradient = gradient;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Integer getAligning() {
        return aligning;
    }

    public void setAligning(Integer aligning) {
        this.aligning = aligning;
    }

    public Integer getContourWidth() {
        return contourWidth;
    }

    public void setContourWidth(Integer contourWidth) {
        this.contourWidth = contourWidth;
    }

    public Integer getContourColor() {
        return contourColor;
    }

    public void setContourColor(Integer contourColor) {
        this.contourColor = contourColor;
    }

    /**
     * Declared apart from the other contour fields. It starts at DEFAULT_CONTOUR_BLUR (the int 1,
     * widened to 1.0f) and is copied by copy, but reset does not restore it and toString does not
     * print it.
     */
    private float contourBlur = DEFAULT_CONTOUR_BLUR;

    public float getContourBlur() {
        return contourBlur;
    }

    public void setContourBlur(float contourBlur) {
        this.contourBlur = contourBlur;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getTexture() {
        return texture;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundWidth() {
        return backgroundWidth;
    }

    public void setBackgroundWidth(int backgroundWidth) {
        this.backgroundWidth = backgroundWidth;
    }

    public int getBackgroundHeight() {
        return backgroundHeight;
    }

    public void setBackgroundHeight(int backgroundHeight) {
        this.backgroundHeight = backgroundHeight;
    }

    public int getBackgroundCorner() {
        return backgroundCorner;
    }

    public void setBackgroundCorner(int backgroundCorner) {
        this.backgroundCorner = backgroundCorner;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public Integer getTextColor() {
        return textColor;
    }

    public void setTextColor(Integer textColor) {
        this.textColor = textColor;
    }

    public Integer getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(Integer shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public float getShadowOpacity() {
        return shadowOpacity;
    }

    public void setShadowOpacity(float shadowOpacity) {
        this.shadowOpacity = shadowOpacity;
    }

    public Integer getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(Integer shadowColor) {
        this.shadowColor = shadowColor;
    }

    public float getShadowX() {
        return shadowX;
    }

    public void setShadowX(float shadowX) {
        this.shadowX = shadowX;
    }

    public float getShadowY() {
        return shadowY;
    }

    public void setShadowY(float shadowY) {
        this.shadowY = shadowY;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public float getVertical() {
        return vertical;
    }

    public void setVertical(float vertical) {
        this.vertical = vertical;
    }

    public float getHorizon() {
        return horizon;
    }

    public void setHorizon(float horizon) {
        this.horizon = horizon;
    }

    public Integer getHintTextColor() {
        return hintTextColor;
    }

    public void setHintTextColor(Integer hintTextColor) {
        this.hintTextColor = hintTextColor;
    }

    public Integer getHintTextContourColor() {
        return hintTextContourColor;
    }

    public void setHintTextContourColor(Integer hintTextContourColor) {
        this.hintTextContourColor = hintTextContourColor;
    }

    /**
     * Restores size, alignment, contour colour and width, font name, hint text and its colours,
     * every shadow setting, text, text colour and typeface. gradient, texture, the background
     * fields, line, spacing, bold, italic, vertical, horizon, contourBlur, freeUse and
     * fontPreInstallBean keep whatever values they have.
     */
    public void reset() {
        setTextSize(DEFAULT_TEXT_SIZE_SP);
        setAligning(DEFAULT_TEXT_ALIGNING);
        setContourColor(DEFAULT_CONTOUR_COLOR);
        setContourWidth(DEFAULT_CONTOUR_WIDTH);
        setFontName(DEFAULT_FONT_NAME);
        setHintText(DEFAULT_HINT_TEXT);
        setHintTextColor(DEFAULT_HINT_TEXT_COLOR);
        setHintTextContourColor(DEFAULT_HINT_TEXT_CONTOUR_COLOR);
        setShadowColor(DEFAULT_SHADOW_COLOR);
        setShadowOpacity(DEFAULT_SHADOW_OPACITY);
        setShadowRadius(DEFAULT_SHADOW_RADIUS);
        setShadowX(DEFAULT_SHADOW_X);
        setShadowY(DEFAULT_SHADOW_Y);
        setText(DEFAULT_TEXT);
        setTextColor(DEFAULT_TEXT_COLOR);
        setTypeface(DEFAULT_TYPEFACE);
    }

    /**
     * freeUse, fontPreInstallBean and contourBlur are left out. String fields are wrapped in
     * single quotes, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "TextBean{" +
                "text='" + text + '\'' +
                ", hintText='" + hintText + '\'' +
                ", typeface=" + typeface +
                ", aligning=" + aligning +
                ", textColor=" + textColor +
                ", hintTextColor=" + hintTextColor +
                ", contourWidth=" + contourWidth +
                ", contourColor=" + contourColor +
                ", hintTextContourColor=" + hintTextContourColor +
                ", shadowRadius=" + shadowRadius +
                ", shadowOpacity=" + shadowOpacity +
                ", shadowColor=" + shadowColor +
                ", shadowX=" + shadowX +
                ", shadowY=" + shadowY +
                ", fontName='" + fontName + '\'' +
                ", textSize=" + textSize +
                ", gradient='" + gradient + '\'' +
                ", texture='" + texture + '\'' +
                ", backgroundColor=" + backgroundColor +
                ", backgroundWidth=" + backgroundWidth +
                ", backgroundHeight=" + backgroundHeight +
                ", backgroundCorner=" + backgroundCorner +
                ", line=" + line +
                ", spacing=" + spacing +
                ", bold=" + bold +
                ", italic=" + italic +
                ", vertical=" + vertical +
                ", horizon=" + horizon +
                '}';
    }
}
