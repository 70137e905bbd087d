/*
 * Touch and drawing overlay that sits on top of baseSurface and works in view pixels. onDraw runs
 * drawLandmarks, drawFaceRegions, drawCenterIcon and applyInitialFocus in that order, and the last
 * one depends on the region beans the second one attaches. setFaces feeds in face rects and
 * landmarks. A press goes through onRegionTouched; in offline mode it crops the current bitmap
 * around the tapped face, asks the activity to select it, pans and zooms baseSurface, then leaves
 * offline mode. State is shared through the FaceDetectManager flags, EditManager's bitmaps and
 * BaseTextureView.sInstanceCount.
 */
package com.welnolix.perfectme.view.gltouch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnolix.perfectme.activity.gledit.FaceEditActivity;
import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.bean.RegionBean;
import com.welnolix.perfectme.data.EditManager;
import com.welnolix.perfectme.view.texture.BaseTextureView;
import com.cerdillac.phototool.R;

import app.bitmap.FrameTimer;
import app.bitmap.MathUtil;
import app.face.FaceDetectManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay for face editing. It draws landmarks, dashed face boxes and the locator icon. In offline
 * mode a tap inside a face box picks that face and zooms the surface onto it.
 */
public class GLFaceTouchView extends TouchGestureLayout {

    /**
     * Must be set through setActivity before an offline tap, because onRegionTouched and
     * focusOnRegion call into it without a null check.
     */
    private FaceEditActivity activity;

    /**
     * Locator icon position in view pixels. It is created lazily at the view center by pressAt or
     * drawCenterIcon, or at the first drag point.
     */
    public Point touchCenter;

    private Paint paint;

    /**
     * Spin of the hint icon in degrees, kept between 0 and 350 in steps of 10.
     */
    private int rotateAngle;

    /**
     * Kept by reference from setFaces, whose rects are rescaled in place.
     */
    public List<FaceInfoBean> faceInfos;
    /**
     * Interleaved x, y pairs in view pixels after convertLandmarks. They keep their last value
     * when a multi-face list arrives.
     */
    public float[] landmarks;

    /**
     * Set by each press that reaches the locator test; dragTo moves the locator only while it is
     * true.
     */
    private boolean centerTouched;

    /**
     * One-shot guard so that applyInitialFocus pans and zooms at most once per view.
     */
    private boolean initialized;

    /**
     * Decoded once in initView and drawn centred on touchCenter.
     */
    private Bitmap localizeBitmap;
    private Bitmap rotateBitmap;
    private Bitmap hintBitmap;

    /**
     * Last release point in view pixels. Until the first release it holds the view center, set
     * after the first layout.
     */
    public float centerX;
    public float centerY;

    /**
     * Half the crop side in view pixels before zoom. It is 200 until an offline face tap sets it
     * from the face width.
     */
    private int sampleRadius = 200;
    /**
     * Middle of the last crop, in current-bitmap pixels.
     */
    private Point detectOnlineCenter;
    /**
     * Last crop of the current bitmap; null until updateDetectBitmap produces one.
     */
    private Bitmap detectBitmap;

    /**
     * Hit regions rebuilt by drawFaceRegions. The list is null until a draw with faces, and it is
     * left stale when faceInfos becomes empty.
     */
    public List<RegionBean> regions;

    public GLFaceTouchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Only while detection data is not ready, this scales the rect from detect-bitmap pixels to
     * view pixels, excluding the letterbox offsets. Edges are rounded to whole pixels and the rect
     * is mutated in place.
     */
    private RectF scaleRectToView(RectF reactFaceRect) {
        if (!FaceDetectManager.getInstance().isDataReady()) {
            // Example: a 500 px wide detect bitmap in a 1080 px view with offsetX 0 scales by
            // 2.16, so a left edge of 100 becomes 216. The offsets are added later, in
            // drawFaceRegions.
            reactFaceRect.left = Math.round(reactFaceRect.left * ((getWidth() - baseSurface.offsetX * 2f) / EditManager.getInstance().getDetectBitmap().getWidth()));
            reactFaceRect.right = Math.round(reactFaceRect.right * ((getWidth() - baseSurface.offsetX * 2f) / EditManager.getInstance().getDetectBitmap().getWidth()));
            reactFaceRect.top = Math.round(reactFaceRect.top * ((getHeight() - baseSurface.offsetY * 2f) / EditManager.getInstance().getDetectBitmap().getHeight()));
            reactFaceRect.bottom = Math.round(reactFaceRect.bottom * ((getHeight() - baseSurface.offsetY * 2f) / EditManager.getInstance().getDetectBitmap().getHeight()));
        }
        return reactFaceRect;
    }


