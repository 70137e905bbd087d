/*
 * Float rectangle helpers: Rect2 and Size are mutable Serializable holders, and the fit functions
 * compute a rectangle with a given width-to-height ratio centred on a boundary, either covering it
 * (fitAspectRatio) or lying inside it (fitAspectRatioCentered, which centerOrFit,
 * fitAspectRatioInRect and fitAspectRatioForSize reuse). Results can extend past the boundary with
 * negative offsets, and a zero height or ratio makes the divisions give infinite or NaN values.
 */
package prilaren.com.pack.util;

import java.io.Serializable;

public class RectMath {

    public static boolean nearlyEqual(float a, float b){
        // The default tolerance is an absolute 1e-6, so it suits values near 1 but for large
        // values it is tighter than float precision and acts like exact equality.
        return nearlyEqual(a, b, 0.000001f);
    }

    public static boolean nearlyEqual(float a, float b, float epsilon) {
        final float diff = Math.abs(a - b);
        // Strict comparison: a difference of exactly epsilon counts as not equal.
        return diff < epsilon;
    }

    public static class Rect2 implements Serializable {
        public float x;
        public float y;
        public float width;
        public float height;

        public Rect2() {

        }

        public Rect2(float x, float y, float width, float height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public Rect2(Rect2 other) {
            this(other.x, other.y, other.width, other.height);
        }

        @Override
        public boolean equals(Object o) {
            if (o == null)  return false;
            if (!(o instanceof Rect2)) return false;

            Rect2 that = (Rect2) o;
            // Exact float comparison with no tolerance; a NaN field makes a Rect2 unequal even to
            // its own copy.
            return this.x == that.x &&
                    this.y == that.y &&
                    this.width == that.width &&
                    this.height == that.height;
        }

        /**
         * Casts truncate toward zero, e.g. 2.9 becomes 2 and -1.7 becomes -1.
         */
        public int xInt(){
            return (int) x;
        }
        public int yInt(){
            return (int) y;
        }
        public int wInt(){
            return (int) width;
        }
        public int hInt(){
            return (int) height;
        }

        public void init(float x, float y, float width, float height){
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return String.format("[%.2f,%.2f, %.2f,%.2f]", x, y, width, height);
        }
    }

    public static class Size implements Serializable{
        public float width;
        public float height;
        public Size(float width, float height) {
            this.width = width;
            this.height = height;
        }
        public void init(float width, float height){
            this.width = width;
            this.height = height;
        }
    }

    /**
     * the rect with 'ratio' that covers the boundary rect with 'boundaryWidth' and 'boundaryHeight', centered on it
     *
     * */
    public static Rect2 fitAspectRatio(float boundaryWidth, float boundaryHeight, float ratio) {
        // Covering fit: one side matches the boundary and the other overflows it. Boundary 200 x
        // 100 with ratio 1: 2.0 > 1, so width 200, height 200, x 0, y 50 - 100 = -50.
        float imageAspectRatio = boundaryWidth / boundaryHeight;
        Rect2 rect2 = new Rect2();
        if (imageAspectRatio > ratio) {
            rect2.width = boundaryWidth;
            rect2.height = rect2.width / ratio;
            rect2.x = 0;
            rect2.y = boundaryHeight / 2 - rect2.height / 2;
        } else {
            rect2.height = boundaryHeight;
            rect2.width = ratio * rect2.height;
            rect2.x = boundaryWidth / 2 - rect2.width / 2;
            rect2.y = 0;
        }

        return rect2;
    }

    /**
     * the rect in the middle of a boundary. if rect is too big to fit in the boundary, scal to fit rather than filling.
     *
     * */
    public static Rect2 centerOrFit(float boundaryWidth, float boundaryHeight, float rectWidth, float rectHeight) {
        // If either side exceeds the boundary, the rect shrinks to the largest one of its ratio
        // that fits; otherwise it keeps its size. Boundary 100 x 100 with 200 x 50 gives ratio 4,
        // so 100 x 25 at y 37.5; with 40 x 20 it stays 40 x 20 at x 30, y 40.
        if (rectWidth > boundaryWidth || rectHeight > boundaryHeight){
            return fitAspectRatioCentered(boundaryWidth, boundaryHeight, rectWidth/rectHeight);
        }

        Rect2 rect2 = new Rect2();
        rect2.width = rectWidth;
        rect2.height = rectHeight;
        rect2.x = boundaryWidth / 2 - rect2.width / 2;
        rect2.y = boundaryHeight / 2 - rect2.height / 2;
        return rect2;
    }

    /**
     * the rect that with 'ratio' that has the largest area and is in the middle of
     * boundary rect
     *
     * */
    public static Rect2 fitAspectRatioCentered(float boundaryWidth, float boundaryHeight, float ratio){
        // Inside fit, the mirror of fitAspectRatio: boundary 200 x 100 with ratio 1 gives height
        // 100, width 100, x 50, y 0. Equal ratios take the else branch, which returns the boundary
        // itself.
        float boundaryAspectRatio = boundaryWidth / boundaryHeight;
        Rect2 rect2 = new Rect2();
        if (boundaryAspectRatio > ratio) {
            rect2.height = boundaryHeight;
            rect2.width = ratio * rect2.height;
            rect2.x = boundaryWidth / 2 - rect2.width / 2;
            rect2.y = 0;
        } else {
            rect2.width = boundaryWidth;
            rect2.height = rect2.width / ratio;
            rect2.x = 0;
            rect2.y = boundaryHeight / 2 - rect2.height / 2;
        }
        return rect2;
    }

    public static Rect2 fitAspectRatioInRect(Rect2 rect, float ratio){
        Rect2 rect2 = fitAspectRatioCentered(rect.width, rect.height, ratio);
        // The centred result is relative to rect's size alone, so rect's origin is added to place
        // it inside rect.
        rect2.x += rect.x;
        rect2.y += rect.y;
        return rect2;
    }

    public static Rect2 fitAspectRatioForSize(Size size, float ratio){
        return fitAspectRatioCentered(size.width, size.height, ratio);
    }

    /**
     * the larger square that center on the rect with the given size
     * */
    public static Rect2 centeredSquare(float width, float height) {
        // The square side is the larger dimension, so it overflows the shorter side equally at
        // both ends: 100 x 60 gives x 0, y -20, side 100.
        float large = Math.max(width, height);
        return new Rect2((width - large)/2, (height - large)/2, large, large);
    }
}
