/*
 * Draws its text as an outline when an outline width is set: each draw switches the view's own
 * paint to a stroke in the outline colour before handing off to the normal TextView drawing,
 * otherwise it draws plain filled text. setOutlineSize maps an input size onto a stroke width.
 * setOutlineColor stores one colour for both fill and outline, and both setters pick the fill
 * colour by API level. While stroking, the colour is written straight into TextView's private
 * current-colour field by reflection.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.prilaren.utils.LogHelper;

import java.lang.reflect.Field;

public class FixedStrokeTextView extends AppCompatTextView {

    public String fontFile;
    public String fontName;
    public String fontFamily;
    public String fontStyle;

    /**
     * 单位px
     */
    private float outlineSize = 1;
    private int outlineColor = Color.WHITE;

    private int textColor = Color.WHITE;

    public int shadowColor = Color.BLACK;
    public int shadowMode = 0;

    /**
     * A 10 px offset at 45 degrees, about 7.07 px on each axis.
     */
    public float shadowX = (float) (10 * Math.cos(Math.PI / 4));
    public float shadowY = (float) (10 * Math.sin(Math.PI / 4));
    public float shadowRadius = 0.f;
    public float shadowSoftness = 0.1f;

    public double gradientAngle = 136.0;
    public int gradientType = 0;

    private TextPaint textPaint;
    private boolean drawSideLine = true;

    public String text = "";
    public int alpha = 255;

    public Bitmap backgroundBitmap = null;
    public Typeface typeface;

    public FixedStrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setSaveEnabled(true);
        init();
    }

    public FixedStrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This is the view's own paint, so style changes made through it in onDraw apply to
        // super.onDraw.
        textPaint = this.getPaint();
        setSaveEnabled(true);
        init();
    }

    private void init()
    {
    }

    private void setReflectedTextColor(int textColor,int alpha) {
        // & binds tighter than |, so the low 24 colour bits are kept and alpha fills the top byte;
        // e.g. alpha 255 and 0x123456 give 0xFF123456.
        int argb = (alpha<< 24) | textColor & 0x00ffffff;
        try {
            Field textColorField = TextView.class.getDeclaredField("mCurTextColor");
            textColorField.setAccessible(true);
            textColorField.set(this, argb);
            textColorField.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }finally {
            // Runs even when the reflection step fails, so the paint still receives the colour.
            getPaint().setColor(argb);
        }
    }

    public void setOutlineColor(int color, int alpha) {
        this.textColor = color;
        this.outlineColor = color;
        this.alpha = alpha;

        color = (alpha << 24) | color & 0xffffff;
        if (Build.VERSION.SDK_INT >= 29) {
            setTextColor(color);
        }
        else {
            // Below API 29 the fill is 0x00FFFFFF, whose alpha byte is zero, so it is transparent
            // white.
            setTextColor(0xffffff);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (outlineSize>0.000005){
            // Sets the colour for this draw without going through setTextColor, always at full
            // alpha regardless of the stored alpha.
            setReflectedTextColor(outlineColor,255);
            textPaint.setStrokeWidth(outlineSize);
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setFakeBoldText(true);
            super.onDraw(canvas);
        }
        else{
            textPaint.setStrokeWidth(0);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setFakeBoldText(false);
            super.onDraw(canvas);
        }
    }

    public void setOutlineSize(float size) {

        if (size <= 0.34){
            outlineSize = 0;
        }else {
            // E.g. 24 maps to 24.0 px and 12 to 15.65 px; just above 0.34 gives about 7.5 px, so
            // non-zero outlines jump from 0 straight to roughly 7.5.
            outlineSize = (size/24.f) * 16.7f + 7.3f;
        }
        LogHelper.logInfo("FixedTextView", "setOutlineSize: " + size + " / " + outlineSize);

        // Uses the same near-zero threshold as onDraw to decide that no outline will be drawn.
        if (outlineSize < 0.000005){
            setTextColor(0xffffff);
        }
        else {
            int textColor = this.textColor;
            textColor = (this.alpha << 24) | textColor & 0xffffff;
            if (Build.VERSION.SDK_INT >= 29) {
               setTextColor(textColor);
            }
            else {
                setTextColor(0xffffff);
            }
        }
    }

    @Override
    public String toString() {
        return "FixedTextView{" +
                "outlineSize=" + outlineSize +
                ", outlineColor=" + outlineColor +
                ", color=" + textColor +
                ", shadowColor=" + shadowColor +
                ", shadowX=" + shadowX +
                ", shadowY=" + shadowY +
                ", shadowRadius=" + shadowRadius +
                ", m_TextPaint=" + textPaint +
                ", m_bDrawSideLine=" + drawSideLine +
                ", gravity = "+ getGravity() +
                '}';
    }
}
