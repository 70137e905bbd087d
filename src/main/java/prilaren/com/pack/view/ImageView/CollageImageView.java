/*
 * Displays one collage cell's image through an editable transform matrix and clips it to a vector
 * shape with rounded corners, optional eraser regions, an optional border and an add icon. Touch
 * events go through onTouch: a gesture detector handles double-tap zoom, long press and single
 * tap, a pinch detector calls onScale, and other moves drag or rotate the image. Each change edits
 * the shared imageTransform and is pushed with setImageMatrix, while onGlobalLayout derives the
 * fit, fill, min and max scales from the view and drawable sizes. Finished gestures, zoom
 * animations and resets report the before and after matrices through OperationListener, and
 * setImagePath chooses between an empty cell, a solid colour and a bitmap loaded with Glide.
 */
package prilaren.com.pack.view.ImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;

import com.cerdillac.phototool.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.bean.CanvasSize;
import prilaren.com.pack.bean.collage.CollageLayer;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.view.shape.CollageShape;
import prilaren.com.pack.view.shape.CollageShapePath;

/*
 * control image transform
 * and clipPath
 * */

public class CollageImageView extends AppCompatImageView implements
        ViewTreeObserver.OnGlobalLayoutListener, PinchZoomDetector.ScaleListener, View.OnTouchListener {
    // 圆角
    private float roundRadius;
    // 镜像
    private boolean vFlip, hFlip;

    //外边框 内边界
    private boolean showBorder;
    /**
     * Kept in step with borderPaint by setBorderColor; the paint is what actually draws the
     * border.
     */
    private int borderColor;
    private float borderWidth;
    //边界的画笔
    private Paint borderPaint;
    /**
     * Union of the non-eraser shape parts in view coordinates; rebuilt on every onDraw and
     * intersected into clipPath.
     */
    private Path fillPath;

    //part
    private Paint partPaint;
    /**
     * CLEAR mode is set on partPaint while stroking eraserPath, so the stroke removes pixels from
     * the offscreen layer instead of painting them.
     */
    private Xfermode clearMode;
    /**
     * Union of the eraser shape parts in view coordinates; subtracted from clipPath and stroked as
     * a border.
     */
    private Path eraserPath;

    //裁切的路径
    private Path clipPath;

    /**
     * When true, onDraw paints addIconBitmap near the centre, shifted by the layer's offsets.
     */
    public boolean showAddIcon;
    /**
     * Painted inside the clip whenever imagePath is null; setImagePath can replace it from a path
     * of the form "0x" plus hex digits.
     */
    private int backgroundColor;
    private Bitmap addIconBitmap;

    /**
     * Read only in onDraw for the add icon offsets; when null the icon sits at the exact centre.
     */
    private CollageLayer layer;

    // 是否限制图片不超出边界
    private boolean checkBorder;
    //变换矩阵
    private Matrix imageTransform;
    //路径缩放矩阵,
    private Matrix shapeMatrix = new Matrix();
    /**
     * Shape defined in its own units, getWidth by getHeight; onDraw replaces a null or part-less
     * shape with a 128 by 128 rectangle so there is always something to clip with.
     */
    private CollageShape svgPath;
    /**
     * Null means the cell has no image: onDraw paints backgroundColor instead of the drawable, and
     * double tap logs the other analytics event.
     */
    private String imagePath;

    //控件状态变化监听
    private OperationListener operationListener;
    //操作开始时矩阵
    private Matrix startMatrix;

    // 缩放相关
    private PinchZoomDetector pinchDetector;
    private GestureDetector gestureDetector;
    /**
     * Distance in pixels a single finger must move from the last focus before it counts as a drag;
     * it is also handed to the pinch detector.
     */
    private int touchSlop = 5;
    /**
     * Pointer count from the previous event; when it changes, the focus baseline is reset so
     * adding or lifting a finger does not make the image jump.
     */
    private int lastPointerCount;
    private float lastFocusX, lastFocusY;
    /**
     * Width-to-height ratio the shape is fitted to in onDraw; 0 stretches the shape over the whole
     * view on both axes.
     */
    private float aspect;
    /**
     * View size plus one from the previous onGlobalLayout; 0 tells the next layout to place the
     * image from scratch.
     */
    private float lastViewWidth = 0, lastViewHeight = 0;
    /**
     * fillScale from the previous layout, so the next layout can rescale by the ratio of the new
     * fill scale to the old one.
     */
    private float lastScale = 1;

    /**
     * Pointer count when the current phase of the gesture began; a drag must pass the slop only
     * when this is 1.
     */
    private int touchPointers;
    private boolean dragging, rotating;
    /**
     * Per-axis switches read by clampToBoundsIfAllowed; with checkBorder, a drag turns an axis off
     * while the image is smaller than the view on that axis.
     */
    private boolean clampHorizontal, clampVertical;
    /**
     * True while a ZoomAnimation runs; it blocks further double taps and stops the finger-up
     * matrix report.
     */
    private boolean animating;

    //缩放限制
    private float fillScale, minScale, maxScale, fitScale;

    // 旋转
    private PointF lastVector = new PointF(), currentVector = new PointF();


    public CollageImageView(Context context) {
        this(context, null);
    }

    public CollageImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageTransform = new Matrix();
        // MATRIX scale type makes the base class draw the drawable through whatever setImageMatrix
        // receives, which is how every transform here becomes visible.
        setScaleType(ScaleType.MATRIX);
        // Returning true from onTouch consumes each event before the view's own onTouchEvent sees
        // it.
        setOnTouchListener(this);
        pinchDetector = new PinchZoomDetector(context, this);
        pinchDetector.setTouchSlop(touchSlop);
        pinchDetector.setMinSpan(ScreenUtil.dpToPx(50f));

        // Both axes start clamped; only a drag with checkBorder switches them off.
        clampHorizontal = clampVertical = true;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (animating) {
                    // 动画过程中不能双击
                    return true;
                }
                // Snapshot taken before the animation starts, so ZoomAnimation can report the
                // whole change once when it ends.
                startMatrix = new Matrix(imageTransform);
                float scale = getScale();
                // Exact float comparison: when fit and fill coincide and the image already sits at
                // that scale, there is no step between them to toggle, so the tap zooms in to
                // maxScale.
                if (scale == fillScale && fillScale == fitScale) {
                    //都为原比例的时候
                    postDelayed(new ZoomAnimation(maxScale, e.getX(), e.getY()), 16);
                    animating = true;
                } else if (scale < fillScale) {
                    // Below fillScale part of the view is left uncovered, so zoom up to it; at or
                    // above fillScale, zoom back down to fitScale.
                    postDelayed(new ZoomAnimation(fillScale, e.getX(), e.getY()), 16);
                    animating = true;
                } else {
                    postDelayed(new ZoomAnimation(fitScale, e.getX(), e.getY()), 16);
                    animating = true;
                }

                //埋点
                if (imagePath == null) {
                    // The logged event name depends only on whether the cell holds an image path.
                    EventLogger.logEvent("拼图页_快速缩放");
                } else {
                    EventLogger.logEvent("Ins拼图页_快速缩放");
                }

                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Forwarded to the listener first; the default long-press handling then runs
                // either way.
                if (operationListener != null) {
                    operationListener.onLongPress(e);
                }
                super.onLongPress(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (operationListener != null) {
                    // The listener's return value decides whether the tap counts as handled.
                    return operationListener.onSingleTap(e);
                }
                return super.onSingleTapConfirmed(e);
            }
        });

        // Defaults are a 2 dp border and square corners; the add icon is decoded once from
        // application resources and reused by every onDraw.
        borderColor = Color.parseColor("#5062FB");
        borderWidth = ScreenUtil.dpToPx(2f);
        roundRadius = 0;
        backgroundColor = Color.parseColor("#d1dce9");
        addIconBitmap = BitmapFactory.decodeResource(MyApplication.appContext.getResources(), R.drawable.icon_templates_add);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        fillPath = new Path();
        eraserPath = new Path();
        clipPath = new Path();

        partPaint = new Paint();
        partPaint.setAntiAlias(true);
        partPaint.setColor(Color.RED);
        partPaint.setStyle(Paint.Style.STROKE);
        // With the default stroke width of 30 px, eraser outlines are cleared as a band;
        // setPartWidth(0) switches that layered drawing off.
        partPaint.setStrokeWidth(30);

        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    // get matrix actual rect
    private RectF getMatrixRectF() {
        // Maps the drawable's intrinsic bounds through imageTransform; under rotation the result
        // is the axis-aligned box around the turned image, and with no drawable it stays an empty
        // rect at the origin.
        Matrix m = imageTransform;
        Drawable d = getDrawable();
        RectF rect = new RectF();
        if (null != d) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            m.mapRect(rect);
        }
        return rect;
    }

    // get scale
    private float getScale() {
        float[] values = new float[9];
        imageTransform.getValues(values);
        // Length of the matrix's first column, so rotation leaves it unchanged: a 2x scale turned
        // 90 degrees has MSCALE_X 0 and MSKEW_Y 2, giving 2; a mirrored axis still gives a
        // positive value.
        float a = values[Matrix.MSCALE_X];
        float c = values[Matrix.MSKEW_Y];
        return (float) Math.sqrt(a * a + c * c);
    }

    // get translation
    private PointF getTranslate() {
        float[] values = new float[9];
        imageTransform.getValues(values);
        float tx = values[Matrix.MTRANS_X];
        float ty = values[Matrix.MTRANS_Y];
        return new PointF(tx, ty);
    }

    // shift image matrix, to remove all black area
    private void clampToBounds() {
        RectF rect = getMatrixRectF();

        int width = getWidth();
        int height = getHeight();

        float dx = 0, dy = 0;

        // On an axis the image fully spans, a gap at either edge is closed by sliding toward it;
        // both gaps cannot occur together because the image is at least as large as the view.
        if (rect.width() >= width) {
            if (rect.left > 0) {
                dx = -rect.left;
            }
            if (rect.right < width) {
                dx = width - rect.right;
            }
        }

        if (rect.height() >= height) {
            if (rect.top > 0) {
                dy = -rect.top;
            }
            if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
        }

        // An image smaller than the view on an axis is centred instead; for example, with a view
        // 300 wide and an image box from 0 to 200, dx = 150 - 200 + 100 = 50, moving the box to
        // 50..250.
        if (rect.width() < width) {
            dx = width / 2f - rect.right + rect.width() / 2f;
        }
        if (rect.height() < height) {
            dy = height / 2f - rect.bottom + rect.height() / 2f;
        }

        imageTransform.postTranslate(dx, dy);
    }

    // shift image matrix, to remove all black area
    private void clampToBoundsIfAllowed() {
        RectF rect = getMatrixRectF();

        int width = getWidth();
        int height = getHeight();

        float dx = 0, dy = 0;

        // Unlike clampToBounds this never centres; it only pulls an edge back to the view edge on
        // axes whose flag is on, and when both edges show a gap the end-edge correction wins.
        if (rect.left > 0 && clampHorizontal) {
            dx = -rect.left;
        }
        if (rect.right < width && clampHorizontal) {
            dx = width - rect.right;
        }

        if (rect.top > 0 && clampVertical) {
            dy = -rect.top;
        }
        if (rect.bottom < height && clampVertical) {
            dy = height - rect.bottom;
        }

        imageTransform.postTranslate(dx, dy);
    }

    // returns the image transform matrix
    @Override
    public Matrix getMatrix() {
        // Overrides View.getMatrix to return the live image transform, not the view's own matrix;
        // any edit a caller makes changes this view's display.
        return imageTransform;
    }

    // get Drawable as Bitmap
    public Bitmap getDrawableBitmap() {
        // Returns null when there is no drawable, when the drawable is not a BitmapDrawable, or
        // when its bitmap is recycled, so callers need only one null check.
        if (getDrawable() == null) {
            return null;
        }
        if (!(getDrawable() instanceof BitmapDrawable)) {
            return null;
        }

        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        if (bitmap.isRecycled()) {
            return null;
        }
        return bitmap;
    }

    //获取图片路径
    public String getImagePath() {
        return imagePath;
    }

    public OperationListener getOperationListener() {
        return operationListener;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Callbacks for the owning screen; onMatrixChanged receives the snapshot taken at the start of
     * a gesture together with the live imageTransform itself.
     */
    public interface OperationListener {
        /*
         * 单击回调
         * */
        boolean onSingleTap(MotionEvent event);

        /*
         * 长按回调
         * */
        void onLongPress(MotionEvent event);

        /*
         * 图像矩阵变换回调
         * */
        void onMatrixChanged(Matrix lastMatrix, Matrix currentMatrix);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registered only while attached so each layout pass recomputes the scales; removed on
        // detach so a detached view gets no callbacks.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any failure while drawing is logged and swallowed, leaving the frame partly drawn
        // instead of crashing.
        try {
            float width = getWidth();
            float height = getHeight();

            boolean empty = svgPath == null ||
                    svgPath.getParts() == null || svgPath.getParts().isEmpty();
            if (empty) {
                List<CollageShapePath> shapePaths = new ArrayList<>();
                Path path = new Path();
                path.addRect(0, 0, 128, 128, Path.Direction.CW);
                shapePaths.add(new CollageShapePath(path, false, Color.BLACK));
                svgPath = new CollageShape(128, 128, shapePaths, false);
            }

            // Per-axis factors that would stretch the shape to the view's width and height.
            float sx = width / svgPath.getWidth();
            float sy = height / svgPath.getHeight();

            if (aspect != 0) {
                float viewAspect = sx / sy;
                // Keeps the shape at the given aspect and centres it on the spare axis; for
                // example, a 400 by 200 view with a 128 by 128 shape and aspect 1 gives sx 3.125,
                // sy 1.5625 and view aspect 2, so both axes scale by 1.5625 and the shape shifts
                // right by (400 - 200) / 2 = 100.
                if (viewAspect > aspect) {
                    shapeMatrix.setScale(aspect * sy, sy);
                    shapeMatrix.postTranslate((width - aspect * sy * svgPath.getWidth()) / 2, 0);
                } else {
                    shapeMatrix.setScale(sx, sx / aspect);
                    shapeMatrix.postTranslate(0, (height - sx / aspect * svgPath.getHeight()) / 2);
                }
            } else {
                shapeMatrix.setScale(sx, sy);
            }

            //遮罩效果
            eraserPath.reset();
            fillPath.reset();
            // Parts are split by their eraser flag; each one is copied through shapeMatrix into
            // view coordinates.
            for (CollageShapePath part : svgPath.getParts()) {
                if (part.isEraser()) {
                    eraserPath.addPath(part.getPath(), shapeMatrix);
                } else {
                    fillPath.addPath(part.getPath(), shapeMatrix);
                }
            }
            // The layered path runs only with a nonzero stroke width and at least one eraser part.
            boolean showPart = partPaint.getStrokeWidth() != 0 && !eraserPath.isEmpty();

            int part = 0;
            int count = 0;
            if (showPart) {
                // Two offscreen layers: the image is drawn into the inner one and composited onto
                // the outer one, and the outer one then has the eraser outline cleared before it
                // reaches the canvas.
                part = canvas.saveLayer(0, 0, width, height, borderPaint, Canvas.ALL_SAVE_FLAG);
                count = canvas.saveLayer(0, 0, width, height, borderPaint, Canvas.ALL_SAVE_FLAG);
            }

            //裁切效果
            clipPath.reset();
            // The visible area is the rounded view rectangle, narrowed to the filled parts and
            // then minus the eraser parts.
            clipPath.addRoundRect(0, 0, width, height, roundRadius, roundRadius, Path.Direction.CW);
            if (!fillPath.isEmpty()) {
                clipPath.op(fillPath, Path.Op.INTERSECT);
            }
            if (!eraserPath.isEmpty()) {
                clipPath.op(eraserPath, Path.Op.DIFFERENCE);
            }
            clipPath.close();
            canvas.clipPath(clipPath);

            if (imagePath == null) {
                //背景色
                canvas.drawColor(backgroundColor);
            } else if (showPart) {
                Bitmap bitmap = getDrawableBitmap();
                // The image matrix is applied by hand here, because this branch draws the bitmap
                // directly instead of calling super.onDraw.
                canvas.concat(getImageMatrix());
                partPaint.setXfermode(null);
                canvas.drawBitmap(bitmap, 0, 0, partPaint);
                // Restoring to count also pops the clip, which was saved after the second layer,
                // so the eraser stroke below is not clipped.
                canvas.restoreToCount(count);
                partPaint.setXfermode(clearMode);

                // With CLEAR mode the stroke wipes a band, as wide as partPaint's stroke, along
                // the eraser outline from the composited image.
                canvas.drawPath(eraserPath, partPaint);
                canvas.restoreToCount(part);
            } else {
                // The base class draws the drawable through the image matrix, inside the current
                // clip.
                super.onDraw(canvas);
            }


            //中间的加号
            if (showAddIcon) {
                // Offsets are fractions of the view size; for example, sprOffsetX 0.1 on a 400 px
                // view puts the icon centre at x 240.
                float x = 0.5f;
                float y = 0.5f;
                if (layer != null) {
                    x += layer.sprOffsetX;
                    y += layer.sprOffsetY;
                }
                canvas.drawBitmap(addIconBitmap, x * getWidth() - addIconBitmap.getWidth() / 2f,
                        y * getHeight() - addIconBitmap.getHeight() / 2f, null);
            }

            if (showBorder) {
                // Outlines the visible area and each eraser region with the border paint.
                canvas.drawPath(clipPath, borderPaint);
                canvas.drawPath(eraserPath, borderPaint);
            }
        } catch (Throwable e) {
            Log.e("CollageImageView", "onDraw: ", e);
        }
    }

    // reset view and its image
    @Override
    public void onGlobalLayout() {
        // One pixel is added to each side of the view size before computing the scales.
        float viewWidth = getWidth() + 1;
        float viewHeight = getHeight() + 1;

        Drawable d = getDrawable();
        // Without a drawable nothing can be measured, so the matrix is left as it is.
        if (null == d) {
            return;
        }

        float dres_w = d.getIntrinsicWidth();
        float dres_h = d.getIntrinsicHeight();

        float widthScale = viewWidth * 1f / dres_w;
        float heightScale = viewHeight * 1f / dres_h;


        // fitScale shows the whole image and fillScale covers the view; for example, a 1000 by 500
        // drawable in a 501 by 501 view gives fit 0.501 and fill 1.002.
        if (dres_w > viewWidth && dres_h < viewHeight) {
            fitScale = widthScale;
            fillScale = heightScale;
        } else if (dres_w < viewWidth && dres_h > viewHeight) {
            fitScale = heightScale;
            fillScale = widthScale;
        } else {
            fitScale = Math.min(widthScale, heightScale);
            fillScale = Math.max(widthScale, heightScale);
        }

        // Pinch zoom may go to a third of fit or three times fill; with the numbers above that is
        // about 0.167 to 3.006.
        minScale = fitScale / 3;
        maxScale = fillScale * 3;

        // On later layouts the image is shifted by half the change in view size and rescaled about
        // the centre by newFill / oldFill, keeping the user's pan and rotation.
        if (lastViewWidth != 0 && lastViewHeight != 0) {
            float cx = viewWidth / 2;
            float cy = viewHeight / 2;
            float dx = cx - lastViewWidth / 2;
            float dy = cy - lastViewHeight / 2;

            imageTransform.postTranslate(dx, dy);
            imageTransform.postScale(fillScale / lastScale, fillScale / lastScale, cx, cy);
        } else { //第一次情况
            float cx = viewWidth / 2;
            float cy = viewHeight / 2;
            float dx = cx - dres_w / 2;
            float dy = cy - dres_h / 2;

            // On the first layout, or after resetTransform, the matrix is rebuilt: the drawable is
            // centred, then scaled to fill about the centre.
            imageTransform.setTranslate(dx, dy);
            imageTransform.postScale(fillScale, fillScale, cx, cy);
        }

        setImageMatrix(imageTransform);

        // Stored for the next layout, which then takes the relative branch above.
        lastViewWidth = viewWidth;
        lastViewHeight = viewHeight;
        lastScale = fillScale;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        // Taps and long presses take priority; an event the gesture detector consumes never
        // reaches the pinch or drag code.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        // The pinch detector sees every remaining event and calls onScale on its own.
        pinchDetector.onTouchEvent(event);

        // get events center point
        int pointerCount = event.getPointerCount();
        float focusX = 0, focusY = 0;
        for (int i = 0; i < pointerCount; i++) {
            focusX += event.getX(i);
            focusY += event.getY(i);
        }
        // Focus is the centroid of all pointers, so a two-finger drag pans by the movement of
        // their midpoint.
        focusX /= pointerCount;
        focusY /= pointerCount;

        if (lastPointerCount != pointerCount) {
            dragging = false;
            lastFocusX = focusX;
            lastFocusY = focusY;
        }

        lastPointerCount = pointerCount;

        //拿到图片的边界
        RectF rect = getMatrixRectF();
        // The image bounds are taken before this event changes the matrix.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                //是否要拦截
                if (rect.width() > getWidth() || rect.height() > getHeight()) {
                    // While the image is larger than the view on either axis, the parent is kept
                    // from taking over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                startMatrix = new Matrix(imageTransform);
            // ACTION_DOWN falls through so the first finger is set up the same way as later ones.
            case MotionEvent.ACTION_POINTER_DOWN:
                touchPointers = pointerCount;
                rotating = false;
                dragging = false;
                // Two pointers rotate and one drags; with three or more, neither rotating nor
                // dragging is set by this event.
                if (pointerCount == 2) {
                    rotating = true;
                    //旋转的锚点向量
                    lastVector.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                } else if (pointerCount == 1) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dX = focusX - lastFocusX;
                float dY = focusY - lastFocusY;

                // A single finger starts dragging only after moving at least touchSlop;
                // multi-finger phases skip this test.
                if (!dragging && touchPointers == 1) {
                    dragging = exceedsTouchSlop(dX, dY);
                }

                if (getDrawable() != null) {
                    if (rotating && pointerCount >= 2) {
                        currentVector.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                        // Angle change between the two-finger vectors; for example, from (1, 0) to
                        // (0, 1) it is 90 degrees, applied about the current focus.
                        float angle = angleBetween(lastVector, currentVector);

                        imageTransform.postRotate(angle, focusX, focusY);

                        lastVector.set(currentVector);

                        setImageMatrix(imageTransform);
                    }

                    if (dragging) {
                        // With checkBorder, movement on an axis where the image is smaller than
                        // the view is dropped and clamping on that axis is switched off.
                        if (checkBorder) {
                            if (rect.width() < getWidth()) {
                                dX = 0;
                                clampHorizontal = false;
                            } else {
                                clampHorizontal = true;
                            }

                            if (rect.height() < getHeight()) {
                                dY = 0;
                                clampVertical = false;
                            } else {
                                clampVertical = true;
                            }
                        }

                        imageTransform.postTranslate(dX, dY);

                        if (checkBorder) {
                            clampToBoundsIfAllowed();
                        }

                        setImageMatrix(imageTransform);
                    }
                }

                lastFocusX = focusX;
                lastFocusY = focusY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Each finger lift reports a change once per gesture phase, then takes a new
                // snapshot so the next report starts from here.
                if (!animating && operationListener != null) {
                    if (!startMatrix.equals(imageTransform)) {
                        operationListener.onMatrixChanged(startMatrix, imageTransform);
                        startMatrix = new Matrix(imageTransform);
                    }
                }
            // Up events fall through to share the reset done for cancel.
            case MotionEvent.ACTION_CANCEL:
                rotating = false;
                dragging = false;
                //拖动的手指个数
                lastPointerCount = touchPointers = 0;
                // Releases the parent so it may intercept the next gesture again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return true;
    }

    @Override
    public boolean onScale(PinchZoomDetector detector) {
        float oldScale = getScale();
        float scale = detector.getScaleFactor();

        if (null == getDrawable()) {
            return true;
        }

        // Scaling proceeds only toward an unreached limit; a factor that overshoots is cut so the
        // scale lands on the limit exactly, for example old 2.9, max 3 and factor 1.1 gives 3 /
        // 2.9.
        if (((oldScale < maxScale && scale > 1) || (oldScale > minScale && scale < 1))) {
            if (scale * oldScale > maxScale) {
                scale = maxScale / oldScale;
            } else if (scale * oldScale < minScale) {
                scale = minScale / oldScale;
            }

            imageTransform.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());

            // After a zoom, clampToBounds can also centre an image that became smaller than the
            // view.
            if (checkBorder) {
                clampToBounds();
            }

            setImageMatrix(imageTransform);
        }

        return true;
    }

    @Override
    public boolean onScaleBegin(PinchZoomDetector detector) {
        // Accepting the start lets the detector go on to call onScale.
        return true;
    }

    @Override
    public void onScaleEnd(PinchZoomDetector detector) {
    }

    // calculate angle
    private float angleBetween(PointF last, PointF now) {
        double start = Math.atan2(last.y, last.x);
        double end = Math.atan2(now.y, now.x);
        return (float) Math.toDegrees(end - start);
    }

    // is move greater than touch slop
    private boolean exceedsTouchSlop(float dx, float dy) {
        // Compares the straight-line distance with touchSlop; for example, a move of (3, 4) is
        // exactly 5 and counts.
        return Math.sqrt(dx * dx + dy * dy) >= touchSlop;
    }

    /**
     * Takes effect only at the next onDraw; no redraw is requested here.
     */
    public void setAspect(float aspect) {
        this.aspect = aspect;
    }

    public float getAspect() {
        return this.aspect;
    }


    public void setBorderColor(int color) {
        this.borderColor = color;
        if (borderPaint != null) {
            borderPaint.setColor(color);
        }
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setCheckBorder(boolean check) {
        checkBorder = check;
    }

    public void setHFlip(boolean hFlip) {
        // flip toggles the matrix, so the same value set twice would undo the mirror; the early
        // return prevents that.
        if (this.hFlip == hFlip) {
            return;
        }
        this.hFlip = hFlip;
        flip(-1, 1);
    }

    public float getPartWidth() {
        return partPaint.getStrokeWidth();
    }

    /**
     * Stores the caller's matrix itself, so later gestures modify that object.
     */
    public void setMatrix(Matrix matrix) {
        this.imageTransform = matrix;
        setImageMatrix(this.imageTransform);
    }

    public void setPartWidth(float partWidth) {
        partPaint.setStrokeWidth(partWidth);
        // A width of 0 turns off the layered eraser drawing in onDraw.
        postInvalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        postInvalidate();
    }

    public float getRotate() {
        float[] values = new float[9];
        imageTransform.getValues(values);
        // For a rotation by t, MSKEW_X is -sin t and MSCALE_X is cos t, so the negated atan2 gives
        // t, rounded to whole degrees; for example, 30 degrees gives values -0.5 and 0.866, hence
        // 30.
        return -(float) Math.round(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180 / Math.PI));
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        postInvalidate();
    }

    public void setSvgPath(CollageShape collageShape) {
        // A null shape is allowed; onDraw then falls back to a full-view rectangle.
        this.svgPath = collageShape;
        postInvalidate();
    }

    public CollageShape getSvgPath() {
        return svgPath;
    }

    public void setVFlip(boolean vFlip) {
        if (this.vFlip == vFlip) {
            return;
        }
        this.vFlip = vFlip;
        flip(1, -1);
    }

    //外部操作方法
    public void rotate(float degrees) {
        if (imageTransform == null) {
            return;
        }
        RectF rect = getMatrixRectF();
        // Rotates about the centre of the image's current bounding box, so the image turns in
        // place.
        imageTransform.postRotate(degrees, rect.centerX(), rect.centerY());
        setImageMatrix(imageTransform);
    }

    public void flip(float sx, float sy) {
        if (imageTransform == null) {
            return;
        }
        RectF rect = getMatrixRectF();
        // Scaling by -1 about the box centre mirrors the image without moving it.
        imageTransform.postScale(sx, sy, rect.centerX(), rect.centerY());
        setImageMatrix(imageTransform);
    }

    /*
     * 图像变换初始化
     * */
    public void resetTransform(boolean notifyListener) {
        // Zeroed sizes make onGlobalLayout take its first-time branch, centring the image at fill
        // scale.
        startMatrix = new Matrix(imageTransform);
        lastViewWidth = 0;
        lastViewHeight = 0;
        lastScale = 1;
        onGlobalLayout();

        if (notifyListener && operationListener != null) {
            // Reported only when the rebuild actually changed the matrix.
            if (!startMatrix.equals(imageTransform)) {
                operationListener.onMatrixChanged(startMatrix, imageTransform);
            }
        }
    }

    //设置图片路径
    public void setImagePath(CollageLayer layer, String path, boolean showAdd) {
        this.layer = layer;
        // Cleared first, so it remains null on both early returns.
        imagePath = null;
        // An empty path shows the add icon over the current background colour.
        if (TextUtils.isEmpty(path)) {
            showAddIcon = true;
            resetTransform(false);
            postInvalidate();
            return;
        } else if (!new File(path).exists() && path.length() > 2 && path.regionMatches(0, "0x", 0, 2)) {
            backgroundColor = Color.parseColor("#" + path.substring(2));
            showAddIcon = true;
            resetTransform(false);
            postInvalidate();
            return;
        }
        imagePath = path;
        showAddIcon = showAdd;
        try {
            BitmapFactory.Options bounds = BitmapUtil.readBounds(path);
            // The image's size is read from its header first, and that size is passed to
            // RectMath.centerOrFit against CanvasSize.MAX_SIZE; Glide decodes the image at the
            // resulting width and height.
            RectMath.Rect2 target = RectMath.centerOrFit(CanvasSize.MAX_SIZE, CanvasSize.MAX_SIZE, bounds.outWidth, bounds.outHeight);
            ((RequestBuilder) Glide.with(this).asBitmap().load(path).override((int) target.width, (int) target.height)).into(this);
            // If the drawable is not set yet, onGlobalLayout returns without touching the matrix.
            resetTransform(false);
        } catch (Throwable e) {
            Log.e("CollageImageView", "setImagePath: ", e);
        }
    }


    /*
     * 图片变换动画
     * */
    private class ZoomAnimation implements Runnable {
        private float targetScale;
        private float focusX;
        private float focusY;
        /**
         * Per-frame factor; it stays 0 when the scale already equals the target.
         */
        private float stepScale;

        ZoomAnimation(float targetScale, float centerX, float centerY) {
            this.targetScale = targetScale;
            this.focusX = centerX;
            this.focusY = centerY;
            float currentScale = getScale();
            if (currentScale < targetScale) {
                stepScale = 1.07f;
            }
            if (currentScale > targetScale) {
                stepScale = 0.93f;
            }
        }

        @Override
        public void run() {
            // Clamps on every frame whether or not checkBorder is set.
            imageTransform.postScale(stepScale, stepScale, focusX, focusY);
            clampToBounds();
            setImageMatrix(imageTransform);

            float currentScale = getScale();

            // Keeps stepping every 15 ms while the target is not reached; from 1.0 toward 1.5,
            // five steps give about 1.403 and the sixth about 1.501.
            if ((currentScale < targetScale && stepScale > 1) || (currentScale > targetScale && stepScale < 1)) {
                //继续缩放
                postDelayed(this, 15);
            } else {
                // 最后动画结束后步进 * （目标缩放比 / 当前缩放比）
                float s = targetScale / currentScale;
                // The final factor removes the overshoot, for example 1.5 / 1.501, so the scale
                // ends exactly on the target.
                imageTransform.postScale(s, s, focusX, focusY);
                clampToBounds();
                setImageMatrix(imageTransform);
                animating = false;
                // Reported once for the whole animation, against the snapshot taken when the
                // double tap began.
                if (operationListener != null && !startMatrix.equals(imageTransform)) {
                    operationListener.onMatrixChanged(startMatrix, imageTransform);
                }
            }
        }
    }
}
