/*
 * Plain swatch record with public fields that are set directly.
 */
package prilaren.com.pack.feature.tool;

/**
 * A fill colour swatch (ARGB); pro swatches need the VIP.
 */
public class ColorItem {
    public int color;
    public boolean pro;
}
