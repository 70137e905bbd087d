/*
 * A mutable holder; the capitalized field name is the key Blur maps to.
 */
package prilaren.com.pack.bean.feature;

/**
 * Values of a blur feature; Blur runs from -100 to 100.
 */
public class FeatureParams {
    public int Blur;
}
