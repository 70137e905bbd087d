package prilaren.com.pack.cutout.shape;

public class LineRegion extends BaseRegion {
    /**
     * Shape with type code 1. All geometry is held by BaseRegion.
     */
    public LineRegion(int centerX, int centerY, int radius, int offsetX, int offsetY, int viewWidth, int viewHeight) {
        super(centerX, centerY, radius, offsetX, offsetY, viewWidth, viewHeight);
        this.type = 1;
    }
}
