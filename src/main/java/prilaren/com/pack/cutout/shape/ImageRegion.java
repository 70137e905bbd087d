/*
 * Region of type 4 that adds a size, invert and smooth flags, and optional start and end ovals to
 * the seven values held by Region2.
 */
package prilaren.com.pack.cutout.shape;

public class ImageRegion extends Region2 {
    public boolean invert;
    public boolean smooth;
    public int width;
    public int height;
    public Oval endOval;
    public Oval startOval;

    public ImageRegion(int centerX, int centerY, int radius, int offsetX, int offsetY, int viewWidth, int viewHeight, int width, int height, boolean invert, boolean smooth, Oval startOval, Oval endOval) {
        super(centerX, centerY, radius, offsetX, offsetY, viewWidth, viewHeight);
        this.type = 4;
        this.width = width;
        this.height = height;
        this.invert = invert;
        this.smooth = smooth;
        // Each oval is rebuilt through the Oval copy constructor, so later edits to the caller's
        // ovals don't reach this region; a null argument leaves the field null.
        if (startOval != null) {
            this.startOval = new Oval(startOval);
        }
        if (endOval != null) {
            this.endOval = new Oval(endOval);
        }
    }
}
