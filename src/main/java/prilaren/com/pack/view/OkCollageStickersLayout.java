/*
 * Turns a quick tap on this FrameLayout into a sticker click. onTouchEvent stores the down time
 * and raw screen position, and an up that comes within 200 ms and moves less than 5 px on each
 * axis goes to dispatchTapToSticker. That method scans the children from the last one, which is
 * drawn on top, to the first, and hit-tests each CollageStickerView in screen coordinates with
 * isTouchInView, so the topmost hit sticker decides.
 */
package prilaren.com.pack.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class OkCollageStickersLayout extends FrameLayout {
    private PointF downPoint = new PointF();

    private long lastDownTime;


    public OkCollageStickersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable makes super.onTouchEvent return true for ACTION_DOWN, which keeps the
        // rest of the gesture coming to this view, including the ACTION_UP that the tap test
        // needs.
        this.setClickable(true);
    }

    /**
     * Undoes the view's rotation by rotating the touch point the opposite way about the view's
     * screen location, then tests an axis-aligned width by height box from that point. A scale of
     * exactly -1 shifts the box back by one side. Edges count as inside: a 50 by 40 view at (100,
     * 200) with no rotation accepts (150, 240).
     */
    public static boolean isTouchInView(@NonNull View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Matrix matrix = new Matrix();
        matrix.setRotate(-view.getRotation(), location[0], location[1]);
        float[] points = {x, y};
        matrix.mapPoints(points);

        if (view.getScaleX() == -1) {
            location[0] -= view.getWidth();
        }
        if (view.getScaleY() == -1) {
            location[1] -= view.getHeight();
        }

        return points[0] >= location[0] && points[0] <= location[0] + view.getWidth() && points[1] >= location[1] && points[1] <= location[1] + view.getHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastDownTime = System.currentTimeMillis();
                downPoint.set(event.getRawX(), event.getRawY());
                break;
            }
            case MotionEvent.ACTION_UP:
                // A qualifying tap returns dispatchTapToSticker's result and skips
                // super.onTouchEvent, so the framework's own click handling does not run for it.
                if (System.currentTimeMillis() - lastDownTime < 200 && Math.abs(event.getRawX() - downPoint.x) < 5 && Math.abs(event.getRawY() - downPoint.y) < 5) {
                    return dispatchTapToSticker(event.getRawX(), event.getRawY());
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    private boolean dispatchTapToSticker(float x, float y) {
        for (int i = this.getChildCount() - 1; i >= 0; i--) {
            View view = this.getChildAt(i);
            if (view instanceof CollageStickerView) {
                CollageStickerView stickerView = (CollageStickerView) view;
                if (isTouchInView(stickerView, x, y)) {
                    if (!stickerView.isShowBorder() && stickerView.isCanSelect() && stickerView.isEnabled()) {
                        CollageStickerView.CollageOperationListener operationListener = stickerView.getOperationListener();
                        if (operationListener != null) {
                            operationListener.onStickerClick(stickerView, x, y);
                        }
                    } else {
                        // A hit sticker that fails the check ends the scan with false, so stickers
                        // below it are not tried and performClick is not called.
                        return false;
                    }
                    return true;
                }
            }
        }

        performClick();
        return false;
    }
}
