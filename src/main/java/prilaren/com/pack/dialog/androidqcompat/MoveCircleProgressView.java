/*
 * Draws a grey anti-aliased ring, 4 dp thick, centred in the view and as large as its shorter side
 * allows.
 */
package prilaren.com.pack.dialog.androidqcompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring of the file-move progress dialog (dialog_move_progress): a grey track circle the size of
 * the view.
 */
public class MoveCircleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MoveCircleProgressView(Context context) {
        // For creation in code; layout inflation uses the two-argument constructor.
        this(context, null);
    }

    public MoveCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        trackPaint.setColor(Color.LTGRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke straddles the radius, so subtracting a full stroke width leaves half a stroke
        // of margin. At density 2, a 100 by 80 px view gives stroke 8 and radius 40 - 8 = 32.
        float r = Math.min(getWidth(), getHeight()) / 2f - trackPaint.getStrokeWidth();
        // A view smaller than two stroke widths would give a negative radius; the circle is then
        // drawn with radius 0.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.max(0f, r), trackPaint);
    }
}
