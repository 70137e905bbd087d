/*
 * Gathers the generated styleable arrays under short names, for reading these attributes with
 * obtainStyledAttributes.
 */
package prilaren.com.pack;

import com.cerdillac.phototool.R;

/**
 * Attribute arrays shared by the ratio views and the mid-line text view; see res/values/attrs.xml
 * for the index order.
 */
public final class AttrStyleables {

    /** 0: ratioHeight, 1: ratioWidth. */
    public static final int[] RatioSize = R.styleable.RatioSize;
    /** 0: midLineColor, 1: midLineSize. */
    public static final int[] MidLineTextView = R.styleable.MidLineTextView;

    /**
     * Holds constants only and is never instantiated.
     */
    private AttrStyleables() {
    }
}
