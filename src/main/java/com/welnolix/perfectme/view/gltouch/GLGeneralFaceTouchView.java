/*
 * Draws an overlay above the photo texture for picking a face to edit: landmark dots, dashed boxes
 * around detected faces, and a dimmed layer with a centre marker the user can drag. setFaces maps
 * the face boxes into view coordinates. Each onDraw then rebuilds the tappable regions from them,
 * after which autoCenterSingleFace can zoom onto a lone face. In offline mode a tap inside a
 * region crops the matching part of the current bitmap (updateDetectBitmap), asks the activity to
 * select that face, and pans and zooms baseSurface onto it. Mode flags are read from the shared
 * FaceDetectManager singleton, and bitmaps from EditManager.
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

import com.welnolix.perfectme.activity.gledit.GLFaceGeneralActivity;
import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.bean.RegionBean;
import com.welnolix.perfectme.data.EditManager;
import com.welnolix.perfectme.view.texture.BaseTextureView;
import com.cerdillac.phototool.R;

import app.bitmap.FrameTimer;
import app.bitmap.MathUtil;
import app.face.FaceDetectManager;
import prilaren.com.pack.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GLGeneralFaceTouchView extends TouchGestureLayout {
    private Bitmap localizationBitmap;
    private Bitmap hintBitmap;
    private Bitmap rotateHintBitmap;
    private Bitmap detectBitmap;
    /**
     * Centre of the last crop, in bitmap pixels rather than view pixels; set by
     * updateDetectBitmap.
     */
    private Point detectOnlineCenter;
    /**
     * Marker position in view coordinates; created lazily at the view centre and moved only by
     * drags that began on the marker.
     */
    public Point center;
    public List<FaceInfoBean> faces;
    /**
     * Tappable face areas in view coordinates, rebuilt on every drawFaceRegions call;
     * handleRegionTouch picks by index in this list.
     */
    public List<RegionBean> regions;
    /**
     * True when the current press landed within half the localization icon's width of center,
     * which lets dragTo move the marker.
     */
    private boolean touchingCenter;
    /**
     * Degrees in 0..359, advanced by the timer started in getRotateAngle and used to orbit the
     * rotating hint icon.
     */
    private int rotateAngle; // 旋转角度
    /**
     * Half-size of the crop in view pixels at zoom 1; handleRegionTouch resets it to 0.75 of the
     * tapped box width, e.g. a 200 px wide box gives 150.
     */
    private int detectRadius = 200; // 检测半径

    /**
     * Landmark x,y pairs already mapped into view coordinates by mapLandmarkToView.
     */
    public float[] landmark;

    private Paint paint;
    /**
     * Set once the lone face has been centred; nothing in this class clears it, so the auto zoom
     * runs at most once per view.
     */
    private boolean autoCentered;
    private GLFaceGeneralActivity activity;

    public GLGeneralFaceTouchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();

    }

    /**
     * 要和TextureView 的大小保持一致
     *
     * @param rect
     * @return
     */
    private RectF scaleRectToView(RectF rect) {
        // The box is scaled only while FaceDetectManager reports its data as not ready; otherwise
        // it is returned unchanged. The rect is changed in place. Example: a view 1080 wide with
        // offsetX 0 and a detect bitmap 540 wide gives a factor of 2, so a left edge of 100
        // becomes 200.
        if (!FaceDetectManager.getInstance().isDataReady()) {
            rect.left = Math.round(rect.left * ((getWidth() - baseSurface.offsetX * 2) / EditManager.getInstance().getDetectBitmap().getWidth()));
            rect.right = Math.round(rect.right * ((getWidth() - baseSurface.offsetX * 2) / EditManager.getInstance().getDetectBitmap().getWidth()));
            rect.top = Math.round(rect.top * ((getHeight() - baseSurface.offsetY * 2) / EditManager.getInstance().getDetectBitmap().getHeight()));
            rect.bottom = Math.round(rect.bottom * ((getHeight() - baseSurface.offsetY * 2) / EditManager.getInstance().getDetectBitmap().getHeight()));

        }

        return rect;
    }


    @Override
    protected boolean pressAt(float x, float y) {
        // In offline mode handleRegionTouch always returns false, so every press there ends here
        // whether or not a face was hit.
        if (!handleRegionTouch(activity, x, y)) {
            return false;
        }

        if (center == null) center = new Point(getWidth() / 2, getHeight() / 2);
        // The hit test uses half the icon width as a circle radius around the marker centre.
        touchingCenter = MathUtil.distance(new PointF(x, y), new PointF(center.x, center.y)) < localizationBitmap.getWidth() / 2f;

        // The press is claimed only while native detection is not ready, which is when the
        // draggable localization icon is shown.
        return !FaceDetectManager.getInstance().isNativeReady();
    }

    @Override
    protected void dragTo(float x, float y) {
        // Creates the marker at the drag point if no press has created it yet.
        if (center == null) center = new Point((int) x, (int) y);
        if (touchingCenter) center.set((int) x, (int) y);

        invalidate();
    }

    @Override
    protected void pinchTo(MotionEvent event) {

    }

    @Override
    protected void releaseAt(float x, float y) {

    }

    @Override
    protected boolean shouldStartPinch(MotionEvent event) {

        // Pinch zoom is allowed only outside offline face picking, so taps on face boxes are not
        // turned into zooms.
        return !FaceDetectManager.getInstance().isOfflineMode();
    }

    @Override
    protected boolean shouldEndPinch(MotionEvent event) {
        return !FaceDetectManager.getInstance().isOfflineMode();
    }


    public GLFaceGeneralActivity getActivity() {
        return activity;
    }

    public Bitmap getDetectBitmap() {
        return detectBitmap;
    }

    public Point getDetectOnlineCenter() {
        // Lazily creates a point at (0,0) so callers never receive null.
        if (detectOnlineCenter == null) {
            setDetectOnlineCenter(new Point());
        }
        return detectOnlineCenter;
    }


    public float[] getLandmark() {
        return landmark;
    }

    /**
     * Despite the name, this returns nothing: it resets the angle and starts an effectively
     * endless timer that adds 10 degrees per tick. Angles only advance while native detection is
     * ready. Example: 350 + 10 = 360 wraps to 0.
     */
    public void getRotateAngle() {
        rotateAngle = 0;
        FrameTimer.getInstance().start(Integer.MAX_VALUE, 50, new FrameTimer.FrameCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onTick(long stamp) {
                if (FaceDetectManager.getInstance().isNativeReady()) {
                    rotateAngle = rotateAngle + 10;
                    if (rotateAngle >= 360) {
                        rotateAngle = rotateAngle % 360;
                    }
                    invalidate();
                }

            }
        });
    }

    //绘制关键点
    public void drawLandmarks(Canvas canvas) {
        // Landmarks are drawn only while FaceDetectManager reports detecting.
        if (FaceDetectManager.getInstance().isDetecting()) {
            if (landmark != null) {
                for (int i = 0; i < landmark.length; i += 2) {
                    // Applies baseSurface's zoom and centre to each stored view point. The image
                    // area (size minus both offsets) is scaled about centerX and centerY, then the
                    // scaled offset is subtracted.
                    float offX = landmark[i] * baseSurface.scale + (baseSurface.centerX - (baseSurface.getWidth() - baseSurface.offsetX * 2) / 2 * baseSurface.scale) - baseSurface.offsetX * baseSurface.scale;
                    float offY = landmark[i + 1] * baseSurface.scale + (baseSurface.centerY - (baseSurface.getHeight() - baseSurface.offsetY * 2) / 2 * baseSurface.scale) - baseSurface.offsetY * baseSurface.scale;

                    canvas.drawPoint((int) offX, (int) offY, paint);
                }
            }
            // Each pass through here starts a single 500-interval timer whose finish clears the
            // detecting flag and redraws, so the dots disappear after that delay.
            FrameTimer.getInstance().start(500, 500, new FrameTimer.FrameCallback() {

                @Override
                public void onFinish() {
                    FaceDetectManager.getInstance().setDetecting(false);
                    invalidate();
                }

                @Override
                public void onTick(long stamp) {

                }
            });

        }
    }

    //绘制人脸区域
    public void drawFaceRegions(Canvas canvas) {
        if (faces != null && faces.size() > 0) {
            // Regions are rebuilt from scratch each frame, so they follow changes to faces; faces
            // with a null entry or box are skipped.
            regions = new ArrayList<>();
            paint.setPathEffect(new DashPathEffect(new float[]{20, 10}, 0));
            for (int i = 0; i < faces.size(); i++) {
                if (faces.get(i) == null || faces.get(i).getRectF() == null) {
                    continue;
                }

                RegionBean regionBean = new RegionBean();
                //人脸区域
                RectF pRectF = faces.get(i).getRectF();

                // Face boxes are stored relative to the image area, so the letterbox offsets are
                // added to get view coordinates.
                RectF regionRect = new RectF(pRectF.left + baseSurface.offsetX, pRectF.top + baseSurface.offsetY, pRectF.right + baseSurface.offsetX, pRectF.bottom + baseSurface.offsetY);

                Path path = new Path();
                path.moveTo(regionRect.left, regionRect.top);
                path.lineTo(regionRect.right, regionRect.top);
                path.lineTo(regionRect.right, regionRect.bottom);
                path.lineTo(regionRect.left, regionRect.bottom);
                path.close();
                // The Region is clipped to the view bounds, so taps are tested only against the
                // visible part of the box.
                Region region = new Region(new Rect(0, 0, getWidth(), getHeight()));
                region.setPath(path, region);

                //只有两张脸或以上，且为离线模式下才绘制人脸区域框
                if (faces.size() > 1 && FaceDetectManager.getInstance().isOfflineMode()) {
                    canvas.drawRect(regionRect, paint);
                }
                regionBean.setRectF(regionRect);
                regionBean.setRegion(region);

                //预设一个截取人脸之后的缩放倍数
                if (baseSurface.getWidth() / (regionRect.right - regionRect.left) < 3) {
                    regionBean.setScale(1.2f);
                } else {
                    regionBean.setScale(Math.min((baseSurface.getWidth() / (regionRect.right - regionRect.left)) / 3f, 3));
                }

                regions.add(regionBean);
                // Only the first RegionBean built for a face is kept on it, so
                // autoCenterSingleFace uses the values from the first frame that drew it.
                if (faces.get(i).getRegionBean() == null) {
                    faces.get(i).setRegionBean(regionBean);
                }
            }

            // Clears the dash effect so later drawing with the shared paint is solid.
            paint.setPathEffect(null);
        }
    }

    //绘制检测中心点
    public void drawCenterHint(Canvas canvas) {
        // Sets the marker position even when the hint is not drawn, so pressAt and dragTo start
        // from the view centre.
        if (center == null) center = new Point(getWidth() / 2, getHeight() / 2);
        if (!FaceDetectManager.getInstance().isMorphActive()) return;  // 非变形模式
        if (localizationBitmap == null) return;

        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        // Dims the whole view with half-transparent black, then restores the stroke style and
        // accent colour that the shared paint uses elsewhere.
        paint.setColor(Color.parseColor("#80000000"));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#505EFF"));
        if (!FaceDetectManager.getInstance().isNativeReady()) {
            canvas.drawBitmap(localizationBitmap, center.x - localizationBitmap.getWidth() / 2f, center.y - localizationBitmap.getHeight() / 2f, paint);
            // Stops the shared FrameTimer while the static localization icon is shown, which also
            // halts the rotation started by getRotateAngle.
            FrameTimer.getInstance().cancel();

        } else {
            canvas.drawBitmap(hintBitmap, center.x - hintBitmap.getWidth() / 2f, center.y - hintBitmap.getHeight() / 2f, paint);

            // The rotating icon sits 80 px right of and 80 px below the marker centre, and circles
            // that point at radius 20. Example: at 0 degrees the x shift is 0 and the y shift is
            // -20; at 90 degrees the x shift is -20 and the y shift is 0.
            int l = center.x - rotateHintBitmap.getWidth() / 2 + 80 - (int) (Math.sin(rotateAngle * Math.PI / 180) * 20);
            int t = center.y - rotateHintBitmap.getHeight() / 2 + 80 - (int) (Math.cos(rotateAngle * Math.PI / 180) * 20);
            canvas.drawBitmap(rotateHintBitmap, l, t, paint);
        }
    }

    public void updateDetectBitmap(float x, float y) {
        // Cropping runs only in morph or offline mode; in any other mode detectBitmap keeps its
        // previous value.
        if (FaceDetectManager.getInstance().isMorphActive() || FaceDetectManager.getInstance().isOfflineMode()) {

            // sx and sy are bitmap pixels per view pixel inside the image area (view size minus
            // both letterbox offsets).
            float sx = EditManager.getInstance().getCurBitmap().getWidth() / (getWidth() - baseSurface.offsetX * 2f);
            float sy = EditManager.getInstance().getCurBitmap().getHeight() / (getHeight() - baseSurface.offsetY * 2f);

            // Maps the touch point into bitmap pixels. Example: bitmap 2000 wide, image area 1000
            // wide, offset 0, x = 100 gives cx = 200.
            int cx = (int) ((x - baseSurface.offsetX) / (getWidth() - baseSurface.offsetX * 2f) * EditManager.getInstance().getCurBitmap().getWidth());
            int cy = (int) ((y - baseSurface.offsetY) / (getHeight() - baseSurface.offsetY * 2f) * EditManager.getInstance().getCurBitmap().getHeight());

            // The radius is divided by the current zoom, so the crop covers the same on-screen
            // area at any zoom. Continuing the example at zoom 1 with radius 200: left = 200 - 400
            // = -200, which the clamp below raises to 0.
            int left = (int) (cx - detectRadius / baseSurface.scale * sx);
            int top = (int) (cy - detectRadius / baseSurface.scale * sy);

            if (left < 0) {
                left = 0;
            }
            if (left > EditManager.getInstance().getCurBitmap().getWidth()) {
                left = EditManager.getInstance().getCurBitmap().getWidth();
            }
            if (top < 0) {
                top = 0;
            }
            if (top > EditManager.getInstance().getCurBitmap().getHeight()) {
                top = EditManager.getInstance().getCurBitmap().getHeight();
            }
            // The crop is twice the radius at zoom 1, converted to bitmap pixels (400 × 2 = 800 in
            // the example), then trimmed so it never passes the right or bottom edge.
            int width = (int) ((detectRadius * 2) / baseSurface.scale);
            int height = (int) ((detectRadius * 2) / baseSurface.scale);
            width = (int) (width * EditManager.getInstance().getCurBitmap().getWidth() / (getWidth() - baseSurface.offsetX * 2f));
            height = (int) (height * EditManager.getInstance().getCurBitmap().getHeight() / (getHeight() - baseSurface.offsetY * 2f));

            if (width + left > EditManager.getInstance().getCurBitmap().getWidth()) {
                width = EditManager.getInstance().getCurBitmap().getWidth() - left;
            }

            if (height + top > EditManager.getInstance().getCurBitmap().getHeight()) {
                height = EditManager.getInstance().getCurBitmap().getHeight() - top;
            }

            // A crop with no area is skipped. Otherwise the crop centre is stored in bitmap pixels
            // (400 in the example) before the copy, so the centre is updated even if the copy
            // fails.
            if (width > 0 && height > 0) {
                getDetectOnlineCenter().set(width / 2 + left, height / 2 + top);
                invalidate();
                try {
                    detectBitmap = Bitmap.createBitmap(EditManager.getInstance().getCurBitmap(), left, top, width, height);
                } catch (Throwable e) {
                    // Any failure while copying, such as running out of memory, only shows a toast
                    // and leaves the previous detectBitmap in place.
                    ToastUtil.showResource(R.string.Memory_Insufficient);
                }
            }
        }
    }

    public boolean handleRegionTouch(GLFaceGeneralActivity mGlFaceGeneralActivity, float x, float y) {
        //非离线模式下不处理人脸区域点击
        if (!FaceDetectManager.getInstance().isOfflineMode()) {
            // Outside offline mode the touch is passed on by returning true.
            return true;
        }

        if (regions != null) {
            for (int i = 0; i < regions.size(); i++) {
                RegionBean regionBean = regions.get(i);
                // The first region in list order that contains the point wins; its index becomes
                // the selected face number shared through BaseTextureView.sInstanceCount.
                if (regionBean.getRegion().contains((int) x, (int) y)) {
                    BaseTextureView.sInstanceCount = i;
                    if (faces != null && faces.size() > i && faces.get(i) != null && faces.get(i).getFaceInfos() != null) {
                        detectRadius = (int) (regionBean.getRectF().width() / 2 * 1.5f);
                        locateFace(mGlFaceGeneralActivity, regionBean.getRectF().centerX(), regionBean.getRectF().centerY());
                    } else {
                        detectRadius = (int) (regionBean.getRectF().width() / 2 * 1.5f);
                        locateFace(mGlFaceGeneralActivity, regionBean.getRectF().centerX(), regionBean.getRectF().centerY());
                    }
                    // 切换人脸时，先恢复之前的状态
                    mGlFaceGeneralActivity.resetFaceState();
                    //人脸居中效果
                    baseSurface.translate(((baseSurface.getWidth() / 2f) - regionBean.getRectF().centerX()) * regionBean.getScale() / 1.0f, ((baseSurface.getHeight() / 2f) - regionBean.getRectF().centerY()) * regionBean.getScale() / 1.0f);
                    baseSurface.applyScale(regionBean.getScale() / 1.0f);

                    //关闭离线模式
                    FaceDetectManager.getInstance().setOfflineMode(false);
                    invalidate();
                    break;
                }
            }
        }

        // In offline mode the result is false whether or not a region was hit.
        return false;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Logs the view size on every frame.
            Log.e("GLGeneralFaceTouchView", "onDraw: " + getWidth() + "/" + getHeight());
            canvas.drawColor(Color.TRANSPARENT);
            // The order matters: drawFaceRegions creates the RegionBean that autoCenterSingleFace
            // needs, and the dim overlay from drawCenterHint covers the dots and boxes drawn
            // before it.
            drawLandmarks(canvas);
            drawFaceRegions(canvas);
            drawCenterHint(canvas);
            autoCenterSingleFace();


        } catch (Exception e) {
            Log.e("GLGeneralFaceTouchView", "onDraw: ", e);
        }

    }


    /**
     * 将人脸关键点坐标 坐标系转换为和TextureView的大小保持一致
     *
     * @param landmark
     */
    public float[] mapLandmarkToView(float[] landmark) {

        // Converts bitmap pixels to view pixels in place and truncates the results to whole
        // numbers. Example: view 1080 wide, offsetX 0, bitmapWidth 2160 gives x 500 → 250.
        for (int i = 0; i < landmark.length; i += 2) {
            landmark[i] = (int) (Math.round(landmark[i] * ((getWidth() - baseSurface.offsetX * 2) / baseSurface.bitmapWidth)) + baseSurface.offsetX);
            landmark[i + 1] = (int) (Math.round(landmark[i + 1] * ((getHeight() - baseSurface.offsetY * 2) / baseSurface.bitmapHeight)) + baseSurface.offsetY);//加上脸在y轴上的偏移
        }

        return landmark;
    }


    public void initView() {
        // Without this, onDraw is not called for this layout.
        setWillNotDraw(false);

        paint = new Paint();
        paint.setStrokeWidth(6);
        paint.setColor(Color.parseColor("#505EFF"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFilterBitmap(true);
        localizationBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.face_localization_step1_icon);
        rotateHintBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.portrait_hint_icon2);
        hintBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.portrait_hint_icon);

        post(() -> {
            int TextureViewWidth = getWidth();
            int TextureViewHeight = getHeight();


        });

    }

    public void setActivity(GLFaceGeneralActivity activity) {
        this.activity = activity;
    }

    public void setDetectOnlineCenter(Point detectOnlineCenter) {
        this.detectOnlineCenter = detectOnlineCenter;
    }

    public void setFaceInfoBeanList(List<FaceInfoBean> faceInfos) {

    }

    public void setLandmark(float[] landmark) {
        // The array passed in is changed in place; setFaces passes a clone so the face's own
        // landmark data stays in bitmap coordinates.
        landmark = mapLandmarkToView(landmark);
        this.landmark = landmark;
    }

    public void setFaces(List<FaceInfoBean> faces) {
        // The list is kept by reference, and each face box is rescaled in place via
        // scaleRectToView.
        this.faces = faces;
        for (FaceInfoBean faceInfoBean : faces) {
            if (faceInfoBean.getRectF() != null) {
                RectF rectF = faceInfoBean.getRectF();
                scaleRectToView(rectF);
                faceInfoBean.setRectF(rectF);
            }
        }

        // Landmarks are stored only when exactly one face was found.
        if (faces.size() == 1) {
            this.setLandmark(faces.get(0).getFaceInfos().clone());
        }
        invalidate();
    }

    public void autoCenterSingleFace() {
        // 当只识别到一张人脸的时候自动缩放居中
        if (faces != null && faces.size() == 1 && !autoCentered) {
            // Waits until drawFaceRegions has given the face its RegionBean, so nothing happens
            // before the first draw.
            if (faces.get(0).getRegionBean() != null) {
                autoCentered = true;
                //单张人脸居中
                RegionBean regionBean = faces.get(0).getRegionBean();
                baseSurface.translate(((baseSurface.getWidth() / 2f) - regionBean.getRectF().centerX()) * regionBean.getScale() / 1.0f
                        , ((baseSurface.getHeight() / 2f) - regionBean.getRectF().centerY()) * regionBean.getScale() / 1.0f);
                // Uses the same pan as a tap in handleRegionTouch, with the zoom capped at 3.
                baseSurface.applyScale(Math.min(regionBean.getScale() / 1.0f, 3));
            }
        }
    }

    public void locateFace(GLFaceGeneralActivity mGlFaceGeneralActivity, float x, float y) {

        // Clears the detecting flag first, so landmark dots stop drawing while the new face is
        // located.
        FaceDetectManager.getInstance().setDetecting(false);

        //更新当前要检测的裁剪图
        updateDetectBitmap(x, y);
        // The check only tests for a non-null crop, which may be left over from an earlier call if
        // this crop was skipped or failed.
        if (getDetectBitmap() != null) {
            //  重新定位面部区域。
            mGlFaceGeneralActivity.selectFace(BaseTextureView.sInstanceCount);
        }
    }
}
