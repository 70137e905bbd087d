/*
 * Holds one preset of text styling values: the text and its colour, size and font, shadow offset,
 * radius, colour and opacity, background colour, corner and size, contour colour and width, two 3D
 * rotation angles, gradient, texture, thumbnail and a pro flag. It has only the implicit
 * no-argument constructor, so fields start as null, 0 or false until the setters or a bean-based
 * parser fill them. Nothing here validates ranges or parses colours; consumers read the raw values
 * through the getters.
 */
package prilaren.com.pack.bean;

public class FontPreInstallBean {

	private String text;
	/**
	 * Colours are kept as raw strings, and nothing here checks their format.
	 */
	private String textColor;
	private int textSize;
	private String fontName;
	private int shadowRadius;
	private String shadowColor;
	private int shadowX;
	private int shadowY;
	/**
	 * Stored as an int, with no range enforced.
	 */
	private int shadowOpacity;
	private String backgroundColor;
	private int backgroundCorner;
	private String contourColor;
	private int contourSize;
	/**
	 * The two rotation angles have separate getters and setters and are never combined here.
	 */
	private int rotate3dVertical;
	private int rotate3dHorizon;
	/**
	 * Exposed through isPro and setPro, following JavaBean naming for booleans.
	 */
	private boolean pro;
	private String thumbnail;
	private String gradient;
	private String texture;
	/**
	 * Background size is kept apart from backgroundCorner; all three are plain ints.
	 */
	private int backgroundWidth;
	private int backgroundHeight;

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public int getBackgroundCorner() {
		return backgroundCorner;
	}

	public int getBackgroundHeight() {
		return backgroundHeight;
	}

	public int getBackgroundWidth() {
		return backgroundWidth;
	}

	public String getContourColor() {
		return contourColor;
	}

	public int getContourSize() {
		return contourSize;
	}

	public String getFontName() {
		return fontName;
	}

	public String getGradient() {
		return gradient;
	}

	public int getRotate3dHorizon() {
		return rotate3dHorizon;
	}

	public int getRotate3dVertical() {
		return rotate3dVertical;
	}

	public String getShadowColor() {
		return shadowColor;
	}

	public int getShadowOpacity() {
		return shadowOpacity;
	}

	public int getShadowRadius() {
		return shadowRadius;
	}

	public int getShadowX() {
		return shadowX;
	}

	public int getShadowY() {
		return shadowY;
	}

	public String getText() {
		return text;
	}

	public String getTextColor() {
		return textColor;
	}

	public int getTextSize() {
		return textSize;
	}

	public String getTexture() {
		return texture;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public boolean isPro() {
		return pro;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setBackgroundCorner(int backgroundCorner) {
		this.backgroundCorner = backgroundCorner;
	}

	public void setBackgroundHeight(int backgroundHeight) {
		this.backgroundHeight = backgroundHeight;
	}

	public void setBackgroundWidth(int backgroundWidth) {
		this.backgroundWidth = backgroundWidth;
	}

	public void setContourColor(String contourColor) {
		this.contourColor = contourColor;
	}

	public void setContourSize(int contourSize) {
		this.contourSize = contourSize;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public void setGradient(String gradient) {
		this.gradient = gradient;
	}

	public void setPro(boolean pro) {
		this.pro = pro;
	}

	public void setRotate3dHorizon(int rotate3dHorizon) {
		this.rotate3dHorizon = rotate3dHorizon;
	}

	public void setRotate3dVertical(int rotate3dVertical) {
		this.rotate3dVertical = rotate3dVertical;
	}

	public void setShadowColor(String shadowColor) {
		this.shadowColor = shadowColor;
	}

	public void setShadowOpacity(int shadowOpacity) {
		this.shadowOpacity = shadowOpacity;
	}

	public void setShadowRadius(int shadowRadius) {
		this.shadowRadius = shadowRadius;
	}

	public void setShadowX(int shadowX) {
		this.shadowX = shadowX;
	}

	public void setShadowY(int shadowY) {
		this.shadowY = shadowY;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setTexture(String texture) {
		this.texture = texture;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
