/*
 * Fills the whole view with maskColor except for a cut-out shape chosen by shapeType: 1 is a
 * circle, 2 is a triangle, and 0 draws nothing at all. The shape path is kept in a field and
 * rebuilt on every draw. The setters invalidate, so a change is drawn on the next frame.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

public class ShapeMaskView extends View {
    private int maskColor = Color.parseColor("#2a2a2a");
    private Paint maskPaint;
    private int shapeType;
    private Path shapePath;

    public ShapeMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public ShapeMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint() {
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL); // 填充样式
        maskPaint.setColor(maskColor); // 填充色
    }

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        if (maskPaint != null) {
            maskPaint.setColor(maskColor);
            invalidate();
        }
    }

    public int getShapeType() {
        return shapeType;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shapeType == 0) return;
        int width = getWidth();
        int height = getHeight();
        // The circle uses the shorter side as its diameter and is centred: a 400 by 300 view gets
        // radius 150 at (200, 150).
        float shapeSize = width < height ? width : height;

        // 初始化路径对象
        if (shapePath == null) {
            shapePath = new Path();
        }


        shapePath.reset();
        switch (shapeType) {
            case 1:
                // 画圆形
                shapePath.addCircle(width / 2f, height / 2f, shapeSize / 2f, Path.Direction.CCW);
                break;
            case 2:
                // 画三角形
                shapePath.moveTo(width / 2f, 0);
                shapePath.lineTo(0, height);
                shapePath.lineTo(width, height);
                shapePath.close();
                break;
            // Any other type leaves the path empty, so the clip keeps everything and the whole
            // view is filled.
            default:
                break;
        }

        // 裁剪画布
        canvas.clipPath(shapePath, Region.Op.DIFFERENCE); // 形状区域外部

        // 填充背景
        canvas.drawRect(0, 0, width, height, maskPaint);
    }
}
