/*
 * Mutable pair of two floats held in public fields.
 */
package prilaren.com.pack.util;

public class FloatPair {
    public float first;
    public float second;

    public FloatPair(float first, float second) {
        this.first = first;
        this.second = second;
    }
}
