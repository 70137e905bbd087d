/*
 * A plain mutable holder: a chain hands the same instance to every layer, so field changes reach
 * all of them on their next draw.
 */
package render.effect;

/**
 * The part of the source an effect chain reads (x, y, width, height, in source pixels) and the
 * size it renders to (outputWidth, outputHeight).
 */
public class CropRect {
    public int x;
    public int y;
    public int width;
    public int height;
    public int outputWidth;
    public int outputHeight;
}
