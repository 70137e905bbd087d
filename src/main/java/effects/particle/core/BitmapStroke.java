/*
 * Holds eraser stroke data and draws a list of it onto a canvas, for the two layer views in this
 * package.
 */
package effects.particle.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

/**
 * Eraser strokes laid over a brush layer: each one is a path drawn with its own (CLEAR) paint.
 */
public class BitmapStroke {

    public static class Data {
        public Path path;
        public Paint paint;
    }

    static void drawAll(Canvas canvas, List<Data> strokes) {
        for (Data stroke : strokes) {
            // Entries missing a path or a paint are skipped, and list order is draw order.
            if (stroke.path != null && stroke.paint != null) {
                canvas.drawPath(stroke.path, stroke.paint);
            }
        }
    }
}
