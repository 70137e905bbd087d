/*
 * Shows one collage cell and handles its gestures. setLayerTransform and setFrame both end in
 * layoutCell, which turns the layer's fractional rectangle, the canvas size and the frame's part
 * width into margins and a size. Gestures start in CollageImageView, whose listener passes taps,
 * long presses and matrix changes on to StickerOperationListener, StickerTouchCallback and
 * UndoManager. A long press sets swapping. From then on dispatchTouchEvent keeps every event, and
 * when the finger lifts it finds the sibling cell under it and swaps pictures with it.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import prilaren.com.pack.bean.collage.CollageFrame;
import prilaren.com.pack.bean.collage.CollageLayer;
import prilaren.com.pack.g.operation.UndoManager;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.view.ImageView.CollageImageView;

/**
 * A collage cell on the collage canvas: its picture (imageView, also reached as contentView) set
 * into the layer's rectangle of the canvas, less half the part frame on each inner edge. The view
 * reaches PADDING beyond the cell on each side, so the selection border has room. A tap selects
 * it; a long press picks its picture up, and letting go over another cell swaps the two pictures.
 * Moving the picture inside the cell, and swapping, are recorded in UndoManager.
 */
public class CollageStickerView extends FrameLayout {

    /**
     * Pixels added on every side of the cell: layoutCell widens the view by twice this and shifts
     * it back by this, and the constructor insets the image view by the same amount, so the
     * picture still fills exactly the cell.
     */
    public static final float PADDING = 10f;

    public CollageImageView imageView;
    public ImageView contentView;

    private CollageLayer layer;
    /**
     * A zero frame, so a cell laid out before setFrame has no gaps and no rounding.
     */
    private CollageFrame frame = new CollageFrame(0f, 0f, 0f);
    /**
     * Canvas size in pixels that the layer's fractional rectangle is scaled by.
     */
    private float contentW, contentH;

    private boolean showBorder;

    private boolean canSelect = true;

    /**
     * True from a long press until the next up or cancel; while set, the image view gets no events
     * except one final cancel.
     */
    private boolean swapping;

    private StickerOperationListener operationListener;
    private StickerTouchCallback touchCallback;

    public CollageStickerView(Context context) {
        this(context, null);
    }

    public CollageStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        imageView = new CollageImageView(context);
        imageView.setCheckBorder(true);
        contentView = imageView;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.setMargins((int) PADDING, (int) PADDING, (int) PADDING, (int) PADDING);
        addView(imageView, lp);
        imageView.setOperationListener(new CollageImageView.OperationListener() {
            @Override
            public boolean onSingleTap(MotionEvent event) {
                if (operationListener != null) {
                    operationListener.onTap(CollageStickerView.this, event.getRawX(), event.getRawY());
                }
                // The tap is always consumed, with or without a listener.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                // Fixed, still or disabled cells ignore the long press, so swapping never starts
                // for them.
                if (!isMovable() || !isEnabled()) return;
                swapping = true;
                if (operationListener != null) {
                    operationListener.onLongPress(CollageStickerView.this);
                }
                if (touchCallback != null) {
                    touchCallback.onDragStart(layer);
                }
            }

            @Override
            public void onMatrixChanged(Matrix lastMatrix, Matrix currentMatrix) {
                if (layer == null) return;
                // Recorded before the callback hears of it, and also when no callback is set.
                UndoManager.instance.recordPosition(layer, lastMatrix, currentMatrix);
                if (touchCallback != null) {
                    float[] a = new float[9];
                    float[] b = new float[9];
                    lastMatrix.getValues(a);
                    currentMatrix.getValues(b);
                    // Compares entries of the two 3x3 matrices: a pure drag changes only MTRANS_X
                    // and MTRANS_Y, giving dragged true and scaled false; scaled looks at MSCALE_X
                    // and MSKEW_Y.
                    boolean dragged = a[Matrix.MTRANS_X] != b[Matrix.MTRANS_X] || a[Matrix.MTRANS_Y] != b[Matrix.MTRANS_Y];
                    boolean scaled = a[Matrix.MSCALE_X] != b[Matrix.MSCALE_X] || a[Matrix.MSKEW_Y] != b[Matrix.MSKEW_Y];
                    touchCallback.onTransform(layer, dragged, scaled);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!swapping) {
            // Normal path: the children handle the event, and onRelease follows every up or
            // cancel, whether it was handled or not.
            boolean handled = super.dispatchTouchEvent(ev);
            int action = ev.getActionMasked();
            if (operationListener != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                operationListener.onRelease(this);
            }
            return handled;
        }
        // The picture is being carried to another cell: the image view's own gesture ends here.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            swapping = false;
            // The image view gets a copy of the event turned into a cancel, so its own gesture
            // ends; the copy is recycled and the original event is left untouched.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            // Only a real lift swaps; a cancel just ends the carry.
            if (action == MotionEvent.ACTION_UP) {
                CollageStickerView target = findStickerAt(ev.getRawX(), ev.getRawY());
                if (target != null) {
                    // Copies are taken before swapLayers, so the undo record holds both matrices
                    // as they were before the pictures changed.
                    Matrix mine = new Matrix(imageView.getMatrix());
                    Matrix theirs = new Matrix(target.imageView.getMatrix());
                    swapLayers(this, target);
                    UndoManager.instance.recordSwap(layer, target.layer, theirs, mine);
                }
            }
            if (touchCallback != null) {
                touchCallback.onDragEnd(layer);
            }
            if (operationListener != null) {
                operationListener.onRelease(this);
            }
        }
        // While swapping every event is consumed, moves included, so the image view does not act
        // on them.
        return true;
    }

    private CollageStickerView findStickerAt(float rawX, float rawY) {
        if (!(getParent() instanceof ViewGroup)) return null;
        ViewGroup parent = (ViewGroup) getParent();
        // Walks from the last child to the first, so the topmost cell under the point wins; this
        // cell and fixed, disabled or layerless cells are skipped. Returns null when none is hit
        // or the parent is not a ViewGroup.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View v = parent.getChildAt(i);
            if (v == this || !(v instanceof CollageStickerView)) continue;
            CollageStickerView other = (CollageStickerView) v;
            if (other.isInteractive() && other.isEnabled() && other.layer != null
                    && OkCollageStickersLayout.isTouchInView(other.imageView, rawX, rawY)) {
                return other;
            }
        }
        return null;
    }

