/*
 * Keeps a LinearLayout at a widthRatio:heightRatio shape read from XML attributes. onMeasure first
 * lets super measure the children with the original specs. It then picks a box with the right
 * ratio based on the spec modes, and finally shrinks that box to the spec sizes, first by width
 * and then by height, recomputing the other side each time.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import prilaren.com.pack.Styleables;

public class RectangleLinearLayout extends LinearLayout {
    private int widthRatio = 1;
    private int heightRatio = 1;

    public RectangleLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectangleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取XML中定义的attrs属性值
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, Styleables.RectangleLinearLayout, defStyleAttr, 0);
        // Only attributes present in the XML are visited. The first and second entries of
        // Styleables.RectangleLinearLayout set the width and height ratio, and absent ones leave
        // the ratio at 1.
        for (int i = 0; i < array.getIndexCount(); i++) {
            int index = array.getIndex(i);
            if (index == 0) {
                widthRatio = array.getInt(index, 1);
            } else if (index == 1) {
                heightRatio = array.getInt(index, 1);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int resultWidth;
        int resultHeight;

        if (widthMode == View.MeasureSpec.AT_MOST && heightMode == View.MeasureSpec.AT_MOST) {
            // Uses the larger side. The formula sets height = width * heightRatio / widthRatio, so
            // with 2:1 and width 300, height becomes 150. A zero ratio
            // here divides by zero.
            if (width * heightRatio >= height * widthRatio) {
                resultWidth = width;
                resultHeight = resultWidth * heightRatio / widthRatio;
            } else {
                resultHeight = height;
                resultWidth = resultHeight * widthRatio / heightRatio;
            }
        } else if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
            // With both sides fixed, the box that fits inside is chosen: 300 by 300 at 2:1 gives
            // 300 by 150.
            if (width * heightRatio <= height * widthRatio) {
                resultWidth = width;
                resultHeight = resultWidth * heightRatio / widthRatio;
            } else {
                resultHeight = height;
                resultWidth = resultHeight * widthRatio / heightRatio;
            }
        } else if (widthMode == View.MeasureSpec.EXACTLY) {
            resultWidth = width;
            resultHeight = resultWidth * heightRatio / widthRatio;
        } else if (heightMode == View.MeasureSpec.EXACTLY) {
            resultHeight = height;
            resultWidth = resultHeight * widthRatio / heightRatio;
        } else {
            // When neither side is exact and the modes are not both at-most, the box is 0 by 0.
            resultWidth = 0;
            resultHeight = 0;
        }
        int finalWidth, finalHeight;
        if (widthSize < resultWidth) {
            // The view size is limited by view width, adjust height to match ratio.
            finalWidth = widthSize;
            finalHeight = finalWidth * heightRatio / widthRatio;
        } else {
            finalWidth = resultWidth;
            finalHeight = resultHeight;
        }
        // Example: 1:2 with a width of 300 gives a height of 600. A height size of 500 then makes
        // the box 250 by 500.
        if (heightSize < finalHeight) {
            // The view size is limited by view height, adjust width to match ratio.
            finalHeight = heightSize;
            finalWidth = finalHeight * widthRatio / heightRatio;
        }
        setMeasuredDimension(finalWidth, finalHeight);
    }
}
