/*
 * Adds a route for touches that nothing else takes to the same tap-to-sticker behaviour. When the
 * child views do not consume an event, dispatchTouchEvent maps it into the local space of the
 * sticker from getSelectStickerView and hands it over. A runnable posted from the constructor
 * registers with an OkStickersLayoutGrand grandparent, which then passes back the events it did
 * not consume, shifted into this layout's coordinates. Quick taps are hit-tested against
 * StickerView children from top to bottom, and the setter methods change canSelect or canDelete on
 * the direct StickerView children.
 */
package prilaren.com.pack.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OkStickersLayout extends FrameLayout {
    private PointF downPoint = new PointF();

    private long lastDownTime;

    private Matrix transformMatrix = new Matrix();
    private Matrix inverseMatrix = new Matrix();

    public OkStickersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        //和 OkStickersLayoutGrand 配合完成事件分发
        post(new Runnable() {
            @Override
            public void run() {
                // This runs from a posted runnable because the view has no parent yet while it is
                // being constructed. It registers only when the grandparent is an
                // OkStickersLayoutGrand, and it replaces any listener that grandparent already
                // held.
                if (getParent() != null && getParent() instanceof ViewGroup) {
                    final ViewGroup parentGroup = (ViewGroup) getParent();
                    if (parentGroup.getParent() != null && parentGroup.getParent() instanceof OkStickersLayoutGrand) {
                        ((OkStickersLayoutGrand) getParent().getParent()).setUnConsumeDispatchTouchEvent(new OkStickersLayoutGrand.UnConsumeTouchListener() {
                            @Override
                            public boolean dispatchUnconsumed(MotionEvent event) {
                                // Moves the event from the grandparent's coordinates into this
                                // layout's by subtracting both left offsets: a parent left of 20
                                // and an own left of 10 turn x 100 into 70. The shift is reversed
                                // after dispatch so the grandparent's event keeps its coordinates.
                                float xOff = -parentGroup.getLeft() - getLeft();
                                float yOff = -parentGroup.getTop() - getTop();
                                event.offsetLocation(xOff, yOff);
                                boolean handled = OkStickersLayout.this.dispatchTouchEvent(event);
                                event.offsetLocation(-xOff, -yOff);
                                return handled;
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Handles rotation and mirroring the same way as the collage layout's version, but multiplies
     * the box size by the parent's scale. A 200 px wide view in a parent with scaleX 0.5 gets a
     * 100 px box. The view's parent must be a View.
     */
    public static boolean isTouchInView(@NonNull View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Matrix matrix = new Matrix();
        matrix.setRotate(-view.getRotation(), location[0], location[1]);
        float[] points = {x, y};
        matrix.mapPoints(points);

        // the editor scales this layout to fit its canvas on the screen: the view's box is shown at that scale
        float width = view.getWidth() * ((View) view.getParent()).getScaleX();
        float height = view.getHeight() * ((View) view.getParent()).getScaleY();
        if (view.getScaleX() == -1) {
            location[0] -= width;
        }
        if (view.getScaleY() == -1) {
            location[1] -= height;
        }

        return points[0] >= location[0] && points[0] <= location[0] + width && points[1] >= location[1] && points[1] <= location[1] + height;
    }

    /**
     * Returns true in every case, so once an event reaches this layout through normal dispatch the
     * grandparent treats it as consumed. The grandparent's unconsumed route therefore only gets
     * events that never reached this layout.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //我消费了就直接返回
        if (super.dispatchTouchEvent(ev)) {
            return true;
        }

        //我没消费 传递给自己的孩子，选中的那个，并恢复事件坐标
        StickerView boundView = getSelectStickerView();
        if (boundView != null) {
            // Brings the event into the sticker's local space. Offsetting by getX() covers both
            // the left position and the translation. Rotation and scale are then undone about the
            // centre of the layout-params size.
            float xOff = getScrollX() - boundView.getX();
            float yOff = getScrollY() - boundView.getY();
            // Example: a sticker at getX 100, getY 50 with scale 2, no rotation and 200 by 100
            // layout params has its pivot at (100, 50). An event at (300, 150) with no scroll
            // becomes (200, 100) after the translation and (150, 75) after scaling by 0.5.
            float[] pLocal = new float[]{boundView.getLayoutParams().width / 2f, boundView.getLayoutParams().height / 2f};
            transformMatrix.reset();
            transformMatrix.postTranslate(xOff, yOff);
            transformMatrix.postRotate(-boundView.getRotation(), pLocal[0], pLocal[1]);
            transformMatrix.postScale(1f / boundView.getScaleX(), 1f / boundView.getScaleY(), pLocal[0], pLocal[1]);
            ev.transform(transformMatrix);
            // The sticker's return value is ignored. The inverse then restores the coordinates,
            // since ev is the same object the caller still holds.
            boundView.dispatchTouchEvent(ev);
            transformMatrix.invert(inverseMatrix);
            ev.transform(inverseMatrix);

            return true;
        }

        return true;
    }

    @Nullable
    public StickerView getSelectStickerView() {
        StickerView boundView = null;
        for (int i = this.getChildCount() - 1; i >= 0; i--) {
            View view = this.getChildAt(i);
            if (view instanceof StickerView) {
                StickerView stickerView = (StickerView) view;
                if (stickerView.isShowBorder() && stickerView.isCanSelect() && stickerView.isEnabled()) {
                    boundView = stickerView;
                    break;
                }
            }
        }
        return boundView;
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
            if (view instanceof StickerView) {
                StickerView stickerView = (StickerView) view;
                if (isTouchInView(stickerView, x, y)) {
                    // Unlike the collage layout, this also refuses hidden stickers. A successful
                    // tap also reports the sticker's layer to its touch callback after the click
                    // listener has run. A hit on a refused sticker returns false without trying
                    // the stickers beneath it.
                    if (!stickerView.isShowBorder() && !stickerView.isHidden() && stickerView.isCanSelect() && stickerView.isEnabled()) {
                        StickerView.OperationListener operationListener = stickerView.getOperationListener();
                        if (operationListener != null) {
                            operationListener.onStickerClick(stickerView, x, y);
                        }
                        StickerView.TouchCallback touchCallback = stickerView.getTouchCallback();
                        if (touchCallback != null) {
                            touchCallback.onLayerSelected(stickerView.getLayer());
                        }
                    } else {
                        return false;
                    }
                    return true;
                }
            }
        }

        performClick();
        return false;
    }

    /**
     * Only the given sticker keeps selection enabled. Passing null, or a view that is not a direct
     * child, disables selection on every StickerView child.
     */
    public void setOnlySelectableSticker(@Nullable StickerView sticker) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof StickerView) {
                StickerView childSticker = (StickerView) view;
                if (childSticker == sticker) {
                    childSticker.setCanSelect(true);
                } else {
                    childSticker.setCanSelect(false);
                }
            }
        }
    }

    /**
     * Applies only to direct StickerView children; other children are skipped.
     */
    public void setStickerCanDelete(boolean canDelete) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof StickerView) {
                StickerView sticker = (StickerView) view;
                sticker.setCanDelete(canDelete);
            }
        }
    }

    /**
     * Like setStickerCanDelete, this changes only direct StickerView children.
     */
    public void setStickerSelectable(boolean canSelect) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof StickerView) {
                StickerView sticker = (StickerView) view;
                sticker.setCanSelect(canSelect);
            }
        }
    }


}
