/*
 * Resizes an image view so its measured size keeps a whole-number width-to-height ratio read from
 * styled attributes. The superclass measures first. The spec modes then decide which side is kept
 * and which is derived, and a final pass shrinks both sides if a derived side is larger than an
 * exact parent size.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import prilaren.com.pack.AttrStyleables;

/**
 * @desc 可以根据设置的宽高比例属性，调节自己的尺寸大小
 */
public class RatioImageView extends AppCompatImageView {

    private int ratioWidth; //w:h=ratioWidth:ratioHeight
    private int ratioHeight;

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ratioWidth = ratioHeight = 1;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrStyleables.RatioSize, 0, 0);
        // Styleable index 1 gives the width term and index 0 the height term. Each defaults to 1,
        // which gives a square.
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
            // When both sides are bounded, the relatively larger side is kept and the other side
            // grows to match. With 1:1, a 200x100 measure becomes 200x200.
            if(width * ratioHeight >= height * ratioWidth){
                height = width * ratioHeight/ratioWidth;
            }
            else{
                width = height * ratioWidth/ratioHeight;
            }
        }
        else if(widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY){
            // When both sides are fixed, the smaller fit is kept. With 16:9 and 300x200, 2700 is
            // at most 3200, so the height becomes 2700 / 16 = 168 after integer division.
            if(width * ratioHeight <= height * ratioWidth){
                height = width * ratioHeight/ratioWidth;
            }
            else{
                width = height * ratioWidth/ratioHeight;
            }
        }
        else if(widthMode == MeasureSpec.EXACTLY){
            height = width * ratioHeight/ratioWidth;
        }
        else if(heightMode == MeasureSpec.EXACTLY){
            width = height * ratioWidth/ratioHeight;
        }
        else{
            // Every other pairing, such as unspecified modes or a bounded side with an unspecified
            // one, measures as 0x0.
            width = 0;
            height = 0;
        }

        // If a derived width is larger than an exact width, it is cut to the spec and the height
        // is recomputed from the cut width.
        if(widthMode == MeasureSpec.EXACTLY && widthSize < width){
            width = widthSize;
            height = width * ratioHeight/ratioWidth;
        }

        if(heightMode == MeasureSpec.EXACTLY && heightSize < height){
            height = heightSize;
            width = height * ratioWidth/ratioHeight;
        }
        setMeasuredDimension(width, height);
    }
}