    @Override
    protected boolean pressAt(float x, float y) {
        // In offline mode a tap on a face is consumed here and returns false, and a tap that
        // misses all faces also returns false.
        boolean regionTouched = onRegionTouched(activity, x, y);
        if (!regionTouched) {
            return false;
        }
        // A press before any draw places the locator at the view center.
        if (touchCenter == null) {
            touchCenter = new Point(getWidth() / 2, getHeight() / 2);
        }
        // The locator is grabbed only within half the icon's width of its center.
        if (MathUtil.distance(new PointF(x, y), new PointF(touchCenter.x, touchCenter.y)) < localizeBitmap.getWidth() / 2f) {
            centerTouched = true;
        } else {
            centerTouched = false;
        }
        // The locator hit only sets centerTouched for dragTo. The press result itself depends only
        // on whether native detection is ready.
        return !FaceDetectManager.getInstance().isNativeReady();
    }

    @Override
    protected void dragTo(float x, float y) {
        // Without an earlier press or draw, the first drag point becomes the locator position.
        if (touchCenter == null) {
            touchCenter = new Point((int) x, (int) y);
        }
        if (centerTouched) {
            touchCenter.set((int) x, (int) y);
        }
        // Redraws on every drag, even when the locator was not grabbed.
        invalidate();
    }

    @Override
    protected void releaseAt(float x, float y) {
        // Only stored here; nothing in this view reads these values back.
        centerX = x;
        centerY = y;
    }

    @Override
    protected void pinchTo(MotionEvent event) {

    }

    @Override
    protected boolean shouldStartPinch(MotionEvent event) {
        // Two-finger gestures are neither started nor ended while faces are being picked in
        // offline mode.
        return !FaceDetectManager.getInstance().isOfflineMode();
    }

    @Override
    protected boolean shouldEndPinch(MotionEvent event) {
        return !FaceDetectManager.getInstance().isOfflineMode();
    }


    public FaceEditActivity getActivity() {
        return activity;
    }

    public Bitmap getDetectBitmap() {
        return detectBitmap;
    }

    public Point getDetectOnlineCenter() {
        // Creates a (0, 0) point on first use, so callers never receive null.
        if (detectOnlineCenter == null) {
            setDetectOnlineCenter(new Point());
        }
        return detectOnlineCenter;
    }

    public float[] getLandmark() {
        return landmarks;
    }