    /**
     * Exchanges the pictures of two cells; each cell then tells its listener its new path.
     */
    public static void swapLayers(CollageStickerView sticker1, CollageStickerView sticker2) {
        String path1 = sticker1.imageView.getImagePath();
        String path2 = sticker2.imageView.getImagePath();
        // A cell whose partner has no picture path falls back to its own layer image with the add
        // mark shown. Example: sticker1 holds a.jpg and sticker2 none, so sticker1 gets its
        // layer.image with the add mark and sticker2 gets a.jpg. Listeners receive the new path,
        // null included.
        sticker1.setImage(path2 != null ? path2 : sticker1.layer.image, path2 == null);
        sticker2.setImage(path1 != null ? path1 : sticker2.layer.image, path1 == null);
        if (sticker1.operationListener != null) sticker1.operationListener.onImagePathChanged(path2);
        if (sticker2.operationListener != null) sticker2.operationListener.onImagePathChanged(path1);
    }

    public CollageLayer getLayer() {
        return layer;
    }

    /**
     * Places the cell for layer on a canvas of contentW by contentH.
     */
    public void setLayerTransform(CollageLayer layer, float contentW, float contentH) {
        // layer.x, y, w and h are fractions of the canvas; layoutCell multiplies them by contentW
        // and contentH.
        this.layer = layer;
        this.contentW = contentW;
        this.contentH = contentH;
        imageView.setAspect(layer.aspect);
        layoutCell();
    }

    /**
     * Applies the frame: half the part width comes off each edge the cell shares with another,
     * and the corners round by the frame's round value.
     */
    public void setFrame(CollageFrame frame, float contentW, float contentH) {
        // A null frame means no frame: zero part and zero rounding.
        this.frame = frame == null ? new CollageFrame(0f, 0f, 0f) : frame;
        this.contentW = contentW;
        this.contentH = contentH;
        imageView.setRoundRadius(this.frame.round);
        layoutCell();
    }

