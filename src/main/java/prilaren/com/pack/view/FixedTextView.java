/*
 * Draws the text layout itself and never calls super.onDraw, so only the background colour and the
 * text appear. There is an optional outline stroke pass, then a fill pass in a colour or a
 * repeating bitmap. The caller sets the public fields directly, and every onDraw reads them. The
 * shared TextView paint has its shader and shadow cleared afterwards so no styling carries over to
 * the next frame.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Off-screen copy of the word-art text the text screen renders to a bitmap: it carries the
 * style of the text being edited (fill colour or fill bitmap, alpha, outline, shadow, background)
 * and the word-art images (header, footer, bottom), and draws the text in that style.
 */
public class FixedTextView extends AppCompatTextView {

    public Typeface typeface;
    public int color = Color.WHITE;
    public String fillImage = "";
    /**
     * 0 means plain colour fill; any other value uses fillBitmap when it is present and not
     * recycled.
     */
    public int fillType = 0;
    public int alpha = 255;
    public Bitmap fillBitmap;
    public float outlineSize = 1f;
    public int outlineColor = Color.WHITE;
    public int shadowColor = Color.BLACK;
    public float shadowX;
    public float shadowY;
    public float shadowBlur = 0.1f;
    public float shadowRadius;
    /**
     * Alpha of the shadow on a 0 to 255 scale; values outside that range are clamped when drawn.
     */
    public double shadowAlpha = 136;
    public int backgroundColor = Color.TRANSPARENT;

    public String headerImageName;
    public String bottomImageName;
    public String footerImageName;
    public String wordartName;
    public Bitmap headerBitmap;
    public Bitmap footerBitmap;
    public Bitmap bottomBitmap;

    public FixedTextView(Context context) {
        super(context);
    }

    public FixedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        Layout layout = getLayout();
        if (layout == null) {
            // Without a layout there is no text to draw; the background has already been filled.
            return;
        }
        Paint paint = getPaint();
        canvas.save();
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());

        // Keeps the RGB of shadowColor and puts the clamped shadowAlpha in the alpha byte, e.g.
        // black with 136 gives 0x88000000.
        int shadow = (shadowColor & 0xffffff) | ((int) Math.max(0, Math.min(255, shadowAlpha)) << 24);
        if (shadowRadius > 0 || shadowX != 0 || shadowY != 0) {
            // The radius is never below 0.1, so a shadow with only an offset (radius 0, blur 0)
            // still draws.
            paint.setShadowLayer(Math.max(0.1f, shadowRadius + shadowBlur), shadowX, shadowY, shadow);
        } else {
            paint.clearShadowLayer();
        }
        if (outlineSize > 0) {
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(outlineSize);
            paint.setColor(outlineColor);
            paint.setAlpha(alpha);
            layout.draw(canvas);
            // Clearing here means only the outline pass casts the shadow; when there is no
            // outline, the fill pass casts it instead.
            paint.clearShadowLayer();
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        if (fillType != 0 && fillBitmap != null && !fillBitmap.isRecycled()) {
            paint.setShader(new BitmapShader(fillBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        } else {
            paint.setShader(null);
        }
        // setColor above also took its alpha from color, so alpha has to be applied after it; the
        // same alpha also applies to the bitmap shader fill.
        paint.setAlpha(alpha);
        layout.draw(canvas);
        paint.setShader(null);
        paint.clearShadowLayer();
        canvas.restore();
    }
}
