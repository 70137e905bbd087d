/*
 * A TextView that paints its text in up to four layers on a solid background: an optional offset
 * shadow, an optional outline, the plain fill color, and an optional gradient or texture bitmap
 * drawn across the view. Styling lives in public fields and setters, which mark the view dirty and
 * invalidate it. onDraw reads those fields every time and calls the parent's onDraw once per
 * layer, switching color, style and shadow on the shared TextPaint between calls. The static
 * autoFitText picks a text size that fits a given width and height by stepping a scratch
 * TextView's paint, then raises single-line text whose descent would be cut off. recycleBitmaps
 * and recycleAll release the bitmaps the view holds.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.Field;

import prilaren.com.pack.feature.tool.FillItem;
import prilaren.com.pack.helper.FillManager;
import prilaren.com.pack.helper.TextFontHelper;
import prilaren.com.pack.util.ScreenUtil;

public class StrokeShadowTextView extends AppCompatTextView {

    public float outlineSize = 1f;
    public int outlineColor = Color.WHITE;
    public int color = Color.WHITE;
    public int shadowColor = Color.BLACK;
    public int backgroundColor = Color.TRANSPARENT;
    /**
     * The default shadow direction is 45 degrees at length 10, about (7.07, 7.07). setAngle
     * recomputes it, and onDraw scales it by shadowRadius.
     */
    public float shadowX = (float) (10 * Math.cos(Math.PI / 4));
    public float shadowY = (float) (10 * Math.sin(Math.PI / 4));
    public float shadowRadius = 0;
    public float shadowBlur = 0.1f;
    /**
     * Used as the alpha byte of the shadow color, so it belongs in 0..255; 136 is 0x88.
     */
    public double shadowAlpha = 136;

    public int fillType = 0;
    public String fillImage = "";
    public int alpha = 255;
    public Bitmap fillBitmap = null;
    /**
     * This is the TextView's own paint, so every change made here is what super.onDraw draws with.
     */
    private TextPaint paint = getPaint();
    private boolean drawSideLine = true;

    /**
     * Set to true by each color and background setter; nothing in this class resets it.
     */
    public boolean dirty;

    public String fontKey;
    public String fontTag;
    public String fontSource;
    public String fontFilePath;
    public String fontAssetPath;
    public Typeface typeface;

    public Bitmap shaderBitmap;
    public Bitmap outlineBitmap;
    public Bitmap shadowBitmap;

    public StrokeShadowTextView(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor with a defStyleAttr of 0.
        this(context, attrs, 0);
        setSaveEnabled(true);

    }

    public StrokeShadowTextView(Context context) {
        this(context, null);
        setSaveEnabled(true);
    }

    public StrokeShadowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSaveEnabled(true);
    }


    /**
     * Returns the width of the widest line, or 0 for a layout with no lines.
     */
    public static float measureMaxLineWidth(StaticLayout staticLayout) {

        float ret = 0;
        for (int i = 0; i < staticLayout.getLineCount(); ++i) {
            if (staticLayout.getLineWidth(i) > ret) {
                ret = staticLayout.getLineWidth(i);
            }
        }
        return ret;
    }

    public static void autoFitText(StrokeShadowTextView textView, int maxSize, int maxHeight) {

        // 以下为textView内容自适应
        // 创建一个TextView 用来获取尺寸
        TextView tempTv = new android.widget.TextView(textView.getContext());
        // When no typeface is set yet, fontKey must resolve through TextFontHelper. The loaded
        // typeface is then cached on the view.
        if (textView.typeface == null) {
            textView.typeface = TextFontHelper.instance.loadTypeface(TextFontHelper.instance.findFont(textView.fontKey));
        }
        tempTv.setTypeface(textView.typeface);
        tempTv.setText(textView.getText());
        tempTv.setGravity(textView.getGravity());
        tempTv.setLineSpacing(0, textView.getLineSpacingMultiplier());
        tempTv.setLetterSpacing(textView.getLetterSpacing());

        // 开始一点点修改 textSize 尺寸
        TextPaint paint = tempTv.getPaint();
        paint.setFakeBoldText(true);
        paint.setStyle(Paint.Style.FILL);
        // A width of Integer.MAX_VALUE means lines break only at explicit newlines, so the loops
        // measure each line's natural width.
        StaticLayout staticLayout = new StaticLayout(tempTv.getText(),
                paint,
                Integer.MAX_VALUE,
                Layout.Alignment.ALIGN_NORMAL,
                tempTv.getLineSpacingMultiplier(),
                tempTv.getLetterSpacing(),
                false);

        float maxLineWidth = measureMaxLineWidth(staticLayout);

        // 如果大于就逐渐缩小

        if (maxLineWidth > maxSize || staticLayout.getHeight() > maxHeight) {
            do {
                // Shrinks in 2px steps. Once a step would reach the dpToPx(10) floor, the size is
                // pinned 2px above it and the loop stops, even if the text still overflows.
                float textSize = paint.getTextSize() - 2.0F;
                if (textSize <= ScreenUtil.dpToPx(10.0F)) {
                    paint.setTextSize(ScreenUtil.dpToPx(10.0F) + 2);
                    break;
                }
                paint.setTextSize(textSize);
                staticLayout = new StaticLayout(tempTv.getText(), paint,
                        Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL,
                        tempTv.getLineSpacingMultiplier(),
                        tempTv.getLetterSpacing(),
                        false);
            } while (measureMaxLineWidth(staticLayout) > maxSize
                    || staticLayout.getHeight() > maxHeight);


        } else if (measureMaxLineWidth(staticLayout) < maxSize
                && staticLayout.getHeight() < maxHeight) {
            // 如果小于就逐渐放大
            do {
                // Grows in 2px steps until either limit is reached, so the final size may slightly
                // exceed one limit. Text that exactly meets a limit at the start skips both loops.
                float textSize = paint.getTextSize() + 2.0F;

                paint.setTextSize(textSize);
                staticLayout = new StaticLayout(tempTv.getText(), paint,
                        Integer.MAX_VALUE,
                        Layout.Alignment.ALIGN_NORMAL,
                        tempTv.getLineSpacingMultiplier(),
                        tempTv.getLetterSpacing(),
                        false);
            } while (measureMaxLineWidth(staticLayout) < maxSize
                    && staticLayout.getHeight() < maxHeight);
        }
        // The fitted size is reduced by 4dp and kept at no less than 2px. For example, if growth
        // stops at 60px and dpToPx(4) is 12, the real view gets 48px.
        float textSize = paint.getTextSize() - ScreenUtil.dpToPx(4.0F);
        if(textSize < 2.0F){
            textSize = 2.0F;
        }

        textView.getPaint().setTextSize(textSize);

        boolean isNeedInvalidate = true;
        try {
            Paint.FontMetrics fm = textView.getPaint().getFontMetrics();

            // The line count comes from the scratch layout. For single-line text whose descent
            // falls below the view's bottom, the overflow becomes a negative top padding that
            // raises the text by that many pixels.
            if (textView.getBaseline() + fm.descent > textView.getHeight()
                    && staticLayout.getLineCount() == 1) {
                int margin = (int) (textView.getBaseline() + fm.descent - textView.getHeight());
                // 修改显示的位置
                textView.setPadding(0, -margin, 0, 0);
                try {
                    Log.e("StrokeShadowTextView", "onDraw: 修改了paddingTop=" + margin + ",如果引入和新的显示的位置问题,或者本身对文本视图有位移操作，请注释本段代码");
                } catch (Exception ignored) {
                }
            } else {
                // Padding set by an earlier call is reset once the text fits again.
                if (textView.getPaddingTop() != 0) {
                    // 恢复正常显示的位置
                    try {
                        textView.setPadding(0, 0, 0, 0);
                    } catch (Exception ignored) {
                    }
                } else {
                    // Padding is already zero; a redraw is still needed for the new text size.
                    isNeedInvalidate = true;
                }
            }

        } catch (Exception e) {
            isNeedInvalidate = false;
        }
        // 开关为true 则重绘一下
        if (isNeedInvalidate) {
            // The redraw is posted 32 ms later rather than done at once. It is skipped only when
            // measuring threw.
            textView.postDelayed(() -> textView.invalidate(),32);
        }
    }

    /**
     * super.onDraw takes its color from TextView's mCurTextColor field, so the field is written
     * directly; calling setTextColor here would request another invalidate from inside onDraw. If
     * the field is missing, the stack trace is printed and only the paint color changes.
     */
    private void setTextColorUseReflection(int color) {
        try {
            Field mCurTextColor = TextView.class.getDeclaredField("mCurTextColor");
            mCurTextColor.setAccessible(true);
            mCurTextColor.set(this, color);
            mCurTextColor.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        paint.setColor(color);
    }

    public void recycleBitmaps() {

        try {

            // Only bitmaps not yet recycled are recycled and nulled, and any exception is
            // swallowed.
            if (shaderBitmap != null && !shaderBitmap.isRecycled()) {
                shaderBitmap.recycle();
                shaderBitmap = null;
            }

            if (outlineBitmap != null && !outlineBitmap.isRecycled()) {
                outlineBitmap.recycle();
                outlineBitmap = null;
            }

            if (shadowBitmap != null && !shadowBitmap.isRecycled()) {
                shadowBitmap.recycle();
                shadowBitmap = null;
            }

        } catch (Exception e) {
        }

    }

    public void recycleAll() {
        try {
            if (fillBitmap != null && !fillBitmap.isRecycled()) {
                fillBitmap.recycle();
            }
            // fillBitmap is cleared even when it was already recycled, so onDraw reloads it from
            // fillImage if fillType is still set.
            fillBitmap = null;
        } catch (Exception e) {
        }
        recycleBitmaps();
    }

    // 设置背景颜色和背景透明度，其中color代表色值，但是不包含透明度百分比
    public void setBackgroundColorAndAlpha(int color, int alpha) {
        dirty = true;

        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        Log.e("StrokeShadowTextView", "setBackgroundColorAndAlpha1: argb=" + Color.alpha(color) + "/" + red + "/" + green + "/" + blue + "/" + alpha);

        // Keeps the RGB of color and puts alpha in the top byte: color 0xFF336699 with alpha 128
        // gives 0x80336699. alpha should stay within 0..255, since any higher bits are shifted out
        // of the int.
        backgroundColor = (color & 0xffffff) | (alpha << 24);

        red = Color.red(backgroundColor);
        green = Color.green(backgroundColor);
        blue = Color.blue(backgroundColor);

        Log.e("StrokeShadowTextView", "setBackgroundColorAndAlpha2: argb=" + Color.alpha(backgroundColor) + "/" + red + "/" + green + "/" + blue);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Paint.FontMetrics fm = paint.getFontMetrics();
        Log.e("StrokeShadowTextView", "onDraw: " + paint.getTextSize() + ", 重绘 w=" + getWidth() + ".h=" + getHeight() + " , t=" + fm.top + ", b=" + fm.bottom + ", fmDescent = " + fm.descent + " , baseline = " + getBaseline());

        // The background covers the whole canvas before any text layer is drawn.
        canvas.drawColor(backgroundColor);

        paint.setShader(null);
        // The shadow pass runs only when shadowRadius is above a tiny threshold. Its offset is the
        // angle vector times shadowRadius, and its color takes shadowAlpha as the alpha byte; for
        // example, black with 136 gives 0x88000000. The shadow layer is cleared afterwards so it
        // does not carry into later passes.
        if (shadowRadius > 0.000005) {
            setTextColorUseReflection(0xffffff);
            paint.setStyle(Paint.Style.STROKE);
            paint.setFakeBoldText(false);
            paint.setShadowLayer(shadowBlur, shadowX * shadowRadius, shadowY * shadowRadius,
                    (shadowColor & 0xffffff) | (((int) shadowAlpha) << 24));
            super.onDraw(canvas);
            paint.clearShadowLayer();

        }
        // The outline pass uses fill-and-stroke with stroke width outlineSize plus fake bold,
        // which thickens the glyphs in outlineColor. The fill pass below then draws normal glyphs
        // on top, leaving a rim.
        if (outlineSize > 0.000005) {
            setTextColorUseReflection(outlineColor);
            paint.setStrokeWidth(outlineSize);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setFakeBoldText(true);
            paint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
            super.onDraw(canvas);
        }

        // The fill pass in color always runs, and its settings reset the style and bold left by
        // earlier passes.
        setTextColorUseReflection(this.color);
        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(false);
        super.onDraw(canvas);

        // Loads the fill bitmap lazily when a fill is set but no bitmap is held, such as after
        // recycleAll. Type 1 looks up a gradient thumbnail; any other nonzero type loads a
        // texture.
        if (fillType != 0 && fillBitmap == null) {
            if (fillType == 1) {
                FillItem fillItem = FillManager.instance.findGradientByImg(fillImage);
                fillBitmap = FillManager.instance.getThumbnail(fillItem);
            } else {
                FillItem fillItem = FillManager.instance.findTextureByImg(fillImage);
                fillBitmap = FillManager.instance.loadBitmap(fillItem);
            }
        }

        if (fillType != 0 && fillBitmap != null) {
            BitmapShader shader = new BitmapShader(fillBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            Matrix matrix = new Matrix();
            // Scales one bitmap tile to cover the whole view: a 400x200 view with a 100x100 bitmap
            // gives a scale of 4 by 2. The shader stays on the paint until the next onDraw clears
            // it at the top.
            matrix.setScale((float) this.getWidth() / fillBitmap.getWidth(), (float) this.getHeight() / fillBitmap.getHeight());
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            canvas.drawColor(Color.TRANSPARENT);
            super.onDraw(canvas);
        }
    }

    public void setAngle(int angle) {
        Log.e("StrokeShadowTextView", "setAngle: " + angle);

        // Converts degrees into a length-10 vector. Canvas y grows downward, so 90 gives about (0,
        // 10), pointing straight down.
        shadowX = (float) (10 * Math.cos(angle * Math.PI / 180));
        shadowY = (float) (10 * Math.sin(angle * Math.PI / 180));
        invalidate();
    }

    public void setColorAlpha(int alpha) {
        dirty = true;
        // An alpha of 0 is raised to 1 before being stored.
        if (alpha == 0) {
            alpha = 1;
        }
        this.alpha = alpha;
        invalidate();
    }

    public void setColorColor(int color) {
        dirty = true;
        this.color = color;
        // A plain color drops any gradient or texture: fillType 0 disables the bitmap pass, and
        // the old bitmap is recycled.
        this.fillType = 0;
        this.fillImage = "";
        if (this.fillBitmap != null && !this.fillBitmap.isRecycled()) {
            this.fillBitmap.recycle();
        }
        this.fillBitmap = null;

        invalidate();
    }

    public void setColorGradient(FillItem gradientItem) {
        dirty = true;

        this.fillType = 1;
        this.fillImage = gradientItem.img;
        // The previous fill bitmap is recycled before the new one is fetched. fillImage is kept so
        // onDraw can reload the bitmap if it is later cleared.
        if (this.fillBitmap != null && !this.fillBitmap.isRecycled()) {
            this.fillBitmap.recycle();
        }
        this.fillBitmap = FillManager.instance.getThumbnail(gradientItem);
        invalidate();
    }

    public void setColorTexture(FillItem textureItem) {
        dirty = true;
        this.fillImage = textureItem.img;
        this.fillType = 2;
        if (this.fillBitmap != null && !this.fillBitmap.isRecycled()) {
            this.fillBitmap.recycle();
        }
        this.fillBitmap = FillManager.instance.loadBitmap(textureItem);
        invalidate();
    }

    @Override
    public String toString() {
        return "StrokeShadowTextView{" +
                "outlineSize=" + outlineSize +
                ", outlineColor=" + outlineColor +
                ", color=" + color +
                ", shadowColor=" + shadowColor +
                ", shadowX=" + shadowX +
                ", shadowY=" + shadowY +
                ", shadowRadius=" + shadowRadius +
                ", m_TextPaint=" + paint +
                ", m_bDrawSideLine=" + drawSideLine +
                ", gravity = " + getGravity() +
                '}';
    }


}