    private void layoutCell() {
        // Without a layer only the sizes and frame are kept; a later setLayerTransform lays the
        // cell out.
        if (layer == null) return;
        float half = frame.part / 2f;
        // Example: canvas 1000 by 800, layer x 0.5, y 0, w 0.5, h 1, part 10, only isPartLeft set:
        // left 505, top 0, right 1000, bottom 800, giving margins 495 and -10 and a size of 515 by
        // 820.
        float left = layer.x * contentW + (layer.isPartLeft ? half : 0);
        float top = layer.y * contentH + (layer.isPartTop ? half : 0);
        float right = (layer.x + layer.w) * contentW - (layer.isPartRight ? half : 0);
        float bottom = (layer.y + layer.h) * contentH - (layer.isPartBottom ? half : 0);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Existing FrameLayout params are changed in place; params of any other kind are replaced
        // by new FrameLayout params.
        FrameLayout.LayoutParams lp = params instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) params : new FrameLayout.LayoutParams(0, 0);
        lp.leftMargin = Math.round(left - PADDING);
        lp.topMargin = Math.round(top - PADDING);
        lp.width = Math.round(right - left + 2 * PADDING);
        lp.height = Math.round(bottom - top + 2 * PADDING);
        setLayoutParams(lp);
    }

    public void setImage(String path, boolean showAdd) {
        imageView.setImagePath(layer, path, showAdd);
    }

    public void setLayerRotation(float rotation) {
        if (layer == null) return;
        // Turns by the difference from the stored angle, so the view follows layer.rotation:
        // stored 30 and asked for 90 turns by 60, and asking for 90 again turns by 0.
        imageView.rotate(rotation - layer.rotation);
        layer.rotation = rotation;
    }

    public void setHFlip(boolean hFlip) {
        if (layer == null) return;
        // Stored in the layer as well as shown by the image view, so the layer carries the cell's
        // flip state.
        layer.isHFlip = hFlip;
        imageView.setHFlip(hFlip);
    }

    public void setVFlip(boolean vFlip) {
        if (layer == null) return;
        layer.isVFlip = vFlip;
        imageView.setVFlip(vFlip);
    }

    /**
     * Draws the cell's picture as the canvas shows it (clip, rounding, placement), without the
     * selection border, into a PNG; returns its path.
     */
    public String getCollageImage() {
        // At least 1 by 1, so createBitmap does not fail on a view that is not yet laid out.
        int w = Math.max(1, imageView.getWidth());
        int h = Math.max(1, imageView.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        boolean border = showBorder;
        // The border is hidden only for this drawing, then set back from this view's showBorder.
        imageView.setShowBorder(false);
        imageView.draw(canvas);
        imageView.setShowBorder(border);
        // The name joins a timestamp and the layer id, 0 without a layer, in the .temp folder; the
        // bitmap is recycled after saving, so only the file remains.
        String path = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + "_" + (layer == null ? 0 : layer.id) + ".png";
        StorageUtil.saveBitmapToPng(bitmap, path);
        bitmap.recycle();
        return path;
    }

    public void setShowBorderAndIcon(boolean showBorder) {
        boolean changed = this.showBorder != showBorder;
        this.showBorder = showBorder;
        setSelected(showBorder);
        imageView.setShowBorder(showBorder);
        invalidate();
        // onSelect fires only when the border turns on from off, so selecting an already selected
        // cell does not repeat it.
        if (changed && showBorder && operationListener != null) {
            operationListener.onSelect(this);
        }
    }

    public boolean isShowBorder() {
        return showBorder;
    }

    public boolean isBorderShown() {
        return showBorder;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    /** A template's fixed (ina) layer can be neither selected nor touched. */
    public boolean isInteractive() {
        // A cell without a layer is interactive whenever canSelect is set.
        return canSelect && (layer == null || !layer.ina);
    }

    /** A still layer keeps its picture: it cannot be carried to another cell. */
    public boolean isMovable() {
        return layer != null && !layer.still && isInteractive();
    }

    public StickerOperationListener getOperationListener() {
        return operationListener;
    }

    public void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setTouchCallback(StickerTouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    public interface CollageOperationListener {
        void onStickerClick(CollageStickerView view, float x, float y);
    }

    /**
     * What a cell tells its screen. A click that the canvas hands to the cell counts as a tap.
     */
    public static abstract class StickerOperationListener implements CollageOperationListener {
        @Override
        public void onStickerClick(CollageStickerView view, float x, float y) {
            onTap(view, x, y);
        }

        /**
         * Every callback here does nothing by default, so a screen overrides only those it needs.
         */
        public void onSelect(CollageStickerView stickerView) {
        }

        public void onImagePathChanged(String path) {
        }

        public void onTap(CollageStickerView stickerView, float x, float y) {
        }

        public void onRelease(CollageStickerView stickerView) {
        }

        public void onLongPress(CollageStickerView stickerView) {
        }
    }

    public interface StickerTouchCallback {
        void onDragStart(CollageLayer layer);

        void onDragEnd(CollageLayer layer);

        void onScaleEnd(CollageLayer layer);

        void onTransform(CollageLayer layer, boolean dragged, boolean scaled);
    }
}
