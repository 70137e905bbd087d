/*
 * Re-exports the R.styleable attribute arrays of the custom views under one class, for passing to
 * obtainStyledAttributes; the class holds only constants and cannot be instantiated.
 */
package prilaren.com.pack;

import com.cerdillac.phototool.R;

/**
 * Attribute arrays of the app's custom views, read with obtainStyledAttributes. Each reader uses
 * fixed indexes into its array; res/values/attrs.xml declares each styleable's attributes in that
 * index order.
 */
public final class Styleables {

    /**
     * Each constant is the same array reference as its R.styleable field, not a copy.
     */
    public static final int[] BrushShowView = R.styleable.BrushShowView;
    public static final int[] VipRadioButton = R.styleable.VipRadioButton;
    public static final int[] CircleBarView = R.styleable.CircleBarView;
    public static final int[] RectangleLinearLayout = R.styleable.RectangleLinearLayout;
    public static final int[] AnimImageView = R.styleable.AnimImageView;
    public static final int[] SpreadView = R.styleable.SpreadView;
    public static final int[] AnimGifView = R.styleable.AnimGifView;

    private Styleables() {
    }
}
