package prilaren.com.pack.view.shape;

import java.util.List;

/**
 * Shape of a collage cell: the size of its drawing area and its parts, which the cell scales to
 * its own size; keepAspect says whether it must keep its proportions when scaled.
 */
public class CollageShape {

    private final float width;
    private final float height;
    private final List<CollageShapePath> parts;
    private final boolean keepAspect;

    public CollageShape(float width, float height, List<CollageShapePath> parts, boolean keepAspect) {
        this.width = width;
        this.height = height;
        this.parts = parts;
        this.keepAspect = keepAspect;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public List<CollageShapePath> getParts() {
        return parts;
    }

    public boolean isKeepAspect() {
        return keepAspect;
    }
}
