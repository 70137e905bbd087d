/*
 * Shows one editing-canvas layer (sticker, text or styled image) as a FrameLayout that holds the
 * layer's content view, a selection border, a translucent selection mask and delete, edit and zoom
 * icons. The view box is the layer size plus ICON_SIZE on each axis and sits half an icon up and
 * left of the layer's x/y, so the icons straddle the content corners. onTouchEvent maps touches
 * into parent coordinates and picks a touch mode; applyGesture then drags, or rotates and scales
 * about a centre point, snapping position and rotation and writing each result back to the Layer.
 * bindLayer must run before the gesture, flip and rotation setters, because they read the layer.
 * Changes go out through TouchCallback and OperationListener.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cerdillac.phototool.R;

import prilaren.com.pack.bean.layers.ImageLayer;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.bean.layers.StyleLayer;
import prilaren.com.pack.bean.layers.TextLayer;
import prilaren.com.pack.callback.ResultCallback;
import prilaren.com.pack.util.AnimUtil;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.view.widget.ReplacePlusView;

/**
 * 编辑页的元素(贴纸、文字、样式图片)
 * 显示元素在画布上移动
 * 旋转元素，缩放元素
 * 元素状态改变回调给最外层
 */
public class StickerView extends FrameLayout {
    /**
     * Icon edge length in pixels. Every size in this class adds this padding to the layer size,
     * half on each side, so the icons can hang over the content corners.
     */
    public static final int ICON_SIZE = ScreenUtil.dpToPx(30.0f);
    public static final int HALF_ICON_SIZE = ICON_SIZE / 2;
    /**
     * Lower limit on the diagonal of the whole view box. scaleBy rejects a shrink that would take
     * the box below it: with a 90 px icon the limit is 180 px.
     */
    public static final int MIN_DIAGONAL = ICON_SIZE * 2;
    //指与父容器，即网格画布对齐
    private static float SNAP_THRESHOLD = ScreenUtil.dpToPx(5.0f);
    protected Context context;
    protected View contentView;     //元素显示的内容

    /**
     * Set in onTouchEvent and read in applyGesture, which acts only on modes 1, 2 and 3. Mode 4
     * marks a recognised tap and lasts only until the end of ACTION_UP, which resets every mode to
     * 0.
     */
    private int touchMode = 0;//0.none, 1.dragMove, 2.two-finger zoom and rotate, 3.zoom button, 4.click
    private boolean showBorder = true;
    private boolean canSelect = true;
    private boolean canDelete = true;
    /**
     * When true, applyGesture shakes the view instead of transforming it, and only the edit button
     * is shown, with the lock icon.
     */
    private boolean locked = false;
    /**
     * Mirrors layer.isHide. While a hidden layer is dragged, selectionView is made visible so the
     * user can see what they are moving.
     */
    private boolean hidden = false;
    private ImageView deleteButton;
    private ImageView zoomButton;
    private ImageView editButton;
    private View borderView;
    private View selectionView;
    private OperationListener operationListener;
    private ReplacePlusView replaceView;
    private boolean replaceMode;
    /**
     * Time of the previous ACTION_UP. A tap that ends less than 200 ms after it counts as a double
     * tap.
     */
    private long lastClickTime = 0;
    /**
     * Set by moveWithSnap and rotateWithSnap. The two axis flags go to TouchCallback.onTransformed
     * after every gesture step.
     */
    private boolean snapX = false;
    private boolean snapY = false;
    private boolean snapRotation = false;
    //logic
    public PointF center = new PointF();
    /**
     * Running rotation of the current gesture. Each move adds the change in finger angle since
     * startAngle, and rotateWithSnap applies the sum.
     */
    private float startRotation;
    /**
     * View x/y at ACTION_DOWN. Each drag move adds the finger delta since lastTouch, so the value
     * follows the finger without drifting.
     */
    private PointF startPosition = new PointF();
    /**
     * Finger distance at which the last accepted scale happened. The next scale factor is measured
     * against it.
     */
    private float startDistance;
    private float startAngle;
    private long downTime;

    private PointF pointer1 = new PointF();
    private PointF pointer2 = new PointF();
    /**
     * Computed once per ACTION_DOWN from the centre at that moment. Only drag mode snaps to it.
     */
    private PointF dragOffset = new PointF(); //吸附目标位置，此时元素中心与父容器中心对齐
    private PointF lastTouch = new PointF();
    private PointF downPoint = new PointF();
    /**
     * Reused on every two-finger move so the inverse of the view matrix is not reallocated each
     * time.
     */
    private Matrix inverseMatrix = new Matrix();    //矩阵
    /**
     * Shared scratch buffer for Matrix.mapPoints. It avoids an allocation per touch event but
     * makes the mapping helpers non-reentrant.
     */
    private float[] tmpPoints = new float[2];
    /**
     * The platform touch slop. It is used as the limit on the last move delta when deciding
     * whether ACTION_UP was a tap.
     */
    private final int touchSlop;

    private Layer layer;
    private TouchCallback touchCallback;

    public StickerView(@NonNull Context context) {
        this(context, null);
    }

