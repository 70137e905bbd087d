/*
 * Holds a point with any number of double coordinates and gives it value equality, hashing and a
 * readable text form; the face filter uses two-coordinate points as mesh vertices.
 */
package prilaren.com.pack.face;

public class Point2 {

    private double[] coords;

    /**
     * Copies the arguments, so later changes to an array passed in don't alter the point.
     */
    public Point2(double... coords) {
        this.coords = new double[coords.length];
        System.arraycopy(coords, 0, this.coords, 0, coords.length);
    }

    public double coordAt(int index) {
        return coords[index];
    }

    /**
     * Two points are equal when they have the same number of coordinates and every pair compares
     * equal, so a NaN coordinate never matches.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Point2)) {
            return false;
        }

        Point2 pValue = (Point2) other;

        if (coords.length != pValue.coords.length) {
            return false;
        }

        for (int i = 0; i < coords.length; i++) {
            if (coords[i] != pValue.coords[i]) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = 0;

        // Folds each coordinate's 64 bits to 32 by XOR of the high and low halves and mixes them
        // in order. A point with no coordinates hashes to 0.
        for (int i = 0; i < coords.length; i++) {
            long v = Double.doubleToLongBits(coords[i]);
            hashCode = (hashCode * 31) ^ ((int) (v ^ (v >> 32)));
        }

        return hashCode;
    }

    @Override
    public String toString() {
        if (coords.length == 0) {
            return "Pnt()";
        } else {
            StringBuilder b = new StringBuilder("Pnt(");
            b.append(coords[0]);
            for (int i = 1; i < coords.length; i++) {
                b.append(',').append(coords[i]);
            }
            b.append(')');
            return b.toString();
        }
    }

}
