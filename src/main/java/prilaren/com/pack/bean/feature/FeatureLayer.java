/*
 * A serializable holder with the single public int field idx, which defaults to 0.
 */
package prilaren.com.pack.bean.feature;

import java.io.Serializable;

/**
 * A layer a feature's template adds; idx is its index in the editor's layer list.
 */
public class FeatureLayer implements Serializable {
    public int idx;
}
