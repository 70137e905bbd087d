/*
 * A colour swatch that draws a filled circle in fillColor, an optional outline, and, when
 * selected, the shared selectedBitmap stretched over the whole box. Appearance comes from public
 * fields that callers set directly. setSize changes the box and replaces the layout params to
 * match. Only the one-argument constructor makes the view clickable and routes clicks to
 * clickListener.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cerdillac.phototool.R;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.util.ScreenUtil;

public class CircleColorView extends View implements View.OnClickListener{
    private Paint paint;
    /**
     * The chained assignment also sets size, which has no initialiser of its own, so both start at
     * 34dp.
     */
    public int height = size = ScreenUtil.dpToPx(34);
    public int size;
    public int fillColor = Color.WHITE;
    public int strokeColor = 0xFF999999;
    public int strokeWidth = 1;
    public float fillStrokeWidth = 8;
    public boolean selected = false;
    /** Whether the outline is drawn around the fill. */
    public boolean showStroke = true;

    public static int defaultSize = ScreenUtil.dpToPx(34);
    public OnColorClickListener clickListener;

    /**
     * Decoded once when the class loads and shared by all instances. MyApplication.appContext must
     * already be set by then.
     */
    public static Bitmap selectedBitmap = BitmapFactory.decodeResource(MyApplication.appContext.getResources(),
            R.drawable.color_selected);

    public CircleColorView(Context context) {
        super(context);
        setClickable(true);
        setOnClickListener(this);
        paint = new Paint();
    }

    public CircleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if(paint == null){
            paint = new Paint();
        }

        paint.setColor(fillColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(fillStrokeWidth);
        // Inset by half of fillStrokeWidth, leaving a 4 px margin at the default 8; size 102 gives
        // radius 47.
        canvas.drawCircle(size / 2f, height /2f, size /2f - fillStrokeWidth / 2, paint);

        if (showStroke) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            // Inset by half the outline width so the stroke stays inside the box.
            canvas.drawCircle(size/2f, height/2f, size/2f - strokeWidth/2f, paint);
        }

        if(selected){
            if(selectedBitmap != null && !selectedBitmap.isRecycled()){
                canvas.drawBitmap(selectedBitmap,
                        new Rect(0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight()),
                        new Rect(0, 0, size, height),
                        paint
                );
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(clickListener != null){
            clickListener.onColorClick(this);
        }
    }

    public void setRadius(int radius){
        setSize(radius * 2);
    }

    /**
     * Size 0 means the default. A selected swatch grows by 8dp on both sides, e.g. 34dp becomes
     * 42dp, so selected must be set before this call.
     */
    public void setSize(int size){
        if(size == 0){
            size = defaultSize;
        }

        if(selected){
            int s = ScreenUtil.dpToPx(8);
            this.size = this.height = size + s;
        }else{
            this.height = size;
            this.size = size;
        }

        ViewGroup.LayoutParams lp = getLayoutParams();
        // Missing or RelativeLayout params become new params centred in the parent. Frame and
        // Linear params are replaced by plain ones of the new size, and any other type is left
        // unchanged.
        if(lp == null || lp instanceof RelativeLayout.LayoutParams){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.size, this.height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            setLayoutParams(params);
        }else{
            if (lp instanceof FrameLayout.LayoutParams) {
                setLayoutParams(new FrameLayout.LayoutParams(this.size, this.height));
            }else if(lp instanceof LinearLayout.LayoutParams){
                setLayoutParams(new LinearLayout.LayoutParams(this.size, this.height));
            }
        }
        invalidate();
    }

    public interface OnColorClickListener{
        void onColorClick(CircleColorView v);
    }
}
