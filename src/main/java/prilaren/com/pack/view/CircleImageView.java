/*
 * Draws the source bitmap stretched to the view bounds and cuts it to the shape of a mask bitmap.
 * Both bitmaps are scaled into an offscreen layer, and the mask is drawn with DST_IN so that only
 * source pixels under opaque mask pixels remain. The layer is then composited onto the canvas.
 * setBitmap sets the mask, and the picture goes in the public source field.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {
    /**
     * DST_IN keeps the destination pixels scaled by the mask's alpha and drops everything where
     * the mask is transparent.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Bitmap mask;
    private Paint paint = new Paint();
    public Matrix matrix = new Matrix();
    public Bitmap source;

    @Override
    public void onDraw(Canvas canvas) {
        // The offscreen layer stops the masking from erasing whatever was already drawn beneath
        // this view.
        int saveCount = canvas.saveLayer(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight(), this.paint, 31);
        int width = this.getWidth();
        if(this.source != null) {
            // Each axis is scaled on its own, so the aspect ratio is not kept: a 400x100 source in
            // a 200x200 view gets a scale of 0.5 by 2.
            this.matrix.setScale(Float.valueOf((float)width).floatValue() / Float.valueOf((float)this.source.getWidth()).floatValue(), Float.valueOf((float)this.getHeight()).floatValue() / Float.valueOf((float)this.source.getHeight()).floatValue());
            canvas.drawBitmap(this.source, this.matrix, (Paint)null);
            Log.e("sacleImageView","scale: "+Float.valueOf((float)width).floatValue() / Float.valueOf((float)this.source.getWidth()).floatValue());
            Log.e("sacleImageView","mSrc: "+(this.source.getWidth())+" "+this.source.getHeight());
            Log.e("sacleImageView","view: "+width+" "+this.getHeight());
        }

        // mask is read without a null check, so setBitmap must be called before the first draw.
        this.paint.setXfermode(this.xfermode);
        this.matrix.setScale(Float.valueOf((float)width).floatValue() / Float.valueOf((float)this.mask.getWidth()).floatValue(), Float.valueOf((float)this.getHeight()).floatValue() / Float.valueOf((float)this.mask.getHeight()).floatValue());
        canvas.drawBitmap(this.mask, this.matrix, this.paint);
        // Clearing the mode keeps the shared paint from masking later draws.
        this.paint.setXfermode(null);
        canvas.restore();
        canvas.restoreToCount(saveCount);
    }

    public void setBitmap(Bitmap bit) {
        this.mask = bit;
        this.invalidate();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
