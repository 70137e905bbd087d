/*
 * A radio button that draws up to two extra bitmaps over its normal rendering: a remind dot at the
 * top right while hint is set, and a tag at the top left while vip is set and PurchaseUtil.isVip()
 * is false. The tag image is chosen once, in the constructor, from StatusData.checkFreeLimit().
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.cerdillac.phototool.R;

import prilaren.com.pack.Styleables;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.ScreenUtil;

public class VipRadioButton extends AppCompatRadioButton {
    private boolean vip;
    private boolean hint;

    private Bitmap remindPoint;
    private Bitmap vipTag;

    public VipRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 of the styleable array is read as the vip flag, defaulting to false; the array
        // is recycled right after.
        TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.VipRadioButton, 0, 0);

        vip = ta.getBoolean(0, false);

        ta.recycle();

        remindPoint = BitmapUtil.decodeResourceFit(getResources(), R.drawable.remind_point, 20, 20);

        if (StatusData.getInstance().checkFreeLimit()) {
            vipTag = BitmapFactory.decodeResource(getResources(), R.drawable.icon_free_limited);
        } else {
            vipTag = BitmapFactory.decodeResource(getResources(), R.drawable.tag_pro);
        }

    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }

        if (hint && null != remindPoint) {
            // The dot sits at the top, inset from the right edge: with width 200, a 20 px dot and
            // dpToPx(10) giving 30, x is 200 - 20 - 30 = 150.
            canvas.drawBitmap(remindPoint, getWidth() - remindPoint.getWidth() - ScreenUtil.dpToPx(10.0F), 0, null);
        }

        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }

        // The tag is hidden once PurchaseUtil.isVip() is true.
        if (vip && !PurchaseUtil.isVip()) {
            if (null != vipTag) {
                // 画vip标志
                canvas.drawBitmap(vipTag, 0, 0, null);
            }
        }
    }

    /**
     * Only redraws when the value actually changes.
     */
    public void setHint(boolean hint) {
        if (this.hint != hint) {
            this.hint = hint;
            invalidate();
        }
    }

    /**
     * Does not call invalidate, so a new value shows on the next redraw.
     */
    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
