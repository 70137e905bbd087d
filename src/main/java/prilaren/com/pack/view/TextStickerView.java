/*
 * Draws the editing box for a text layer: a content view inside a frame, a hidden mask, and
 * delete, edit and zoom handles on three corners. One-finger drags move the box, a two-finger
 * pinch scales and rotates it around the finger midpoint, and dragging the zoom handle scales and
 * rotates it around the stored center. Every change is written back to the bound Layer, with
 * position and rotation snapped near the parent centre and quarter turns. TouchCallback hears
 * about gesture progress, while OperationListener gets tap results decided at release. bindLayer
 * must run after the view has layout params, and center is only valid after attach or a release.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cerdillac.phototool.R;

import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.bean.layers.TextLayer;
import prilaren.com.pack.util.ScreenUtil;

/**
 * 文字贴纸操作框
 *
 */
public class TextStickerView extends FrameLayout {

    /**
     * Tap results decided on ACTION_UP. delete and edit come from quick taps on those handles,
     * onTap from a second quick tap within doubleTapInterval of the previous release, and
     * onLongPress from any other quick tap.
     */
    public interface OperationListener {
        void onTap(TextStickerView view);
        void onLongPress(TextStickerView view, float downRawX, float downRawY);
        void onDelete(TextStickerView view);
        void onEdit(TextStickerView view);
    }

    /**
     * onTouchDown fires on each first-finger down and from the posted runnables of bindLayer and
     * setLayerRotation. onUpdate follows every move, onTouchUp fires only after a release that was
     * not a tap, and onTouchEnd fires on every release or cancel.
     */
    public interface TouchCallback {

        /**
         * The two flags passed are snappedX and snappedY, except in updateLocationWithInnerLayer,
         * which always passes false.
         */
        void onUpdate(Layer layer, boolean changeToCenterX, boolean changeToCenterY);

        void onTouchDown(Layer layer);
        void onTouchUp(Layer layer);
        void onTouchEnd(Layer layer);
    }

    /**
     * Snap distance of 10dp in pixels. It is static and is rewritten by each constructor from the
     * display density.
     */
    private static float snapThreshold;
    /**
     * The view is buttonSize larger than the layer in each dimension, so each handle's centre sits
     * on a layer corner. halfButtonSize converts between the view's top-left and the layer's
     * top-left.
     */
    public static final int buttonSize = ScreenUtil.dpToPx(30);
    /**
     * Shrinking stops once the view's diagonal would drop below twice the button size.
     */
    public static final int minDiagonal = buttonSize * 2;
    public static final int halfButtonSize = buttonSize / 2;

    // controls
    private View selectionFrame;
    private View selectionMask;
    private ImageView deleteIcon;
    private ImageView editIcon;
    private ImageView zoomIcon;
    protected View contentView;

    private TouchCallback touchCallback;
    private OperationListener operationListener;

    private Layer layer;

    /**
     * 0 idle, 1 one-finger drag, 2 two-finger pinch and rotate, 3 zoom-handle drag, 4 a quick tap
     * being resolved on release.
     */
    private int touchMode = 0;
    private float baseRotation;
    /**
     * Time of the previous ACTION_UP of any kind, used to recognise a second quick tap.
     */
    private long lastClickTime = 0;
    private long lastTouchTime;
    private int doubleTapInterval = 200;
    private boolean snappedX = false, snappedY = false, snappedRotation = false;

    /**
     * Pivot for the zoom handle and for scaling. It is taken from the layout after attach and on
     * each release, and from the finger midpoint during a pinch.
     */
    public PointF center = new PointF();
    private PointF touchPoint1 = new PointF();
    private PointF touchPoint2 = new PointF();
    /**
     * First-pointer position from the previous event. Drag moves and tap checks measure from it.
     */
    private PointF lastTouch = new PointF();

    /**
     * Reference distance and angle of the current gesture. Each move compares against them and
     * then advances them.
     */
    private float startDistance = 0;
    private float startAngle = 0;

    /**
     * Unsnapped top-left during a drag. It keeps collecting finger movement while the view is held
     * on a snap line, so a longer move pulls the view free.
     */
    private PointF originPos = new PointF();
    /**
     * View position at which its centre would line up with the parent's centre, computed on each
     * down. Drag snapping pulls toward it.
     */
    private PointF centerOffset = new PointF();

