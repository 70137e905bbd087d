/*
 * Measures a linear layout so that its own size keeps a width-to-height ratio taken from styled
 * attributes. It takes the superclass measurement, reshapes it according to the modes of the two
 * specs, and then clamps against any exact spec, recomputing the other side whenever one side is
 * cut.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import prilaren.com.pack.AttrStyleables;

public class RatioLinearLayout extends LinearLayout {

    private int ratioWidth; //w:h=ratioWidth:ratioHeight
    private int ratioHeight;

    public RatioLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ratioWidth = ratioHeight = 1;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrStyleables.RatioSize, 0, 0);
        // The width term comes from index 1 and the height term from index 0, both defaulting to
        // 1. The products and divisions below use integer arithmetic.
        ratioWidth = a.getInt(1, 1);
        ratioHeight = a.getInt(0, 1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int height = getMeasuredHeight();
        int width = getMeasuredWidth();

        if(widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST){
            // When both sides are bounded, the larger side grows its partner. With 2:1, a 100x100
            // measure compares 100 and 200, so the width becomes 100 * 2 / 1 = 200.
            if(width * ratioHeight >= height * ratioWidth){
                height = width * ratioHeight/ratioWidth;
            }
            else{
                width = height * ratioWidth/ratioHeight;
            }
        }
        else if(widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY){
            // When both sides are fixed, the side that fits inside the other is chosen, so the
            // result never grows past the measured pair.
            if(width * ratioHeight <= height * ratioWidth){
                height = width * ratioHeight/ratioWidth;
            }
            else{
                width = height * ratioWidth/ratioHeight;
            }
        }
        else if(widthMode == MeasureSpec.EXACTLY){
            // Only the width is exact, so the height is derived from it. With 4:3 and a width of
            // 400, the height becomes 300.
            height = width * ratioHeight/ratioWidth;
        }
        else if(heightMode == MeasureSpec.EXACTLY){
            width = height * ratioWidth/ratioHeight;
        }
        else{
            // Reached for unspecified or mixed bounded and unspecified specs, and the layout then
            // collapses to zero size.
            width = 0;
            height = 0;
        }

        if(widthMode == MeasureSpec.EXACTLY && widthSize < width){
            width = widthSize;
            height = width * ratioHeight/ratioWidth;
        }

        // The height clamp runs after the width clamp, so an exact height has the last word when
        // both limits apply.
        if(heightMode == MeasureSpec.EXACTLY && heightSize < height){
            height = heightSize;
            width = height * ratioWidth/ratioHeight;
        }
        setMeasuredDimension(width, height);
    }
}
