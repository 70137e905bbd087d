package prilaren.com.pack.cutout.shape;

public class LineRegion extends Region2 {
    /**
     * Shape with type code 1. All values are held by Region2.
     */
    public LineRegion(int centerX, int centerY, int radius, int offsetX, int offsetY, int viewWidth, int viewHeight) {
        super(centerX, centerY, radius, offsetX, offsetY, viewWidth, viewHeight);
        this.type = 1;
    }
}
