/*
 * Turns raw touch events into edits of a shared transform matrix and passes them to two optional
 * listeners. One-finger events go to the single-finger listener and, when single-move is on, also
 * pan the matrix. Two-finger events pinch-scale, rotate and pan the matrix around the fingers'
 * midpoint, keeping the reported scale between the min and max limits. The matrix lives in a
 * MatrixUtil.MatrixParams, which getMatrix returns and resetMatrix fills, so resetMatrix should
 * run before gestures to set the start matrix and size. touchMode records which gesture is
 * running, so the later one-finger events of a two-finger gesture are ignored until the next down.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prilaren.utils.LogHelper;

import prilaren.com.pack.util.MatrixUtil;

public class TouchMatrixView extends View {
    /**
     * Both listeners are public and optional; onTouchEvent returns false, consuming nothing, while
     * the listener for the current pointer count is null.
     */
    public SingleFingerListener touchListener;
    public DoubleFingerListener doubleFingerListener;

    /**
     * Finger positions from the previous two-finger move; null means there is no baseline yet, so
     * the next move only records one.
     */
    private PointF lastFirstPoint;

    private PointF lastSecondPoint;

    /**
     * Last one-finger position that was passed on, used both for the pan delta and for the 1-pixel
     * move threshold.
     */
    PointF lastTouchPoint = new PointF(0, 0);

    public int touchMode = 0;// 0 无  1 单点  2 双点

    /**
     * Limits for the scale that MatrixUtil reports, enforced on every two-finger move; with the
     * default minimum of 1, pinching cannot shrink below that scale.
     */
    private float maxScale = 5;

    private float minScale = 1;

    private final MatrixUtil.MatrixParams matrixParams = new MatrixUtil.MatrixParams();

    private boolean useRotate = true;
    private boolean useSingleMove = false;
    private boolean useDoubleFinger = true;

    public TouchMatrixView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 计算前两点间角度差
    private double angleBetween(PointF f1, PointF f2, PointF s1, PointF s2) {
        // Each atan2 gives the direction of one finger pair in radians, so the difference in
        // degrees lies in (-360, 360); e.g. a pair turning from horizontal to straight down on
        // screen gives 90 - 0 = 90.
        double angle1 = Math.atan2(f1.y - f2.y, f1.x - f2.x);
        double angle2 = Math.atan2(s1.y - s2.y, s1.x - s2.x);
        return Math.toDegrees(angle2) - Math.toDegrees(angle1);
    }

    /**
     * Euclidean distance in pixels, e.g. (0,0) and (3,4) give 5.
     */
    public static double distance(PointF p1, PointF p2) {
        return Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
    }

    /**
     * Applies one two-pointer event to the matrix and returns true whenever two-finger handling is
     * on, even for actions it ignores; the caller has already checked that doubleFingerListener is
     * not null.
     */
    private boolean handleMultiTouch(MotionEvent event) {
        if (!useDoubleFinger) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A new second finger starts a fresh gesture, so the baseline is dropped and the
                // first move after this gives scale 1, zero rotation and zero pan.
                lastFirstPoint = null;
                lastSecondPoint = null;
                doubleFingerListener.onDoubleFingerStart();

                break;
            case MotionEvent.ACTION_MOVE:
                PointF firstPoint = new PointF(event.getX(0), event.getY(0));
                PointF secondPoint = new PointF(event.getX(1), event.getY(1));
                if (lastFirstPoint == null) {
                    lastFirstPoint = firstPoint;
                    lastSecondPoint = secondPoint;
                }
                double cLength = distance(firstPoint, secondPoint);
                double pLength = distance(lastFirstPoint, lastSecondPoint);
                // Ratio of current to previous finger spread, e.g. fingers going from 100 px apart
                // to 120 px apart give 1.2.
                float scale = (float) (cLength / pLength);

                PointF pCenter = new PointF((lastFirstPoint.x + lastSecondPoint.x) / 2,
                        (lastFirstPoint.y + lastSecondPoint.y) / 2);

                PointF cCenter = new PointF((firstPoint.x + secondPoint.x) / 2,
                        (firstPoint.y + secondPoint.y) / 2);

                boolean scaleComputed = false;

                // Above the max the matrix is pulled back whatever the fingers do, e.g. max 5 and
                // current 6 give scale 5/6; below the min it is pushed up the same way. In range,
                // a pinch is capped, e.g. current 4 and ratio 1.5 would reach 6, so scale becomes
                // 5/4 = 1.25. A ratio of exactly 1 sets no flag and skips postScale.
                double currentScale = MatrixUtil.computeBounds(matrixParams).scale;
                if (currentScale > maxScale) {
                    scale = maxScale / (float) currentScale;
                    scaleComputed = true;
                } else if (currentScale < minScale) {
                    scale = minScale / (float) currentScale;
                    scaleComputed = true;
                } else {
                    double scaledScale = currentScale * scale;
                    if (scale > 1) {
                        if (scaledScale > maxScale) {
                            scale = maxScale / (float) currentScale;
                        }
                        scaleComputed = true;
                    } else if (scale < 1) {
                        if (scaledScale < minScale) {
                            scale = minScale / (float) currentScale;
                        }
                        scaleComputed = true;
                    }
                }
                if (scaleComputed) {
                    // Scale and rotation pivot on the previous midpoint, then the translate moves
                    // that midpoint onto the current one, so the content follows the fingers; the
                    // post calls compose in this order.
                    getMatrix().postScale(scale, scale, pCenter.x, pCenter.y);
                }

                // 旋转
                if (useRotate) {
                    float rotation = (float) angleBetween(lastFirstPoint, lastSecondPoint,
                            firstPoint, secondPoint);
                    getMatrix().postRotate(rotation, pCenter.x, pCenter.y);
                }

                // 平移
                getMatrix().postTranslate(cCenter.x - pCenter.x, cCenter.y - pCenter.y);

                // The current points become the baseline, so each move applies only the change
                // since the previous move.
                lastFirstPoint = firstPoint;
                lastSecondPoint = secondPoint;

                // Bounds are read after all three edits, so the listener gets the matrix's new
                // state together with the raw finger points.
                MatrixUtil.MatrixBounds bounds = MatrixUtil.computeBounds(matrixParams);
                doubleFingerListener.onDoubleFingerMove((float) bounds.top,
                        (float) bounds.right,
                        (float) bounds.scale,
                        (float) bounds.left,
                        firstPoint, secondPoint);
                break;
            default:
                break;
        }

        // Redraws after every handled two-pointer event, including those that only reset the
        // baseline or are ignored.
        invalidate();
        return true;
    }

    /**
     * Copies the matrix's values into both the original and current matrices, so the next gesture
     * starts from it; width and height go into the same params object that computeBounds receives.
     */
    public void resetMatrix(Matrix matrix, int width, int height) {
        matrixParams.originalMatrix.set(matrix);
        matrixParams.currentMatrix.set(matrix);

        matrixParams.width = width;
        matrixParams.height = height;
    }

    /**
     * Returns the gesture matrix instead of the View's own transform, so every post call in this
     * class edits matrixParams.currentMatrix in place.
     */
    @Override
    public Matrix getMatrix() {
        return matrixParams.currentMatrix;
    }

    public MatrixUtil.MatrixParams getMatrixParams() {
        return matrixParams;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() == false) return false;

        // Three or more pointers are not consumed; with exactly two, touchMode is set to 2 before
        // handling, which the single-finger branch below relies on.
        if (event.getPointerCount() > 2) {
            return false;
        }
        if (event.getPointerCount() == 2) {
            if (doubleFingerListener == null) {
                return false;
            }
            touchMode = 2;
            return handleMultiTouch(event);
        }

        if (touchListener == null) {
            return false;
        }

        PointF touchPoint = new PointF(event.getX(), event.getY());

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
                LogHelper.logInfo("TouchMatrixView", "onTouchEvent: cancel");
                break;
            case MotionEvent.ACTION_DOWN:
                touchMode = 1;
                // A down starts a single-finger gesture and resets the pan baseline, so a point
                // left over from an earlier gesture never causes a jump.
                lastTouchPoint = new PointF(event.getX(), event.getY());
                touchListener.onSingleDown(touchPoint);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a two-finger gesture drops to one finger, moves are ignored because
                // touchMode stays 2 until the next down. Moves of at most 1 px on both axes are
                // also dropped without updating lastTouchPoint, so slow drift adds up: from
                // (100,100), (101,100.5) is ignored but (101.5,100) passes.
                if (touchMode == 2) {
                    break;
                } else if (Math.abs(event.getX() - lastTouchPoint.x) <= 1 &&
                        Math.abs(event.getY() - lastTouchPoint.y) <= 1) {
                    break;
                }

                // The matrix follows the finger only when single-move is on, which is off by
                // default; the listener hears about the move either way.
                if (useSingleMove) {
                    getMatrix().postTranslate(event.getX() - lastTouchPoint.x,
                            event.getY() - lastTouchPoint.y);
                }

                touchListener.onSingleMove(touchPoint);

                lastTouchPoint = new PointF(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // An up that ends a gesture which had two fingers goes to the double-finger
                // listener instead of the single-finger one.
                if (touchMode == 2) {
                    doubleFingerListener.onDoubleFingerEnd();
                } else {
                    touchListener.onSingleUp(touchPoint);
                }
                break;
        }

        return true;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setUseDoubleFinger(boolean useDoubleFinger) {
        this.useDoubleFinger = useDoubleFinger;
    }

    public void setUseRotate(boolean useRotate) {
        this.useRotate = useRotate;
    }

    public void setUseSingleMove(boolean useSingleMove) {
        this.useSingleMove = useSingleMove;
    }

    public interface DoubleFingerListener {
        public void onDoubleFingerEnd();

        public void onDoubleFingerMove(float rY,
                                       float rX,
                                       float rScale,
                                       float rRotate,
                                       PointF f1, PointF f2);

        public void onDoubleFingerStart();
    }

    public interface SingleFingerListener {
        public void onSingleUp(PointF touchPoint);

        public void onSingleDown(PointF touchPoint);

        public void onSingleMove(PointF touchPoint);
    }

}
