package prilaren.com.pack.view.shape;

import android.graphics.Path;

/**
 * One part of a collage cell's shape: its outline in the shape's coordinates, whether it cuts
 * away (eraser) instead of filling, and its colour.
 */
public class CollageShapePath {

    private final Path path;
    private final boolean eraser;
    private final int color;

    public CollageShapePath(Path path, boolean eraser, int color) {
        this.path = path;
        this.eraser = eraser;
        this.color = color;
    }

    public Path getPath() {
        return path;
    }

    public boolean isEraser() {
        return eraser;
    }

    public int getColor() {
        return color;
    }
}
