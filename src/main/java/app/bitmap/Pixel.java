/*
 * Mutable RGBA holder that SpotHealer and ToneBlender fill from packed ARGB ints, mix, and pack
 * back.
 */
package app.bitmap;

public class Pixel {

    public int red, green, blue, alpha;

    public Pixel(int red, int green, int blue, int alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public Pixel scale(float factor) {
        // RGB become truncated products; alpha is copied unscaled.
        return new Pixel((int) (red * factor), (int) (green * factor), (int) (blue * factor), alpha);
    }


    /**
     * Adds RGB in place and clamps each sum to 0..255, so 200 + 100 gives 255; alpha is neither
     * added nor clamped.
     */
    public void addClamped(Pixel a) {
        red += a.red;
        green += a.green;
        blue += a.blue;
        if (red < 0) red = 0;
        if (green < 0) green = 0;
        if (blue < 0) blue = 0;
        if (red > 255) red = 255;
        if (green > 255) green = 255;
        if (blue > 255) blue = 255;
    }
}