    private float[] tmpPoints = new float[2];

    /**
     * Screen position of the down event, used to limit how far a tap may travel.
     */
    private PointF rawDownPos = new PointF();
    private final int touchSlop;
    protected Context context;

    public TextStickerView(@NonNull Context context) {
        this(context, null);
    }

    public TextStickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextStickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.context = context;
        // frame of the sticker
        initSelectionFrame();
        // mask of the sticker
        initSelectionMask();
        // controls at corner
        initHandles();
        // Example: at density 3 the threshold is 30px.
        snapThreshold = getResources().getDisplayMetrics().density * 10f;
    }

    private float distance(PointF p1, PointF p2) {
        double x = p1.x - p2.x;
        double y = p1.y - p2.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Direction from p2 to p1 in degrees, in the range -180 to 180 that atan2 returns.
     */
    private float angle(PointF p1, PointF p2) {
        float dx = p1.x - p2.x;
        float dy = p1.y - p2.y;
        double radius = Math.atan2(dy, dx);
        return (float) Math.toDegrees(radius);
    }

    /**
     * Width over height of the bound layer, or 1 when no layer is bound. It sets how height
     * follows width during scaling.
     */
    private float getLayerAspect() {
        if (layer == null) {
            return 1;
        }

        float aspect = (float) layer.width / layer.height;
        Log.e("OKTextStickerView", "getLayerAspect: " + aspect);
        return aspect;
    }

    private void initSelectionFrame() {
        selectionFrame = new View(context);
        selectionFrame.setBackground(getResources().getDrawable(R.drawable.frame_image_selected));
        addView(selectionFrame);
    }

    private void initSelectionMask() {
        selectionMask = new View(context);
        selectionMask.setBackgroundColor(Color.parseColor("#604061FA"));
        selectionMask.setVisibility(INVISIBLE);
        addView(selectionMask);
    }

    private void initHandles() {
        deleteIcon = new ImageView(context);
        editIcon = new ImageView(context);
        zoomIcon = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(buttonSize, buttonSize);
        deleteIcon.setLayoutParams(layoutParams);
        editIcon.setLayoutParams(layoutParams);
        zoomIcon.setLayoutParams(layoutParams);

        deleteIcon.setImageDrawable(getResources().getDrawable(R.drawable.font_edit_delete));
        zoomIcon.setImageDrawable(getResources().getDrawable(R.drawable.image_edit_zoom));
        editIcon.setImageDrawable(getResources().getDrawable(R.drawable.font_edit_input));

        addView(deleteIcon);
        addView(zoomIcon);
        addView(editIcon);
    }

    /**
     * Uses the child's position and its LayoutParams size, not its measured size, and checks only
     * the first pointer. Event coordinates are local, so rotation of this view does not affect the
     * test.
     */
    private boolean isTouchingView(MotionEvent event, View view) {
        // bounds of the child in this view's coordinates
        float left = view.getX();
        float right = view.getX() + view.getLayoutParams().width;
        float top = view.getY();
        float bottom = view.getY() + view.getLayoutParams().height;

        // first pointer inside the bounds
        if (event.getX(0) >= left && event.getX(0) <= right && event.getY(0) >= top && event.getY(0) <= bottom) {
            return true;
        }
        return false;
    }

    private void setRotationSnapped(float proposedRotation) {
        float exactAngle = proposedRotation / 90f;
        int idealAngle = Math.round(exactAngle);

        // 0.08 of a quarter turn is 7.2 degrees. 93 gives 1.033 and snaps to 90, while 100 gives
        // 1.111 and is kept.
        if (Math.abs(exactAngle - idealAngle) < 0.08f) {
            proposedRotation = idealAngle * 90;
            if (!snappedRotation) {
                snappedRotation = true;
            }

        } else {
            snappedRotation = false;
        }

        // super.setRotation rotates only the view; the same angle is copied into the layer so both
        // stay in step.
        super.setRotation(proposedRotation);
        layer.setRotation(proposedRotation);
    }

    private void setPositionSnapped(float proposedX, float proposedY) {
        // Snapping applies only in drag mode. Example: with a parent 1000 wide, a view at x 100
        // and center.x 300, centerOffset.x is 500 + 100 - 300 = 300, and any proposed x within the
        // threshold of 300 becomes 300.
        if (Math.abs(proposedX - centerOffset.x) < snapThreshold && touchMode == 1) {
            proposedX = centerOffset.x;
            if (!snappedX) {
                snappedX = true;
            }
        } else {
            snappedX = false;
        }
        super.setX(proposedX);

        if (Math.abs(proposedY - centerOffset.y) < snapThreshold && touchMode == 1) {
            proposedY = centerOffset.y;
            if (!snappedY) {
                snappedY = true;
            }
        } else {
            snappedY = false;
        }
        super.setY(proposedY);
        // The layer keeps its own top-left, which lies halfButtonSize inside the view's top-left.
        layer.setXY(proposedX + halfButtonSize, proposedY + halfButtonSize);
    }

    /**
     * Scales the box by ratio and returns false when a shrink is refused, leaving size and
     * position unchanged.
     */
    private boolean scaleBy(float ratio) {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        float newW = layoutParams.width * ratio;
        float layerW = newW - buttonSize;
        // Height follows the layer's current aspect, so the content keeps its proportions. Example
        // with buttonSize 90: width 200 times 1.5 is 300, so layerW is 210; at aspect 2 layerH is
        // 105 and newH is 195.
        float layerH = layerW / getLayerAspect();
        float newH = layerH + buttonSize;

        // too small
        double len = Math.sqrt(Math.pow(newW, 2)+ Math.pow(newH, 2));
        // Only shrinking is refused; a box below the limit may still grow.
        if (ratio < 1 && len < minDiagonal) {
            return false;
        }

        // scale
        float postionX = center.x - (center.x - getX()) * ratio;
        float postionY = center.y - (center.y - getY()) * ratio;
        setPositionSnapped(postionX, postionY);
        layoutParams.width = (int) newW;
        layoutParams.height = (int) newH;
        layer.setSize((int) layerW, (int) (layerH));
        setLayoutParams(layoutParams);

        Log.e("OKTextStickerView", "scale: " + newW + ", " + newH + " / " + (newW / newH) );
        Log.e("OKTextStickerView", "scale: " + layerW + ", " + layerH + " / " + (layerW / layerH) );
        return true;
    }

    private void layoutSelectionFrame(int viewWidth, int viewHeight) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) selectionFrame.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(0, 0);
        }

        // The frame covers the content area plus 5px on each side, which is why the size gets +10
        // and the offset -5.
        layoutParams.width = viewWidth - buttonSize + 10;
        layoutParams.height = viewHeight - buttonSize + 10;

        selectionFrame.setLayoutParams(layoutParams);
        selectionFrame.setX(halfButtonSize - 5);
        selectionFrame.setY(halfButtonSize - 5);

        // The mask shares the frame's LayoutParams object, so it always matches the frame's size.
        selectionMask.setLayoutParams(layoutParams);
        selectionMask.setX(halfButtonSize - 5);
        selectionMask.setY(halfButtonSize - 5);
    }

    private void layoutContent(int viewWidth, int viewHeight) {
        if (contentView == null) {
            return;
        }

        // Content fills the box minus half a button on each side, which matches the layer's own
        // size.
        int width = viewWidth - buttonSize;
        int height = viewHeight - buttonSize;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(0, 0);
        }

        layoutParams.width = width;
        layoutParams.height = height;

        contentView.setLayoutParams(layoutParams);
        contentView.setX(halfButtonSize);
        contentView.setY(halfButtonSize);
    }

    private void layoutHandles(int viewWidth, int viewHeight) {
        deleteIcon.setX(0);
        deleteIcon.setY(0);

        editIcon.setX(viewWidth - buttonSize);
        editIcon.setY(0);

        zoomIcon.setX(viewWidth - buttonSize);
        zoomIcon.setY(viewHeight - buttonSize);

        // The handles are raised after the content so they draw and receive touches above it.
        // deleteIcon is raised last, so it ends on top.
        bringChildToFront(zoomIcon);
        bringChildToFront(editIcon);
        bringChildToFront(deleteIcon);
    }

    public float getContentH() {
        return getLayoutParams().height - buttonSize;
    }

    public View getContentView() {
        return contentView;
    }

    public float getContentW() {
        return getLayoutParams().width - buttonSize;
    }

    public Layer getLayer() {
        return layer;
    }

    public OperationListener getOperationListener() {
        return operationListener;
    }

    /**
     * The layer's top-left corner in the parent, taken from the view position without rotation.
     */
    public PointF getOriginalPoint() {
        return new PointF(getX() + halfButtonSize, getY() + halfButtonSize);
    }

    public TouchCallback getTouchCallback() {
        return touchCallback;
    }

    private void onLayerChanged() {

    }

    protected void updateTransform() {
        // translate
        switch (touchMode) {
            case 1:
                // Adds the finger movement since the previous event to the unsnapped origin, then
                // snaps and relays out the children.
                originPos.x += (touchPoint1.x - lastTouch.x);
                originPos.y += (touchPoint1.y - lastTouch.y);
                setPositionSnapped(originPos.x, originPos.y);
                resetLocation();
                onLayerChanged();
                break;
            case 2:
                updateCenter();

                float currentDistance2 = distance(touchPoint1, touchPoint2);
                float currentAngle2 = angle(touchPoint1, touchPoint2);
                // Rotation grows by the angle change since the previous move. startAngle is then
                // moved to the current angle.
                baseRotation += (currentAngle2 - startAngle);

                setRotationSnapped(baseRotation);
                // The ratio is measured from the last accepted distance. When a shrink is refused
                // startDistance stays put, so later moves keep comparing against the size actually
                // applied.
                boolean scaleSuccessful = scaleBy(currentDistance2 / startDistance);
                resetLocation();
                startAngle = currentAngle2;
                if (scaleSuccessful) {
                    startDistance = currentDistance2;
                }

                onLayerChanged();

                break;
            case 3:
                // With the zoom handle, distance and angle are measured from the stored center
                // rather than from a second finger, so the pivot stays where it was at the last
                // release or attach.
                float currentDistance3 = distance(center, touchPoint1);
                float currentAngle3 = angle(center, touchPoint1);
                baseRotation += (currentAngle3 - startAngle);

                setRotationSnapped(baseRotation);
                boolean scaleSuccessful3 = scaleBy(currentDistance3 / startDistance);
                resetLocation();
                startAngle = currentAngle3;
                if (scaleSuccessful3) {
                    startDistance = currentDistance3;
                }

                onLayerChanged();

                break;
            default:
                break;

        }

        // Called after every move, including moves in idle mode, so listeners always see the
        // current snap state.
        if (touchCallback != null) {
            touchCallback.onUpdate(layer, snappedX, snappedY);
        }
    }

    private void updateCenter() {
        center.set((touchPoint1.x + touchPoint2.x) / 2f, (touchPoint1.y + touchPoint2.y) / 2f);
    }

    // maps the middle of the layout through the view matrix
    private void updateCenterFromLayout() {
        // Integer halves of the layout size are mapped through the view's rotation, flips and
        // translation. This gives the point that zoom and snapping treat as the box centre.
        tmpPoints[0] = getLayoutParams().width / 2;
        tmpPoints[1] = getLayoutParams().height / 2;
        getMatrix().mapPoints(tmpPoints);
        center.set(tmpPoints[0], tmpPoints[1]);
    }

    /**
     * 设置旋转
     *
     * @param rotate
     */
    public void setLayerRotation(float rotate) {
        // Without a layer nothing changes. Otherwise the layer field is set directly, because
        // View.setRotation does not write to the layer.
        if (layer == null) {
            return;
        }
        layer.rotation = rotate;
        setRotation(rotate);

        // Listeners are told through a posted runnable, which runs later from the message queue
        // rather than inside this call.
        post(new Runnable() {
            @Override
            public void run() {
                onLayerChanged();
                if (touchCallback != null) {
                    touchCallback.onTouchDown(layer);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so that layout params and the transform exist when center is read. center must be
        // valid before the first zoom or drag snap.
        post(new Runnable() {
            @Override
            public void run() {
                updateCenterFromLayout();

                resetLocation();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch points are mapped through the view's transform, so distances and angles against
        // center do not turn with the view.
        tmpPoints[0] = event.getX();
        tmpPoints[1] = event.getY();

        getMatrix().mapPoints(tmpPoints);

        touchPoint1.set(tmpPoints[0], tmpPoints[1]);

        // With one pointer, touchPoint2 copies touchPoint1 so it never keeps an old second-finger
        // position.
        if (event.getPointerCount() >= 2) {
            tmpPoints[0] = event.getX(1);
            tmpPoints[1] = event.getY(1);
            getMatrix().mapPoints(tmpPoints);
            touchPoint2.set(tmpPoints[0], tmpPoints[1]);
        } else {
            touchPoint2.set(touchPoint1);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                rawDownPos.set(event.getRawX(), event.getRawY());
                originPos.set(getX(), getY());
                // Uses the center from the last release or attach, and assumes the parent is a
                // ViewGroup.
                centerOffset.set((((ViewGroup) getParent()).getWidth()/2 + originPos.x - center.x), (((ViewGroup) getParent()).getHeight()/2 + originPos.y - center.y));

                // Only the zoom handle is checked at down. Delete and edit are decided at release,
                // and only if the touch stays a tap.
                if (isTouchingView(event, zoomIcon)) {
                    touchMode = 3;
                    startDistance = distance(center, touchPoint1);
                    startAngle = angle(center, touchPoint1);
                    baseRotation = getRotation();
                } else {
                    touchMode = 1;
                }

                if (touchCallback != null) {
                    touchCallback.onTouchDown(layer);
                }

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches any drag or zoom into a pinch, measured from where both
                // fingers are now.
                touchMode = 2;

                startDistance = distance(touchPoint1, touchPoint2);
                startAngle = angle(touchPoint1, touchPoint2);
                baseRotation = getRotation();

                break;
            case MotionEvent.ACTION_MOVE:
                updateTransform();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                updateCenterFromLayout();

                long clickTime = System.currentTimeMillis();
                // A tap needs drag mode, first-pointer travel under touchSlop since the previous
                // event, under 200ms since down, and under 10px of screen travel overall.
                if (touchMode == 1
                        && Math.abs(touchPoint1.x - lastTouch.x) < touchSlop
                        && Math.abs(touchPoint1.y - lastTouch.y) < touchSlop
                        && (clickTime - lastTouchTime) < 200
                        && Math.abs(event.getRawX() - rawDownPos.x) < 10f && Math.abs(event.getRawY() - rawDownPos.y) < 10f
                ) {
                    touchMode = 4;
                    if (isTouchingView(event, deleteIcon)) {
                        if (operationListener != null) {
                            operationListener.onDelete(this);
                        }
                    } else if (isTouchingView(event, editIcon)) {
                        if (operationListener != null) {
                            operationListener.onEdit(this);
                        }
                    } else if (clickTime - lastClickTime < doubleTapInterval){
                        if (operationListener != null) {
                            operationListener.onTap(this);
                        }
                    }  else {
                        // A single quick tap away from the handles reaches onLongPress, with the
                        // release position in screen coordinates.
                        if (operationListener != null) {
                            operationListener.onLongPress(this, event.getRawX(), event.getRawY());
                        }
                    }

                } else {
                    if (touchCallback != null) {
                        touchCallback.onTouchUp(layer);
                    }
                }
                touchMode = 0;
                lastClickTime = clickTime;

                if (touchCallback != null) {
                    touchCallback.onTouchEnd(layer);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchCallback != null) {
                    touchCallback.onTouchEnd(layer);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the pinch. The remaining finger does not drag
                // until a new down.
                touchMode = 0;
                break;
        }

        // Stored after every event, so drag deltas are measured per event and not from the down.
        lastTouch.x = touchPoint1.x;
        lastTouch.y = touchPoint1.y;
        return true;
    }

    /**
     * Places the handles, frame and content by hand from the current LayoutParams size. It must
     * run after every size change, since nothing else repositions these children.
     */
    public void resetLocation() {
        int w = getLayoutParams().width;
        int h = getLayoutParams().height;
        Log.e("OKTextStickerView", "resetLocation: " + w + ", " + h + " / " + (((float) w) / h));

        layoutHandles(w, h);
        layoutSelectionFrame(w, h);
        layoutContent(w, h);
    }

    public void setContentView(View view) {
        // Setting the view that is already attached does nothing.
        if (view != null
                && contentView == view
                && view.getParent() != null) {
            return;
        }

        // The old content is removed only if it is a child of this view.
        if (contentView != null
                && contentView.getParent() == this) {
            removeView(contentView);
        }

        contentView = view;

        // A new view that already has a different parent is stored as contentView but not added
        // here.
        if (contentView != null
                && contentView.getParent() == null) {
            addView(contentView);
        }
    }

    /**
     * Only stores the layer and does not reposition the box, unlike bindLayer.
     */
    public void setLayer(TextLayer layer) {
        this.layer = layer;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setTouchCallback(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    /**
     * 设置贴纸操作框
     * @param layer
     */
    public void bindLayer(Layer layer, float diffX, float diffY) {
        if (layer == null) {
            return;
        }

        this.layer = layer;
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        // Without layout params the view has no parent yet. The layer is kept, but nothing is
        // positioned.
        if (layoutParams == null) {
            return;
        }
        // Example with buttonSize 90: a layer at (100, 200) sized 300x150 puts the view at (55,
        // 155) with size 390x240.
        super.setX(layer.x - halfButtonSize);
        super.setY(layer.y - halfButtonSize);

        layoutParams.width = layer.width + buttonSize ;
        layoutParams.height = layer.height + buttonSize ;
        setLayoutParams(layoutParams);

        super.setRotation(layer.rotation);
        // Flips are set from the layer on every bind, so a reused view follows the new layer.
        setScaleY(layer.isVFlip ? -1 : 1);
        setScaleX(layer.isHFlip ? -1 : 1);

        resetLocation();

        // Listeners are told once the posted runnable runs and again 100ms later, each time
        // through onTouchDown.
        post(new Runnable() {
            @Override
            public void run() {
                onLayerChanged();
                if (touchCallback != null) {
                    touchCallback.onTouchDown(layer);
                }

                if (touchCallback != null) {
                    touchCallback.onTouchDown(layer);
                }

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onLayerChanged();
                        if (touchCallback != null) {
                            touchCallback.onTouchDown(layer);
                        }
                    }
                }, 100);
            }
        });

        editIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Resizes the box to the layer's current size including buttons. fitSize 0 and 2 keep the
     * width and recompute the height; fitSize 1 keeps the height and recompute the width. The box
     * is then shifted by half the change so it stays centred.
     */
    public void updateLocationWithInnerLayer(int fitSize) {
        Layer layer = this.layer;
        // Example with buttonSize 90: a layer of 300x300 gives 390/390 = 1. From a 390x240 box,
        // fitSize 0 sets the height to 390.
        float targetAspectRatio = ((float) (layer.width + buttonSize)) / (layer.height + buttonSize);
        Log.e("OKTextStickerView", "updateLocationWithInnerLayer: " + targetAspectRatio);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int oldH = layoutParams.height;
        int oldW = layoutParams.width;

        // 0:↕fit  1:↔fit  2:keep width
        if (fitSize == 0) {
            // height fit
            layoutParams.height = (int) (oldW / targetAspectRatio);
        } else if (fitSize == 1) {
            // width fit
            layoutParams.width = (int) (oldH * targetAspectRatio);
        } else if (fitSize == 2) {
            // simple resize. keep width. update height only.
            layoutParams.height = (int) (oldW / targetAspectRatio);
        }
        setLayoutParams(layoutParams);
        resetLocation();

        if (fitSize == 1) {
            float transXOffset = (layoutParams.width - oldW) / 2f;
            setPositionSnapped(getX() - transXOffset, getY());
        } else if (fitSize == 0 || fitSize == 2) {
            // Continuing the example, (390 - 240) / 2 = 75 moves the box up 75px. Snapping does
            // not apply here unless a drag is in progress, but the layer position is still
            // written.
            float transYOffset = (layoutParams.height - oldH) / 2f;
            setPositionSnapped(getX(), getY() - transYOffset);
        }
        invalidate();
        touchCallback.onUpdate(layer, false, false);
    }
}
