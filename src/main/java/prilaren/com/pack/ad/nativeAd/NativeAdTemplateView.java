/*
 * A plain FrameLayout that adds nothing of its own; the two constructors let it be built from code
 * or inflated from XML with attributes.
 */
package prilaren.com.pack.ad.nativeAd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Slot of a native ad in the feature and template lists. No ad network is in this build, so no
 * ad is ever placed in it and it stays empty.
 */
public class NativeAdTemplateView extends FrameLayout {

    public NativeAdTemplateView(Context context) {
        super(context);
    }

    public NativeAdTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