    public StickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Children are added as border, selection mask, then icons. The content view comes later from
     * setContentView, and updateIconLayout brings the icons back to the front.
     */
    public StickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.context = context;
        createBorderView();
        createSelectionView();
        createIcons();
    }

    /**
     * 创建选中边框
     */
    private void createBorderView() {
        borderView = new View(context);
        borderView.setBackground(getResources().getDrawable(R.drawable.frame_image_selected));
        addView(borderView);
    }

    /**
     * 创建拖动隐藏图层时显示的半透明蒙层
     */
    private void createSelectionView() {
        selectionView = new View(context);
        // Starts invisible and is shown only while a hidden layer is being dragged. It shares its
        // layout with the border in updateBorderLayout.
        selectionView.setBackgroundColor(Color.parseColor("#604061FA"));
        selectionView.setVisibility(INVISIBLE);
        addView(selectionView);
    }

    private void createIcons() {
        deleteButton = new ImageView(context);
        editButton = new ImageView(context);
        zoomButton = new ImageView(context);

        // One LayoutParams object is shared by all three icons. isTouchInside reads its width and
        // height as each icon's hit box.
        LayoutParams params = new LayoutParams(ICON_SIZE, ICON_SIZE);
        deleteButton.setLayoutParams(params);
        editButton.setLayoutParams(params);
        zoomButton.setLayoutParams(params);

        deleteButton.setImageDrawable(getResources().getDrawable(R.drawable.font_edit_delete));
        zoomButton.setImageDrawable(getResources().getDrawable(R.drawable.image_edit_zoom));
        editButton.setImageDrawable(getResources().getDrawable(R.drawable.font_edit_input));
        addView(deleteButton);
        addView(zoomButton);
        addView(editButton);
    }

    /**
     * Layout height minus the icon padding, which is the layer height set in bindLayer or scaleBy.
     * Example: 190 px layout with a 90 px icon gives 100.
     */
    public float getContentH() {
        return getLayoutParams().height - ICON_SIZE;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Width counterpart of getContentH: layout width minus ICON_SIZE.
     */
    public float getContentW() {
        return getLayoutParams().width - ICON_SIZE;
    }

    public Layer getLayer() {
        return layer;
    }

    public OperationListener getOperationListener() {
        return operationListener;
    }

    /**
     * 原始坐标，即图层所在的位置
     */
    public PointF getOriginalPoint() {
        // Undoes the half-icon offset that moveTo and bindLayer apply, so the point is the layer's
        // x/y. Example: view x 100 with a 45 px half icon gives 145. getX/getY ignore rotation.
        return new PointF(getX() + HALF_ICON_SIZE, getY() + HALF_ICON_SIZE);
    }

    /**
     * Renders the replace view to a bitmap and saves it as a PNG under the ".temp" subdirectory,
     * named by timestamp. Returns that path, or null when there is no replace view or the capture
     * returns null.
     */
    public String getReplaceImage() {
        if (replaceView == null) {
            return null;
        }
        Bitmap bmp = BitmapUtil.captureView(replaceView);
        if (bmp == null) {
            return null;
        } else {
            String path = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp();
            StorageUtil.saveBitmapToPng(bmp, path);
            return path;
        }
    }

    public TouchCallback getTouchCallback() {
        return touchCallback;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isShowBorder() {
        return showBorder;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    /**
     * Does nothing when the same view is already attached. It detaches the previous content only
     * if this view is its parent, and adds the new content only if it has no parent, so a view
     * attached elsewhere is stored but not added.
     */
    public void setContentView(View contentView) {
        if (contentView != null) {
            if (this.contentView == contentView && contentView.getParent() != null)
                return;
        }
        if (this.contentView != null && this.contentView.getParent() == this)
            removeView(this.contentView);
        this.contentView = contentView;
        if (contentView != null && contentView.getParent() == null)
            addView(contentView);
    }

    /**
     * 设置左右翻转
     */
    public void setHFlip(boolean flipX) {
        // Mirrors the whole box with a negative scaleX. updateIconLayout then puts the icons back
        // at their usual screen corners. The layer change and onTouchDown are posted, so they run
        // after this call returns.
        if (layer == null) return;
        layer.isHFlip = flipX;
        if (flipX)
            setScaleX(-1f);
        else
            setScaleX(1f);
        updateIconLayout(getLayoutParams().width, getLayoutParams().height);
        post(new Runnable() {
            @Override
            public void run() {
                notifyLayerChange();
                if (touchCallback != null) {
                    touchCallback.onTouchDown(layer);
                }
            }
        });
    }

    /**
     * Needs a bound layer, since it writes layer.isHide directly.
     */
    public void setHide(boolean hide) {
        hidden = hide;
        layer.isHide = hide;
        borderView.setVisibility(VISIBLE);
    }

    /**
     * When unlocked, the edit icon depends on the layer type: the input icon for text and style
     * layers, the rotate icon for image layers with a stickerName, and hidden otherwise. When
     * locked, it becomes the lock icon and is the only icon shown.
     */
    public void setLock(boolean locked) {
        this.locked = locked;
        if (locked) {
            deleteButton.setVisibility(View.INVISIBLE);
            zoomButton.setVisibility(View.INVISIBLE);
            editButton.setImageDrawable(getResources().getDrawable(R.drawable.images_edit_lock));
            editButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            zoomButton.setVisibility(View.VISIBLE);
            if (layer != null && (layer instanceof TextLayer || layer instanceof StyleLayer)) {
                editButton.setImageDrawable(getResources().getDrawable(R.drawable.font_edit_input));
                editButton.setVisibility(View.VISIBLE);
            } else if (layer != null && layer instanceof ImageLayer && !TextUtils.isEmpty(layer.stickerName)) {
                editButton.setImageDrawable(getResources().getDrawable(R.drawable.font_edit_rotate));
                editButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.INVISIBLE);
            }
        }
        borderView.setVisibility(VISIBLE);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Unlike setShowBorderAndIconState, this stores showBorder, which onTouchEvent checks before
     * handling any touch, and it refreshes the edit icon drawable. The State method only toggles
     * visibility and is used on its own for the short hide during a drag.
     */
    public void setShowBorderAndIcon(boolean show) {
        showBorder = show;
        setShowBorderAndIconState(show);
        if (show) {
            if (locked) {
                editButton.setImageDrawable(getResources().getDrawable(R.drawable.images_edit_lock));
            } else if (layer != null && (layer instanceof TextLayer || layer instanceof StyleLayer)) {
                editButton.setImageDrawable(getResources().getDrawable(R.drawable.font_edit_input));
            } else if (layer != null && layer instanceof ImageLayer && !TextUtils.isEmpty(layer.stickerName)) {
                editButton.setImageDrawable(getResources().getDrawable(R.drawable.font_edit_rotate));
            }
        }
    }

    public void setShowBorderAndIconState(boolean show) {
        if (show) {
            // Restores full opacity whenever the border and icons are shown again.
            setAlpha(1.0f);
        }
        // The icon visibility rules match setLock, but no drawable is changed here.
        if (show) {
            if (locked) {
                deleteButton.setVisibility(View.INVISIBLE);
                zoomButton.setVisibility(View.INVISIBLE);
                editButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
                zoomButton.setVisibility(View.VISIBLE);
                if (layer != null && (layer instanceof TextLayer || layer instanceof StyleLayer)) {
                    editButton.setVisibility(View.VISIBLE);
                } else if (layer != null && layer instanceof ImageLayer && !TextUtils.isEmpty(layer.stickerName)) {
                    editButton.setVisibility(View.VISIBLE);
                } else {
                    editButton.setVisibility(View.INVISIBLE);
                }
            }
            borderView.setVisibility(VISIBLE);
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
            zoomButton.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.INVISIBLE);
            borderView.setVisibility(INVISIBLE);
        }
    }

    /**
     * 显示替换预览效果，设置mask,设置图片
     *
     * @param replace   true进入替换预览，false退出替换预览
     * @param movable   加号模式下替换图是否可缩放
     * @param imagePath 预览用的图片路径
     */
    public void showReplacePreview(boolean replace, boolean movable, final String imagePath) {
        // Hides the border and icons while previewing and shows them again on exit. The parent
        // must be a ViewGroup.
        this.replaceMode = replace;
        setShowBorderAndIcon(!replace);

        ViewGroup p = (ViewGroup) this.getParent();
        int n = p.getChildCount();
        // Disables every StickerView sibling, this one included, so onTouchEvent ignores them
        // while the preview is shown.
        for (int i = 0; i < n; ++i) {
            View child = p.getChildAt(i);
            if (child instanceof StickerView)
                ((StickerView) child).setEnabled(!replaceMode);
        }

        if (replaceMode) {
            // The replace view fills the content area: its margins remove half an icon of padding
            // on every side.
            if (replaceView == null) {
                replaceView = new ReplacePlusView(context);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(HALF_ICON_SIZE, HALF_ICON_SIZE, HALF_ICON_SIZE, HALF_ICON_SIZE);
                addView(replaceView, params);
            }

            // In plus mode, the preview starts at the content origin. The sprOffset position is
            // restored when the preview ends.
            if (layer != null && layer.showPlus) {//加号模式
                replaceView.setX(HALF_ICON_SIZE);
                replaceView.setY(HALF_ICON_SIZE);
                replaceView.setZoomable(movable);
            } else {//非加号模式
                replaceView.setZoomable(true);
            }
            replaceView.setShowPlusIcon(false);
            replaceView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide delivers the bitmap later, so the callback checks replaceView again, because
            // the preview may already have ended. Only the first loaded bitmap becomes the mask;
            // later loads change just the image.
            Glide.with(context)
                    .asBitmap()
                    .load(imagePath)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (replaceView != null) {
                                if (replaceView.getMask() == null) {
                                    replaceView.setMask(resource);
                                }
                                // A recycled bitmap is swapped for null, because drawing a
                                // recycled bitmap throws.
                                if (resource != null && resource.isRecycled())
                                    resource = null;
                                replaceView.setImageBitmap(resource);
                            }
                        }
                    });
        } else {
            if (replaceView != null) {
                if (layer != null && layer.showPlus) {//加号模式
                    // The offsets are fractions of the layer size. Example: sprOffsetX 0.25 with
                    // width 400 puts the plus view 100 px past the half-icon inset.
                    replaceView.setX(HALF_ICON_SIZE + layer.sprOffsetX * layer.width);
                    replaceView.setY(HALF_ICON_SIZE + layer.sprOffsetY * layer.height);
                    replaceView.setZoomable(false);
                    replaceView.setShowPlusIcon(true);
                    replaceView.setScaleType(ImageView.ScaleType.CENTER);
                    replaceView.setImageResource(R.drawable.icon_templates_add);
                } else {
                    // Outside plus mode, ending the preview removes the replace view completely.
                    // The next preview creates a new one.
                    removeView(replaceView);
                    replaceView = null;
                }
            }
        }
    }

    /**
     * 按图层坐标移动视图
     *
     * @param x
     * @param y
     */
    public void moveTo(float x, float y) {
        // Layer coordinates are the content's top-left, so the view box goes half an icon up and
        // left of them.
        super.setX(x - HALF_ICON_SIZE);
        super.setY(y - HALF_ICON_SIZE);
        layer.setXY(x, y);
    }

    /**
     * Unlike setStickerRotation, this also posts a layer change and an onTouchDown to listeners.
     */
    public void setLayerRotation(float rotation) {
        if (layer == null) return;
        layer.rotation = rotation;
        setRotation(rotation);
        post(new Runnable() {
            @Override
            public void run() {
                notifyLayerChange();
                if (touchCallback != null) {
                    touchCallback.onTouchDown(layer);
                }
            }
        });
    }

    /**
     * Does nothing without a bound layer. A tap on the plus view sends the layer to the callback.
     */
    public void setShowReplacePlus(ResultCallback<Layer> callback) {
        if (layer == null)
            return;
        if (layer.showPlus) {
            if (replaceView == null) {
                replaceView = new ReplacePlusView(context);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(HALF_ICON_SIZE, HALF_ICON_SIZE, HALF_ICON_SIZE, HALF_ICON_SIZE);
                addView(replaceView, params);
            }
            // The offset position is applied in a posted runnable, after this method returns.
            post(new Runnable() {
                @Override
                public void run() {
                    replaceView.setX(HALF_ICON_SIZE + layer.sprOffsetX * layer.width);
                    replaceView.setY(HALF_ICON_SIZE + layer.sprOffsetY * layer.height);
                }
            });
            replaceView.setScaleType(ImageView.ScaleType.CENTER);
            replaceView.setImageResource(R.drawable.icon_templates_add);
            replaceView.setZoomable(false);
            replaceView.setShowPlusIcon(true);
            replaceView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onResult(layer);
                    }
                }
            });
        } else {
            // Keeps the replace view while a replace preview is active, so turning plus mode off
            // does not remove the preview.
            if (!replaceMode && replaceView != null) {
                removeView(replaceView);
                replaceView = null;
            }
        }
    }

    /**
     * Rotates the view and the layer without snapping and without notifying anyone.
     */
    public void setStickerRotation(float rotation) {
        super.setRotation(rotation);
        layer.setRotation(rotation);
    }

    /**
     * 设置触摸回调
     *
     * @param touchCallback
     */
    public void setTouchCallback(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    /**
     * 绑定图层，按stickerScaleType调整图层尺寸，并同步视图的位置、大小、旋转和翻转
     *
     * @param layer
     */
    public void bindLayer(final Layer layer, float stickerSprWidth, float stickerSprHeight) {
        // A null layer is ignored and the previous binding is kept. The stickerScaleType values 1,
        // 4 and 5 trigger a one-time fit of the layer box and are then rewritten to 2, so binding
        // the same layer again does not shrink it twice.
        if (layer == null) {
            return;
        }
        this.layer = layer;
        /**
         * 给贴纸最外加一个空隙的方框，方便放大缩小
         */
        if (layer.stickerScaleType == 1) {
            layer.stickerScaleType = 2;
            int w = layer.width;
            int h = layer.height;
            float rr = (float) w / h;
            float dr = stickerSprWidth / stickerSprHeight;
            // Fits the layer to the sprite aspect, given by stickerSprWidth / stickerSprHeight.
            // When the layer is wider, the width loses ICON_SIZE and the height follows the
            // layer's own ratio, centred within originHeight. Example: 400x200 with a 90 px icon
            // becomes 310x155, with x moved by 45.
            if (rr > dr) {
                // adjust y
                layer.x = layer.x + HALF_ICON_SIZE;
                layer.width = w - ICON_SIZE;
                int height = (int) (layer.width / rr);
                layer.height = height;

                layer.y = (layer.y + (layer.originHeight - height) / 2f);
            } else {
                // adjust x
                layer.y = layer.y + HALF_ICON_SIZE;
                layer.height = h - ICON_SIZE;
                int width = (int) (layer.height * rr);
                layer.width = width;

                layer.x = (layer.x + (layer.originWidth - width) / 2f);
            }

            // Halves the fitted box about its centre. Example: width 200 adds 50 to x and becomes
            // 100, so the centre stays at x+100.
            layer.x += layer.width / 4f;
            layer.y += layer.height / 4f;
            layer.width /= 2;
            layer.height /= 2;
        } else if (layer.stickerScaleType == 4) {
            layer.stickerScaleType = 2;
            int w = layer.width;
            int h = layer.height;
            float rr = (float) w / h;
            float dr = stickerSprWidth / stickerSprHeight;
            if (rr > dr) {
                // adjust y
                layer.x = layer.x + HALF_ICON_SIZE;
                layer.width = w - ICON_SIZE;
                int height = (int) (layer.width / rr);
                layer.height = height;
                layer.y = (layer.y + (layer.originHeight - height) / 2f);
            } else {
                // adjust x
                layer.y = layer.y + HALF_ICON_SIZE;
                layer.height = h - ICON_SIZE;
                int width = (int) (layer.height * rr);
                layer.width = width;
                layer.x = (layer.x + (layer.originWidth - width) / 2f);
            }
        } else if (layer.stickerScaleType == 5) {
            layer.stickerScaleType = 2;
            int w = layer.width;
            int h = layer.height;
            float rr = (float) w / h;
            float dr = stickerSprWidth / stickerSprHeight;
            if (rr > dr) {
                // adjust y
                layer.x = layer.x + HALF_ICON_SIZE;
                layer.width = w - ICON_SIZE;
                int height = (int) (layer.width / rr);
                layer.height = height;
                layer.y = (layer.y + (layer.originHeight - height) / 2f);
            } else {
                // adjust x
                layer.y = layer.y + HALF_ICON_SIZE;
                layer.height = h - ICON_SIZE;
                int width = (int) (layer.height * rr);
                layer.width = width;
                layer.x = (layer.x + (layer.originWidth - width) / 2f);
            }
            // Shrinks to seven eighths about the centre. Example: width 400 adds 25 to x and
            // becomes 400/8*7 = 350, leaving the centre at x+200. The integer division happens
            // before the multiply.
            layer.x += layer.width / 16f;
            layer.y += layer.height / 16f;
            layer.width = layer.width / 8 * 7;
            layer.height = layer.height / 8 * 7;
        }
        // Without layout params, the layer is stored but the view is neither positioned nor sized.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
            setX(layer.x - HALF_ICON_SIZE);
            setY(layer.y - HALF_ICON_SIZE);
            lp.width = layer.width + ICON_SIZE;
            lp.height = layer.height + ICON_SIZE;
            setLayoutParams(lp);
            setRotation(layer.rotation);
            // Flips are only applied here, never cleared, so a reused view keeps a flip it had
            // before.
            if (layer.isVFlip) {
                setScaleY(-1f);
            }
            if (layer.isHFlip) {
                setScaleX(-1f);
            }
            updateLayout();
            // Listeners are notified once after the current frame and again 100 ms later.
            post(new Runnable() {
                @Override
                public void run() {
                    notifyLayerChange();
                    if (touchCallback != null) {
                        touchCallback.onTouchDown(layer);
                    }
                    if (touchCallback != null) {
                        touchCallback.onTouchDown(layer);
                    }
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyLayerChange();
                            if (touchCallback != null) {
                                touchCallback.onTouchDown(layer);
                            }
                        }
                    }, 100);
                }
            });
        }
    }

    /**
     * 设置图层相关参数，同时也会影响布局
     *
     * @param vFlip 上下翻转
     */
    public void setVFlip(boolean vFlip) {
        if (layer == null) return;
        layer.isVFlip = vFlip;
        if (vFlip)
            setScaleY(-1);
        else
            setScaleY(1);
        updateIconLayout(getLayoutParams().width, getLayoutParams().height);
        post(new Runnable() {
            @Override
            public void run() {
                notifyLayerChange();
                if (touchCallback != null) {
                    touchCallback.onTouchDown(layer);
                }
            }
        });
    }

    /**
     * Runs on every ACTION_MOVE. When the layer is locked it only shakes, but onTransformed is
     * still reported.
     */
    protected void applyGesture() {
        if (locked) {
            AnimUtil.shake(this);
        } else {
            switch (touchMode) {
                case 1:
                    // lastTouch holds the previous event's point, so this adds only the movement
                    // since the last event.
                    startPosition.x += pointer1.x - lastTouch.x;
                    startPosition.y += pointer1.y - lastTouch.y;
                    moveWithSnap(startPosition.x, startPosition.y);
                    updateLayout();
                    notifyLayerChange();
                    break;
                // The zoom button rotates by the finger's angle around the centre and scales by
                // the finger's distance from it. startDistance moves on only when the scale is
                // accepted. Example: baseline 100 with the finger at 120 gives 1.2, and 120
                // becomes the new baseline.
                case 3: {
                    float distance = distance(center, pointer1);
                    float angle = angle(center, pointer1);
                    startRotation += angle - startAngle;
                    rotateWithSnap(startRotation);
                    boolean isScaled = scaleBy(distance / startDistance);
                    updateLayout();
                    startAngle = angle;
                    // At the minimum size the baseline stays put, so the finger has to move back
                    // past it before shrinking or growing resumes smoothly.
                    if (isScaled) startDistance = distance;
                    notifyLayerChange();
                    break;
                }
                case 2: {
                    // Moves the centre to the clamped finger midpoint first, so scaleBy keeps that
                    // point fixed.
                    updateCenterFromPointers();
                    float distance = distance(pointer1, pointer2);
                    float angle = angle(pointer1, pointer2);
                    startRotation += angle - startAngle;
                    rotateWithSnap(startRotation);
                    boolean isScaled = scaleBy(distance / startDistance);
                    updateLayout();
                    startAngle = angle;
                    if (isScaled) startDistance = distance;
                    notifyLayerChange();
                    break;
                }
            }
        }

        if (touchCallback != null) {
            touchCallback.onTransformed(layer, snapX, snapY);
        }
    }

    /**
     * 附加到窗口后重新计算中心点并刷新布局
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                resetCenter();
                updateLayout();
            }
        });
    }

    /**
     * 处理拖动、缩放按钮和双指的缩放旋转，以及点击删除、编辑按钮
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to views underneath when this layer is not selectable,
        // disabled, or has its border turned off.
        if (!canSelect || !isEnabled()) {
            return false;
        }
        if (!showBorder) {
            return false;
        }

        tmpPoints[0] = event.getX();
        tmpPoints[1] = event.getY();
        getMatrix().mapPoints(tmpPoints); //将视图内的触摸点经过视图矩阵变换，得到父容器坐标系中的点
        pointer1.set(tmpPoints[0], tmpPoints[1]);

        if (event.getPointerCount() >= 2) {
            // The second pointer is mapped the same way as the first. With a single finger both
            // points are the same, so the distance between them is zero.
            tmpPoints[0] = event.getX(1);
            tmpPoints[1] = event.getY(1);
            getMatrix().mapPoints(tmpPoints);
            pointer2.set(tmpPoints[0], tmpPoints[1]);
        } else {
            pointer2.set(pointer1);
        }

        int action = event.getActionMasked();
        switch (action) {

            //第二根手指按下
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to two-finger mode and resets the distance, angle and
                // rotation baselines.
                touchMode = 2;
                startDistance = distance(pointer1, pointer2);
                startAngle = angle(pointer1, pointer2);
                startRotation = getRotation();
                break;

            case MotionEvent.ACTION_DOWN:
                // The raw screen position is kept for the tap and movement thresholds, which must
                // not depend on the view's own transform.
                downTime = System.currentTimeMillis();
                downPoint.set(event.getRawX(), event.getRawY());
                startPosition.set(getX(), getY());

                // The parent's half size minus the current centre gives the box x/y at which the
                // centres would line up.
                float dragOffsetX = ((ViewGroup) getParent()).getWidth() / 2f;
                float dragOffsetY = ((ViewGroup) getParent()).getHeight() / 2f;
                dragOffset.set(startPosition.x + dragOffsetX - center.x,
                        startPosition.y + dragOffsetY - center.y);   //元素中心与父容器中心对齐时的位置
                // The hit test uses view-local coordinates, so the zoom button is found wherever
                // the flipped or rotated box puts it.
                if (isTouchInside(event, zoomButton)) {//按在缩放按钮上
                    touchMode = 3;
                    startDistance = distance(center, pointer1);
                    startAngle = angle(center, pointer1);
                    startRotation = getRotation();
                } else {
                    touchMode = 1;
                }
                if (touchCallback != null) {
                    touchCallback.onTouchDown(layer);
                }
                break;

            //非最后一根手指抬起
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the transform and sets mode 0. The remaining
                // finger does nothing until a new ACTION_DOWN.
                if (touchCallback != null && touchMode == 2) {
                    touchCallback.onTransformEnd(layer);
                }
                touchMode = 0;
                break;

            //抬起所有手指
            case MotionEvent.ACTION_UP:
                resetCenter();
                long now = System.currentTimeMillis();
                // A tap needs drag mode, under 200 ms, less than 5 raw pixels of travel on each
                // axis, and a last move delta below touch slop. Delete is checked first, then
                // edit, then a double tap; any other tap is reported through onLongPress with raw
                // coordinates.
                if (touchMode == 1 && (now - downTime < 200)
                        && Math.abs(event.getRawX() - downPoint.x) < 5
                        && Math.abs(event.getRawY() - downPoint.y) < 5
                        && Math.abs(pointer1.x - lastTouch.x) < touchSlop   //增加防抖
                        && Math.abs(pointer1.y - lastTouch.y) < touchSlop) {
                    touchMode = 4;
                    //点在删除按钮上
                    if (deleteButton.getVisibility() == VISIBLE && isTouchInside(event, deleteButton)) {
                        if (canDelete && operationListener != null) {
                            operationListener.onDelete(this);
                        }
                    } else if (editButton.getVisibility() == VISIBLE && isTouchInside(event, editButton)) {
                        if (operationListener != null)
                            operationListener.onEdit(this);
                    } else if (now - lastClickTime < 200) {
                        if (operationListener != null)
                            operationListener.onDoubleTap(this);
                    } else {
                        if (operationListener != null) {
                            operationListener.onLongPress(this, event.getRawX(), event.getRawY());
                        }
                    }
                } else {
                    // For a release that is not a tap, onTransformEnd fires only when the finger
                    // ends over the zoom button, and onDragEnd always fires.
                    if (touchCallback != null) {
                        if (isTouchInside(event, zoomButton)) {
                            touchCallback.onTransformEnd(layer);
                        }
                        touchCallback.onDragEnd(layer);
                    }
                }
                touchMode = 0;
                if (hidden) {
                    selectionView.setVisibility(INVISIBLE);
                }
                // Brings back the border and icons that ACTION_MOVE hid during the drag.
                if (showBorder && borderView.getVisibility() != VISIBLE) {
                    setShowBorderAndIconState(true);
                }
                // Updated on every release, including drags, so the double-tap window is counted
                // from the last lift of any kind.
                lastClickTime = now;
                if (touchCallback != null) {
                    touchCallback.onTouchUp(layer);
                }
                break;

            //移动手指
            case MotionEvent.ACTION_MOVE:
                // The border and icons are hidden only once the finger has moved at least 5 raw
                // pixels on either axis. A locked layer keeps them.
                if (showBorder && !locked                                       //显示边框，没有被锁住，
                        && (!(Math.abs(event.getRawX() - downPoint.x) < 5       //屏幕坐标点移动范围很小，可以忽略
                        && Math.abs(event.getRawY() - downPoint.y) < 5))) {
                    if (hidden) {
                        selectionView.setVisibility(VISIBLE);
                    }
                    if (borderView.getVisibility() == VISIBLE) {
                        setShowBorderAndIconState(false);
                    }
                }
                // The gesture runs even below the 5 px threshold, so small moves still shift the
                // layer.
                applyGesture();
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                if (hidden) {
                    selectionView.setVisibility(INVISIBLE);
                }
                if (showBorder && borderView.getVisibility() != VISIBLE) {
                    setShowBorderAndIconState(true);
                }
                if (touchCallback != null) {
                    touchCallback.onTouchUp(layer);
                }
                break;
        }
        // Recorded after every action, so the next drag delta in applyGesture starts from this
        // event.
        lastTouch.x = pointer1.x;
        lastTouch.y = pointer1.y;
        return true;
    }

    /**
     * Hands this view to layer.setChange; nothing is sent when no layer is bound.
     */
    private void notifyLayerChange() {
        if (layer != null) {
            layer.setChange(this);
        }
    }

    /**
     * Maps the layout centre through the view matrix, so rotation, scale and flip are included. It
     * reads layout params, not measured size. Example: an untransformed 300x200 box at (50,40)
     * gives (200,140).
     */
    private void resetCenter() {
        tmpPoints[0] = getLayoutParams().width / 2f;
        tmpPoints[1] = getLayoutParams().height / 2f;
        getMatrix().mapPoints(tmpPoints);
        center.set(tmpPoints[0], tmpPoints[1]);
    }

    /**
     * Brings the finger midpoint into view-local space, clamps it to the box from 0 to the layout
     * width and height, and maps it back out, so the scale pivot never leaves the box. Example: a
     * local (-20,50) becomes (0,50).
     */
    private void updateCenterFromPointers() {
        float cx = (pointer1.x + pointer2.x) / 2f;
        float cy = (pointer1.y + pointer2.y) / 2f;
        getMatrix().invert(inverseMatrix);
        tmpPoints[0] = cx;
        tmpPoints[1] = cy;
        inverseMatrix.mapPoints(tmpPoints);
        float layoutWidth = getLayoutParams().width;
        float layoutHeight = getLayoutParams().height;
        float getContentW = layoutWidth + 0;
        float getContentH = layoutHeight + 0;
        if (tmpPoints[0] < 0) {
            tmpPoints[0] = 0;
        } else if (tmpPoints[0] > getContentW) {
            tmpPoints[0] = getContentW;
        }
        if (tmpPoints[1] < 0) {
            tmpPoints[1] = 0;
        } else if (tmpPoints[1] > getContentH) {
            tmpPoints[1] = getContentH;
        }
        getMatrix().mapPoints(tmpPoints);
        cx = tmpPoints[0];
        cy = tmpPoints[1];
        center.set(cx, cy);
    }

    //角度接近90°的整数倍时吸附
    private void rotateWithSnap(float rotation) {
        float gridAngle = rotation / 90f;
        float roundedAngle = Math.round(gridAngle);
        if (Math.abs(gridAngle - roundedAngle) < 0.08f) {
            rotation = roundedAngle * 90;
            if (!snapRotation) {
                snapRotation = true;
            }
        } else {
            snapRotation = false;
        }
        super.setRotation(rotation);
        layer.setRotation(rotation);
    }

    /**
     * Snapping happens only in drag mode. When called from scaleBy, it just clears the snap flags
     * and applies the position. The layer gets the content origin, half an icon inside the box.
     */
    private void moveWithSnap(float x, float y) {
        if (touchMode == 1 && Math.abs(x - dragOffset.x) < SNAP_THRESHOLD) {
            if (!snapX) {
                snapX = true;
            }
            x = dragOffset.x;
        } else {
            snapX = false;
        }
        super.setX(x);

        if (touchMode == 1 && Math.abs(y - dragOffset.y) < SNAP_THRESHOLD) {
            if (!snapY) {
                snapY = true;
            }
            y = dragOffset.y;
        } else {
            snapY = false;
        }
        super.setY(y);
        layer.setXY(x + HALF_ICON_SIZE, y + HALF_ICON_SIZE);
    }

    /**
     * The new width is width times scale. The height comes from the content aspect, so the icon
     * padding stays fixed. Example: a 200x100 layer with a 90 px icon is 290x190; scale 1.5 gives
     * 435 by (435-90)/2+90 = 262.5.
     */
    private boolean scaleBy(float scale) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        float wh = (float) layer.width / layer.height;
        float cX = params.width * scale;
        int iconSize = ICON_SIZE;
        float cY = (cX - iconSize) / wh + iconSize;
        double diagonal = Math.sqrt(Math.pow(cX, 2) + Math.pow(cY, 2));
        // Only a shrink is limited, so growing is always accepted. A rejected step returns false
        // and leaves the size and position unchanged.
        if (scale < 1 && diagonal < MIN_DIAGONAL) {
            return false;
        }
        // Keeps the centre fixed: each edge moves away from it by the axis' own growth factor.
        // Vertical growth uses cY over the old height, because height scales differently from
        // width.
        float newX = center.x - (center.x - getX()) * scale;
        float newY = center.y - (center.y - getY()) * cY / params.height;
        moveWithSnap(newX, newY);
        params.width = Math.round(cX);
        params.height = Math.round(cY);
        layer.setSize(params.width - iconSize, params.height - iconSize);
        setLayoutParams(params);
        return true;
    }

    private float distance(PointF p1, PointF p2) {
        double dx = p1.x - p2.x;
        double dy = p1.y - p2.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Gives the direction of p1 minus p2 in degrees, from -180 to 180. Callers only use
     * differences between successive angles.
     */
    private float angle(PointF p1, PointF p2) {
        double dx = p1.x - p2.x;
        double dy = p1.y - p2.y;
        double radians = Math.atan2(dy, dx);
        return (float) Math.toDegrees(radians);
    }


    /**
     * 判断触摸点是否落在指定控件上
     *
     * @param event
     * @param view
     * @return
     */
    private boolean isTouchInside(MotionEvent event, View view) {
        // The test runs when the border is on or the view is visible. It checks the first pointer,
        // in this view's local space, against the icon's x/y and layout size, edges included.
        if (showBorder || view.getVisibility() == VISIBLE) {
            float x = view.getX();
            float maxX = view.getX() + view.getLayoutParams().width;
            float y = view.getY();
            float maxY = view.getY() + view.getLayoutParams().height;
            return event.getX(0) >= x && event.getX(0) <= maxX && event.getY(0) >= y && event.getY(0) <= maxY;
        }
        return false;
    }

    /**
     * update icon positions and flips when size or flip changes
     */
    private void updateIconLayout(int cw, int ch) {
        // adjust positions of the three icons
        boolean hv = RectMath.nearlyEqual(getScaleX(), -1);
        boolean vf = RectMath.nearlyEqual(getScaleY(), -1);
        if (hv && vf) {
            deleteButton.setX(cw - ICON_SIZE);
            deleteButton.setY(ch - ICON_SIZE);
            editButton.setX(0);
            editButton.setY(ch - ICON_SIZE);
            zoomButton.setX(0);
            zoomButton.setY(0);

            deleteButton.setScaleX(-1);
            deleteButton.setScaleY(-1);
            editButton.setScaleX(-1);
            editButton.setScaleY(-1);
            zoomButton.setScaleX(-1);
            zoomButton.setScaleY(-1);
        } else if (vf) {
            deleteButton.setX(0);
            deleteButton.setY(ch - ICON_SIZE);
            editButton.setX(cw - ICON_SIZE);
            editButton.setY(ch - ICON_SIZE);
            zoomButton.setX(cw - ICON_SIZE);
            zoomButton.setY(0);

            deleteButton.setScaleX(1);
            deleteButton.setScaleY(-1);
            editButton.setScaleX(1);
            editButton.setScaleY(-1);
            zoomButton.setScaleX(1);
            zoomButton.setScaleY(-1);
        } else if (hv) {
            deleteButton.setX(cw - ICON_SIZE);
            deleteButton.setY(0);
            editButton.setX(0);
            editButton.setY(0);
            zoomButton.setX(0);
            zoomButton.setY(ch - ICON_SIZE);

            deleteButton.setScaleX(-1);
            deleteButton.setScaleY(1);
            editButton.setScaleX(-1);
            editButton.setScaleY(1);
            zoomButton.setScaleX(-1);
            zoomButton.setScaleY(1);
        } else {
            deleteButton.setX(0);
            deleteButton.setY(0);
            editButton.setX(cw - ICON_SIZE);
            editButton.setY(0);
            zoomButton.setX(cw - ICON_SIZE);
            zoomButton.setY(ch - ICON_SIZE);

            deleteButton.setScaleX(1);
            deleteButton.setScaleY(1);
            editButton.setScaleX(1);
            editButton.setScaleY(1);
            zoomButton.setScaleX(1);
            zoomButton.setScaleY(1);
        }


        // reorder them to fix z-order
        bringChildToFront(zoomButton);
        bringChildToFront(editButton);
        bringChildToFront(deleteButton);
    }

    /**
     * change border layout param when width/height change
     */
    private void updateBorderLayout(int cw, int ch) {
        // The border reaches 5 px past the content on every side. Example: box width 290 with a 90
        // px icon gives a 210 px border at x 40.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) borderView.getLayoutParams();
        if (params == null)
            params = new FrameLayout.LayoutParams(0, 0);

        params.width = cw - ICON_SIZE + 10;
        params.height = ch - ICON_SIZE + 10;
        borderView.setLayoutParams(params);
        borderView.setX(HALF_ICON_SIZE - 5);
        borderView.setY(HALF_ICON_SIZE - 5);

        // update selection view as well
        selectionView.setLayoutParams(params);
        selectionView.setX(HALF_ICON_SIZE - 5);
        selectionView.setY(HALF_ICON_SIZE - 5);
    }

    /**
     * change content layout param when width/height change
     */
    private void updateContentLayout(int cw, int ch) {
        if (contentView == null)
            return;

        // The content fills the box minus the icon padding, starting half an icon in.
        int width = cw - ICON_SIZE;
        int height = ch - ICON_SIZE;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        if (params == null)
            params = new FrameLayout.LayoutParams(0, 0);
        params.width = width;
        params.height = height;
        contentView.setLayoutParams(params);
        contentView.setX(HALF_ICON_SIZE);
        contentView.setY(HALF_ICON_SIZE);
    }

    /**
     * Call after any change to the box size or flip. It reads the current layout params, so they
     * must already be set.
     */
    public void updateLayout() {
        int cw = getLayoutParams().width;
        int ch = getLayoutParams().height;
        updateIconLayout(cw, ch);
        updateBorderLayout(cw, ch);
        updateContentLayout(cw, ch);
    }

    /**
     * Fed by the tap handling in ACTION_UP: delete, edit, double tap, and the remaining single-tap
     * case reported as onLongPress.
     */
    public interface OperationListener {
        void onDoubleTap(StickerView view);

        void onEdit(StickerView view);

        void onDelete(StickerView view);

        void onLongPress(StickerView view, float x, float y);

        default void onStickerClick(StickerView view, float x, float y) {
        }
    }

    /**
     * Leaves onDelete unimplemented, so every subclass must supply it.
     */
    public static abstract class OperationListenerAdapter implements OperationListener {
        @Override
        public void onDoubleTap(StickerView view) {

        }

        @Override
        public void onEdit(StickerView view) {

        }

        @Override
        public void onLongPress(StickerView view, float x, float y) {
        }
    }

    /**
     * 图层触摸状态回调
     */
    public interface TouchCallback {
        void onTouchDown(Layer layer);

        void onTouchUp(Layer layer);

        void onTransformed(Layer layer, boolean snapX, boolean snapY);

        void onTransformEnd(Layer layer);

        void onDragEnd(Layer layer);

        default void onLayerSelected(Layer layer) {
        }
    }
}
