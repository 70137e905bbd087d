package prilaren.com.pack.cutout.shape;

public class PointRegion extends BaseRegion {
    /**
     * Shape with type code 0. All geometry is held by BaseRegion.
     */
    public PointRegion(int centerX, int centerY, int radius, int offsetX, int offsetY, int viewWidth, int viewHeight) {
        super(centerX, centerY, radius, offsetX, offsetY, viewWidth, viewHeight);
        type = 0;
    }
}
