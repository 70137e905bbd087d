/*
 * Object built from a boolean value; it declares no fields or methods.
 */
package app.holder;

public class BoolHolder {
    public BoolHolder(boolean value) {
    }
}
