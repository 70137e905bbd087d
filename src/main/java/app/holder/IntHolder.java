/*
 * Object built from an int value; it declares no fields or methods.
 */
package app.holder;

public class IntHolder {
    public IntHolder(int i){
    }
}
