/*
 * Base shape element that carries only an integer type code.
 */
package prilaren.com.pack.cutout.shape;

public class Element {
    public int type;
}