    public void getRotateAngle() {
        // Each call restarts the spin from 0. The same FrameTimer instance is also started by
        // drawLandmarks and cancelled by drawCenterIcon.
        rotateAngle = 0;
        // The timer never finishes on its own. Each 50 ms tick adds 10 degrees while native is
        // ready, so a full turn takes 36 ticks.
        FrameTimer.getInstance().start(Integer.MAX_VALUE, 50, new FrameTimer.FrameCallback() {
            @Override
            public void onTick(long deltaMicros) {
                // Ticks that arrive while native is not ready leave both the angle and the drawing
                // unchanged.
                if (FaceDetectManager.getInstance().isNativeReady()) {
                    rotateAngle += 10;
                    // For example, 350 plus 10 gives 360, which wraps to 0.
                    if (rotateAngle >= 360) {
                        rotateAngle = rotateAngle % 360;
                    }
                    invalidate();
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }


    public void drawLandmarks(Canvas canvas) {
        // The points and the detecting timer run only while FaceDetectManager reports detecting.
        if (FaceDetectManager.getInstance().isDetecting()) {
            if (landmarks != null) {
                // When scale is 1 and baseSurface.centerX is half its width, the added terms
                // cancel to zero and each point draws at its stored coordinates.
                for (int i = 0; i < landmarks.length; i += 2) {
                    // Landmarks already hold view coordinates from convertLandmarks; this step
                    // applies the surface's current zoom and pan.
                    canvas.drawPoint((int) (baseSurface.scale * landmarks[i] + (baseSurface.centerX - (baseSurface.getWidth() - baseSurface.offsetX * 2f) / 2 * baseSurface.scale) - baseSurface.offsetX * baseSurface.scale),
                            (int) (baseSurface.scale * landmarks[i + 1] + (baseSurface.centerY - (baseSurface.getHeight() - baseSurface.offsetY * 2f) / 2 * baseSurface.scale) - baseSurface.offsetY * baseSurface.scale), paint);
                }
            }
            // Every draw while detecting restarts this timer. The detecting flag clears 500 ms
            // after the last such draw.
            FrameTimer.getInstance().start(500, 500, new FrameTimer.FrameCallback() {
                @Override
                public void onTick(long deltaMicros) {
                }

                @Override
                public void onFinish() {
                    FaceDetectManager.getInstance().setDetecting(false);
                    invalidate();
                }
            });
        }
    }


    public void drawFaceRegions(Canvas canvas) {
        // With no faces, the previous regions list is kept unchanged.
        if (faceInfos != null && faceInfos.size() > 0) {
            // Regions are rebuilt on every draw, so hit testing always matches the last frame
            // drawn.
            regions = new ArrayList<>();
            // Dashes are 20 px long with 10 px gaps. The effect is removed after the loop, so
            // later drawing with the shared paint is solid.
            paint.setPathEffect(new DashPathEffect(new float[]{20, 10}, 0));
            for (int i = 0; i < faceInfos.size(); i++) {
                if (faceInfos.get(i) != null && faceInfos.get(i).getRectF() != null) {
                    RegionBean regionBean = new RegionBean();
                    RectF face = faceInfos.get(i).getRectF();
                    // Stored rects exclude the letterbox offsets, so the offsets are added here to
                    // get view coordinates.
                    RectF rectF = new RectF(face.left + baseSurface.offsetX, face.top  + baseSurface.offsetY, face.right  + baseSurface.offsetX, face.bottom  + baseSurface.offsetY);
                    Path path = new Path();
                    path.moveTo(rectF.left, rectF.top);
                    path.lineTo(rectF.right, rectF.top);
                    path.lineTo(rectF.right, rectF.bottom);
                    path.lineTo(rectF.left, rectF.bottom);
                    path.close();
                    // The clip rect keeps each hit region inside the view bounds.
                    Region region = new Region(new Rect(0, 0, getWidth(), getHeight()));
                    region.setPath(path, region);
                    // Boxes are drawn only when there are several faces to choose from in offline
                    // mode.
                    if (faceInfos.size() > 1 && FaceDetectManager.getInstance().isOfflineMode()) {
                        canvas.drawRect(rectF, paint);
                    }
                    regionBean.setRectF(rectF);
                    regionBean.setRegion(region);
                    // A face wider than a third of the surface gets 1.2. Otherwise zoom is surface
                    // width / (3 * face width), capped at 3. For example, 1080 / (3 * 180) = 2.0.
                    if (baseSurface.getWidth() / (rectF.right - rectF.left) < 3) {
                        regionBean.setScale(1.2f);
                    } else {
                        // A zero-width rect makes the ratio infinite, which fails the test above
                        // and yields the cap of 3.
                        regionBean.setScale(Math.min(baseSurface.getWidth() / (rectF.right - rectF.left) / 3, 3f));
                    }
                    regions.add(regionBean);

                    // The first region computed for a face is kept; later draws do not replace it.
                    if (faceInfos.get(i).getRegionBean() == null) {
                        faceInfos.get(i).setRegionBean(regionBean);
                    }
                }
            }
            paint.setPathEffect(null);
        }
    }

    public void drawCenterIcon(Canvas canvas) {
        // The locator needs a position even before any touch.
        if (touchCenter == null) {
            touchCenter = new Point(getWidth() / 2, getHeight() / 2);
        }
        // Runs only while morphing, and only once the locator icon has been decoded.
        if (FaceDetectManager.getInstance().isMorphActive() && localizeBitmap != null) {
            Rect rect = new Rect(0, 0, getWidth(), getHeight());
            // Half-transparent black dims the whole view behind the icons.
            paint.setColor(Color.parseColor("#80000000"));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(rect, paint);
            // Switches the shared paint back to stroke and to the accent colour used by the
            // landmarks and the boxes.
            paint.setStyle(Paint.Style.STROKE);

            paint.setColor(Color.parseColor("#505EFF"));
            if (!FaceDetectManager.getInstance().isNativeReady()) {
                // The locator icon is centred on touchCenter.
                canvas.drawBitmap(localizeBitmap, touchCenter.x - localizeBitmap.getWidth() / 2f, touchCenter.y - localizeBitmap.getHeight() / 2f, paint);
                // While locating, any running timer is stopped, which also halts the rotation.
                FrameTimer.getInstance().cancel();
            } else {
                canvas.drawBitmap(hintBitmap, touchCenter.x - hintBitmap.getWidth() / 2f, touchCenter.y - hintBitmap.getHeight() / 2f, paint);
                // The rotating icon circles with radius 20 around a point 80 px right of and 80 px
                // below the touch center.
                int offsetX = touchCenter.x - rotateBitmap.getWidth() / 2 + 80 - (int) (20 * Math.sin(rotateAngle * Math.PI / 180));
                int offsetY = touchCenter.y - rotateBitmap.getHeight() / 2 + 80 - (int) (20 * Math.cos(rotateAngle * Math.PI / 180));
                // Example: angle 0 puts the icon 80 px right of and 60 px (80 - 20) below its
                // centred spot; angle 90 puts it 60 px right of and 80 px below it.
                canvas.drawBitmap(rotateBitmap, offsetX, offsetY, paint);
            }
        }
    }

    public void updateDetectBitmap(float x, float y) {
        // Crops are made only during morph or offline face picking; otherwise detectBitmap and the
        // center are left alone.
        if (FaceDetectManager.getInstance().isMorphActive() || FaceDetectManager.getInstance().isOfflineMode()) {
            // These are bitmap pixels per view pixel, used to widen sampleRadius into bitmap
            // space.
            float widthScale = EditManager.getInstance().getCurBitmap().getWidth() / ((float) getWidth() - baseSurface.offsetX * 2);
            float heightScale = EditManager.getInstance().getCurBitmap().getHeight() / ((float) getHeight() - baseSurface.offsetY * 2);
            // Example: a 2160 px wide current bitmap in a 1080 px content width with offsetX 0
            // gives widthScale 2, and a tap at x 540 maps to xOffset 1080. With sampleRadius 200
            // and scale 1, the origin moves to 680 and the crop is 800 wide, centred back at 1080.
            int xOffset = (int) ((x - baseSurface.offsetX) / ((float) getWidth() - baseSurface.offsetX * 2) * EditManager.getInstance().getCurBitmap().getWidth());
            int yOffset = (int) ((y - baseSurface.offsetY) / ((float) getHeight() - baseSurface.offsetY * 2) * EditManager.getInstance().getCurBitmap().getHeight());
            // The crop origin is moved up and left by the radius over the zoom, half the crop size
            // below, and clamped at 0.
            if (xOffset - sampleRadius / baseSurface.scale * widthScale >= 0) {
                xOffset -= sampleRadius / baseSurface.scale * widthScale;
            } else {
                xOffset = 0;
            }
            if (yOffset - sampleRadius / baseSurface.scale * heightScale >= 0) {
                yOffset -= sampleRadius / baseSurface.scale * heightScale;
            } else {
                yOffset = 0;
            }
            // A tap beyond the right or bottom edge clamps to that edge. This leaves a zero-size
            // crop, which is skipped below.
            if (xOffset > EditManager.getInstance().getCurBitmap().getWidth()) {
                xOffset = EditManager.getInstance().getCurBitmap().getWidth();
            }
            if (yOffset > EditManager.getInstance().getCurBitmap().getHeight()) {
                yOffset = EditManager.getInstance().getCurBitmap().getHeight();
            }
            // Crop size is twice the radius divided by the zoom, converted to bitmap pixels and
            // truncated to int twice.
            int width = (int) ((int) (sampleRadius * 2 / baseSurface.scale) * EditManager.getInstance().getCurBitmap().getWidth() / ((float) getWidth() - baseSurface.offsetX * 2));
            int height = (int) ((int) (sampleRadius * 2 / baseSurface.scale) * EditManager.getInstance().getCurBitmap().getHeight() / ((float) getHeight() - baseSurface.offsetY * 2));
            int maxWidth = EditManager.getInstance().getCurBitmap().getWidth() - xOffset;
            int maxHeight = EditManager.getInstance().getCurBitmap().getHeight() - yOffset;
            // Crops extending past the bitmap are trimmed to its right and bottom edges.
            if ((xOffset + width) > EditManager.getInstance().getCurBitmap().getWidth()) {
                width = maxWidth;
            }
            if ((yOffset + height) > EditManager.getInstance().getCurBitmap().getHeight()) {
                height = maxHeight;
            }
            // createBitmap needs a positive size, so a zero or negative crop keeps the previous
            // detectBitmap and center.
            if (width > 0 && height > 0) {
                // The center is stored in bitmap pixels: the middle of the crop.
                getDetectOnlineCenter().set(width / 2 + xOffset, height / 2 + yOffset);
                invalidate();
                detectBitmap = Bitmap.createBitmap(EditManager.getInstance().getCurBitmap(),xOffset , yOffset , width, height);
            }
        }
    }

    public boolean onRegionTouched(FaceEditActivity activity, float x, float y) {
        // Outside offline mode nothing is picked and true is returned, so pressAt goes on to the
        // locator test.
        if (FaceDetectManager.getInstance().isOfflineMode()) {
            if (regions != null) {
                for (int i = 0; i < regions.size(); i++) {
                    RegionBean region = regions.get(i);
                    // Touch coordinates are truncated to ints for the region test, and the first
                    // region in list order that contains the point wins.
                    if (region.getRegion().contains((int) x, (int) y)) {
                        // The static index is set before focusOnRegion, which reads it to select
                        // this face.
                        BaseTextureView.sInstanceCount = i;
                        if (faceInfos != null && faceInfos.size() > i && faceInfos.get(i) != null && faceInfos.get(i).getFaceInfos() != null) {
                            // The sample radius is 1.5 times half the face width; a 200 px face
                            // gives 150.
                            sampleRadius = (int) (region.getRectF().width() / 2 * 1.5f);
                            focusOnRegion(activity, region.getRectF().centerX(), region.getRectF().centerY());
                        } else {
                            sampleRadius = (int) (region.getRectF().width() / 2 * 1.5f);
                            focusOnRegion(activity, region.getRectF().centerX(), region.getRectF().centerY());
                        }
                        // Called after the face is selected and before the surface is moved.
                        activity.resetMultiFaceView();
                        // Pans so the face center moves to the surface center, scaled by the
                        // region zoom, then applies that zoom.
                        baseSurface.translate(((baseSurface.getWidth() / 2f) - region.getRectF().centerX()) * region.getScale() / 1.0f, ((baseSurface.getHeight() / 2f) - region.getRectF().centerY()) * region.getScale() / 1.0f);

                        // Example: on a 1080 by 1920 surface, a face centred at (340, 700) with
                        // scale 2 pans by (400, 520) and then zooms to 2.
                        baseSurface.applyScale(region.getScale() / 1.0f);
                        // Leaving offline mode makes later presses skip face picking.
                        FaceDetectManager.getInstance().setOfflineMode(false);
                        this.invalidate();
                        // A picked face consumes the press and reports false.
                        return false;
                    }
                }
            } else {
                // Before the first draw there are no regions, so no face can be picked.
                return false;
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An exception thrown while drawing is logged, not rethrown, so a failing step skips the
        // rest of that frame.
        try {
            canvas.drawColor(Color.TRANSPARENT);
            drawLandmarks(canvas);

            drawFaceRegions(canvas);

            drawCenterIcon(canvas);

            // Runs after drawFaceRegions, so a single face's region bean already exists on the
            // first frame.
            applyInitialFocus();
        } catch (Exception e) {
            Log.e("GLBaseFaceTouchView", "onDraw: ", e);
        }
    }

    // 将landmark坐标从bitmap坐标换算为本View的坐标
    public float[] convertLandmarks(float[] scaleLandmarks) {
        // Values are read as (x, y) pairs and the array is changed in place. Each value is scaled
        // to the view and shifted by the offset, with the result rounded.
        for (int i = 0; i < scaleLandmarks.length; i += 2) {
            // Example: a 2160 px wide bitmap shown in 1080 px with offsetX 0 halves x, so 1001
            // becomes round(500.5) = 501. The array needs an even length, since each step reads i
            // + 1.
            scaleLandmarks[i] = (int) (Math.round(scaleLandmarks[i] * ((getWidth() - baseSurface.offsetX * 2f) / (float) baseSurface.bitmapWidth)) + baseSurface.offsetX);
            scaleLandmarks[i + 1] = (int) (Math.round(scaleLandmarks[i + 1] * ((getHeight() - baseSurface.offsetY * 2f) / (float) baseSurface.bitmapHeight)) + baseSurface.offsetY);
        }
        return scaleLandmarks;
    }

    public void initView() {
        // Clears the will-not-draw flag so that this layout's onDraw is called.
        setWillNotDraw(false);
        paint = new Paint();
        // The 6 px stroke sets the size of both the landmark dots and the dashed boxes.
        paint.setStrokeWidth(6);
        paint.setColor(Color.parseColor("#505EFF"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFilterBitmap(true);

        // The three icons are decoded once per view and are not recycled here.
        localizeBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.face_localization_step1_icon);
        rotateBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.portrait_hint_icon2);
        hintBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.portrait_hint_icon);
        // Posted so that width and height are read after layout.
        post(() -> {
            centerX = getWidth() / 2f;
            centerY = getHeight() / 2f;
        });
    }

    public void setActivity(FaceEditActivity activity) {
        this.activity = activity;
    }

    public void setDetectOnlineCenter(Point detectOnlineCenter) {
        this.detectOnlineCenter = detectOnlineCenter;
    }

    public void setFaces(List<FaceInfoBean> faceInfos) {
        this.faceInfos = faceInfos;
        // A null list throws here, and entries without a rect are skipped.
        for (FaceInfoBean faceInfoBean : faceInfos) {
            if (faceInfoBean.getRectF() != null) {
                RectF reactF = faceInfoBean.getRectF();
                // The bean's own RectF object is rescaled in place and then set back on the bean.
                scaleRectToView(reactF);
                faceInfoBean.setRectF(reactF);
            }
        }
        // Lists with more than one face keep whatever landmarks were set before.
        if (faceInfos.size() == 1) {
            // Landmarks are set only for a single face. The clone keeps the in-place conversion
            // from altering the bean's array.
            setLandmark(faceInfos.get(0).getFaceInfos().clone());
        }
        invalidate();
    }

    public void setLandmark(float[] landmarks) {
        // Converts the given array in place and keeps a reference to it.
        convertLandmarks(landmarks);
        this.landmarks = landmarks;
    }

    public void applyInitialFocus() {
        // 单人脸时首次自动聚焦到该人脸区域
        if (faceInfos != null) {
            // Regions are attached during drawFaceRegions, so focus applies on the first draw that
            // has one. The flag limits it to once.
            if (faceInfos.size() == 1 && !initialized) {
                // Waits until drawFaceRegions has attached a region bean; until then, each draw
                // retries.
                if (faceInfos.get(0).getRegionBean() != null) {
                    initialized = true;
                    RegionBean region = faceInfos.get(0).getRegionBean();
                    baseSurface.translate(((baseSurface.getWidth() / 2f) - region.getRectF().centerX()) * region.getScale() / 1.0f, ((baseSurface.getHeight() / 2f) - region.getRectF().centerY()) * region.getScale() / 1.0f);

                    // Unlike a tap, this zoom is capped at 3, while the pan uses the uncapped
                    // scale.
                    baseSurface.applyScale(Math.min(region.getScale() / 1.0f, 3f));
                }
            }
        }
    }

    public void focusOnRegion(FaceEditActivity activity, float x, float y) {
        // Clearing the detecting flag first stops drawLandmarks from drawing points and restarting
        // its timer.
        FaceDetectManager.getInstance().setDetecting(false);
        updateDetectBitmap(x, y);
        // The face is selected only if a crop was produced, now or on an earlier call.
        if (getDetectBitmap() != null) {
            // sInstanceCount holds the index that onRegionTouched set just before this call.
            activity.selectFace(BaseTextureView.sInstanceCount);
        }
    }

    public void setFaceInfoBeanList(List<FaceInfoBean> list) {
    }

}
