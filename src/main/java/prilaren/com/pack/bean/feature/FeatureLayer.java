package prilaren.com.pack.bean.feature;

/**
 * A layer a feature's template adds; idx is its index in the editor's layer list.
 */
public class FeatureLayer implements java.io.Serializable {
    public int idx;
}
