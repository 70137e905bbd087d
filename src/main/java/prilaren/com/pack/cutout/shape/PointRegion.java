package prilaren.com.pack.cutout.shape;

public class PointRegion extends Region2 {
    /**
     * Shape with type code 0. All values are held by Region2.
     */
    public PointRegion(int centerX, int centerY, int radius, int offsetX, int offsetY, int viewWidth, int viewHeight) {
        super(centerX, centerY, radius, offsetX, offsetY, viewWidth, viewHeight);
        type = 0;
    }
}
