/*
 * Renders a face-reshape preview and final result on the GL thread of a texture view, warping a
 * mesh built from face landmarks and optionally running a lip brighten beauty pass through a lip
 * mask. updateFace turns one face's 72 detected points into a 92-point array, a TransformBean and
 * a lip mask, then postLandmarks hands them to the GL thread, where applyLandmarks either just
 * redraws or bakes the warp into a new texture that replaces textureId. redrawFaces rebuilds that
 * texture from the current edit bitmap by baking every other reshaped face first and leaving the
 * selected face live. onGlInitialized must create the renderers and framebuffers before any draw,
 * and processResult renders the final bitmap into EditManager.
 */
package com.welnolix.perfectme.view.texture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.bean.TransformBean;
import com.welnolix.perfectme.data.EditManager;
import com.welnolix.perfectme.data.FaceEnum;

import app.bitmap.BitmapUtils;
import app.bitmap.TransformUtil;
import app.face.reshape.FaceReshaper;

import prilaren.com.pack.opengl.core.FramebufferRenderer;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.video.gpuimage.GlUtil;
import app.media.core.filter.FaceRenderer;
import app.media.core.filter.FilterRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import prilaren.com.pack.util.ToastUtil;

public class FaceTextureView extends BaseTextureView {
    private Paint paint;
    private FaceRenderer renderer;
    /**
     * Built in updateFace from the extended landmarks; while null, applyLandmarks and
     * applyToTransform return at once and drawMesh uses zero rotation.
     */
    public TransformBean transformBean;
    /**
     * Face angle in degrees from FaceInfoBean, passed to FaceReshaper.reshapeFace.
     */
    private float angle;
    private List<FrameBuffer> fboList;
    /**
     * Target of the latest bake; its texture becomes textureId, so it is released only when
     * replaced or when redrawFaces reloads the bitmap.
     */
    private FrameBuffer landmarkFbo;
    private FrameBuffer resultFbo;
    private FilterRenderer filter;
    private FramebufferRenderer blendFilter;
    /**
     * Lip mask: black background with white lip polygons, at the reduced size chosen in initView.
     */
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    /**
     * -1 means no mask texture uploaded yet; ensureTextures loads one in that case.
     */
    private int maskTextureId = -1;

    public FaceTextureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    // 上嘴唇索引
    private int[] lipsUpperIndices = {58, 59, 60, 61, 62, 68, 67, 66};

    // 下嘴唇索引
    private int[] lipsLowerIndices = {58, 71, 70, 69, 62, 63, 64, 65};

    /**
     * Maps detect-bitmap landmark coordinates onto the mask by dividing both axes by the width
     * ratio; e.g. detect width 1200 and mask width 300 give 4, so point (600, 800) lands at (150,
     * 200). Reads faceBuffer, so updateFace must have filled it.
     */
    private Path getLipPath(int[] indices) {
        Path path = new Path();
        float scaleX = EditManager.getInstance().getDetectBitmap().getWidth() / (float) (maskBitmap.getWidth());
        path.moveTo(getPoint(faceBuffer, indices[0]).x / scaleX, getPoint(faceBuffer, indices[0]).y / scaleX);
        for (int i = 1; i < indices.length; i++) {
            path.lineTo(getPoint(faceBuffer, indices[i]).x / scaleX, getPoint(faceBuffer, indices[i]).y / scaleX);
        }
        path.close();
        return path;
    }

    /**
     * index counts points, so point i is read from floats 2i and 2i+1.
     */
    private static PointF getPoint(float[] points, int index) {
        return new PointF(points[index * 2], points[index * 2 + 1]);
    }

    private void initLipMask() {

        // Cleared first so the previous face's lips do not stay in the mask.
        maskBitmap.eraseColor(Color.BLACK);

        paint.setColor(Color.WHITE);

        Path upperLip = getLipPath(lipsUpperIndices);
        maskCanvas.drawPath(upperLip, paint);

        Path lowerLip = getLipPath(lipsLowerIndices);
        maskCanvas.drawPath(lowerLip, paint);
        // Uploads the finished mask; applyBeautyPass passes this id to the filter as its mask
        // input.
        maskTextureId = GlUtil.loadTexture(maskBitmap);
        Log.e("initLipRect", "ssss");
    }

    /**
     * Bakes the current warp into a new bitmap-sized framebuffer whose texture replaces textureId;
     * with lip brightening on, the source first goes through the beauty pass. The mesh is drawn
     * with the current transform, then again after reshapeFace adjusts a copy of faceBuffer and
     * the transform is updated without a frame.
     */
    private void applyLipEffect() {
        FrameBuffer previousFbo = landmarkFbo;
        landmarkFbo = new FrameBuffer();
        landmarkFbo.init(bitmapWidth, bitmapHeight);
        // Viewport matches the bitmap so the bake runs at full image resolution, not view size.
        GLES20.glViewport(0, 0, bitmapWidth, bitmapHeight);

        if (FaceEnum.RESHAPE_TYPE_INDEX_LIPS_BRIGHTEN.getValue() != 0) {
            //第一遍高清渲染

            FrameBuffer fboHD = new FrameBuffer();
            fboHD.init(bitmapWidth, bitmapHeight);
            GLES20.glViewport(0, 0, bitmapWidth, bitmapHeight);
            //绑定美颜的输入和输入 mask输入
            filter.bindInput(GlUtil.TARGET_ORIGIN);
            filter.setMaskUnit(GlUtil.TARGET_MASK);
            applyBeautyPass();
            fboHD.endRender();

            renderer.bindTarget(GlUtil.TARGET_ORIGIN);
            renderer.bindSource(GlUtil.TARGET_NONE);
            drawMesh(fboHD.getTexture());

            // Cloned so whatever reshapeFace writes lands in the copy and faceBuffer stays as
            // updateFace built it.
            float[] landmarkScaled = faceBuffer.clone();
            FaceReshaper.reshapeFace(landmarkScaled, angle, isActive);
            applyToTransform(landmarkScaled, false);
            renderer.bindTarget(GlUtil.TARGET_ORIGIN);
            renderer.bindSource(GlUtil.TARGET_NONE);
            drawMesh(fboHD.getTexture());
            fboHD.release();


        } else {
            renderer.bindTarget(GlUtil.TARGET_ORIGIN);
            renderer.bindSource(GlUtil.TARGET_NONE);
            drawMesh(textureId);

            float[] landmarkScaled = faceBuffer.clone();
            FaceReshaper.reshapeFace(landmarkScaled, angle, isActive);
            applyToTransform(landmarkScaled, false);
            renderer.bindTarget(GlUtil.TARGET_ORIGIN);
            renderer.bindSource(GlUtil.TARGET_NONE);
            drawMesh(textureId);
        }

        landmarkFbo.endRender();
        textureId = landmarkFbo.getTexture();
        // Released only after drawing, since the old textureId read above may be this
        // framebuffer's texture.
        if (previousFbo != null) previousFbo.release();

    }

    /**
     * A face counts as reshaped when any intensity leaves its neutral value: 0.5 for every slider
     * except lips brighten, whose neutral is 0. E.g. any other slider at 0.7 returns true at once;
     * an empty array returns false.
     */
    public boolean hasReshape(int position) {
        float[] faceProgresss = multiFaceBeans.get(position).getReshapeIntensitys();
        boolean removedProgress = false;
        for (int i = 0; i < faceProgresss.length; i++) {
            if ((faceProgresss[i] != 0.5f && i != FaceEnum.RESHAPE_TYPE_INDEX_LIPS_BRIGHTEN.ordinal())
                    || (faceProgresss[i] != 0f && i == FaceEnum.RESHAPE_TYPE_INDEX_LIPS_BRIGHTEN.ordinal())) {
                removedProgress = true;
                break;
            }
        }
        return removedProgress;
    }

    /**
     * renderer is created only in onGlInitialized, so null means GL setup has not run and the
     * callback fires with nothing rendered. Otherwise the output is drawn at bitmap size and read
     * back by getResult; the bitmap is stored, the callback run and resultFbo released only when
     * getResult returns non-null.
     */
    private void processResult(FinishCallback callback) {
        if (renderer == null) {
            callback.onFinish();
            return;
        }
        resultFbo = new FrameBuffer();

        // Lip branch: beauty pass into resultFbo, then the warped mesh drawn from that texture
        // into a second framebuffer.
        if (FaceEnum.RESHAPE_TYPE_INDEX_LIPS_BRIGHTEN.getValue() != 0) {
            resultFbo.init(bitmapWidth, bitmapHeight);
            GLES20.glViewport(0, 0, bitmapWidth, bitmapHeight);
            filter.bindInput(GlUtil.TARGET_ORIGIN);
            filter.setMaskUnit(GlUtil.TARGET_MASK);
            applyBeautyPass();
            resultFbo.endRender();


            FrameBuffer fboHD = new FrameBuffer();
            fboHD.init(bitmapWidth, bitmapHeight);
            GLES20.glViewport(0, 0, bitmapWidth, bitmapHeight);
            renderer.bindSource(GlUtil.TARGET_NONE);
            renderer.bindTarget(GlUtil.TARGET_ORIGIN);
            drawMesh(resultFbo.getTexture());

        } else {
            resultFbo.init(bitmapWidth, bitmapHeight);
            GLES20.glViewport(0, 0, bitmapWidth, bitmapHeight);
            // cachedValues[0] is the first normalized landmark x; while it is still the
            // zero-filled array from initView, the mesh targets TARGET_NONE.
            if (cachedValues[0] > 0) {
                renderer.bindTarget(GlUtil.TARGET_ORIGIN);
            } else {
                renderer.bindTarget(GlUtil.TARGET_NONE);
            }
            renderer.bindSource(GlUtil.TARGET_NONE);
            drawMesh(textureId);

        }

        Bitmap result = getResult();
        if (result != null) {
            EditManager.getInstance().setCurBitmap(result);
            callback.onFinish();
            resultFbo.release();
        }
    }

    public void applyBeautyPass() {

        // Inactive views feed framebufferId, which ensureTextures loads from the current bitmap,
        // instead of textureId, and pass 0 as the active flag; intensity comes from the lips
        // brighten slider.
        filter.applyBeauty(isActive ? textureId : framebufferId, maskTextureId, isActive ? 1 : 0, FaceEnum.RESHAPE_TYPE_INDEX_LIPS_BRIGHTEN.getValue());
    }

    public void drawMesh(int texId) {

        if (transformBean == null) {
            // Aspect is height over width, e.g. 1080x1920 gives about 1.778; rotation stays 0
            // until updateFace creates transformBean.
            renderer.draw(isActive ? texId : framebufferId, isActive ? 1 : 0, bitmapHeight / (float) bitmapWidth, 0, cachedValues, reshapeValues);
        } else {
            renderer.draw(isActive ? texId : framebufferId, isActive ? 1 : 0, bitmapHeight / (float) bitmapWidth, transformBean.getRadian(), cachedValues, reshapeValues);
        }
    }


    /**
     * Rebuilds textureId from EditManager's current bitmap, then reapplies faces. Every other face
     * with a reshape and face info is baked in turn (updateFace with true reaches applyLipEffect),
     * each on top of the previous bake, with its history swapped in and saved around it. The
     * selected face, sInstanceCount, goes last with false, so it is only drawn, not baked, and its
     * transform stays live in the renderer.
     */
    public void redrawFaces(FinishCallback callback) {

        if (landmarkFbo != null) {
            landmarkFbo.release();
            landmarkFbo = null;
        }
        // Deleted before the reload so the texture of the old bitmap is not kept.
        GlUtil.deleteTexture(textureId);
        textureId = -1;
        textureId = GlUtil.loadTexture(EditManager.getInstance().getCurBitmap());
        // Faces are reapplied only when both lists exist, match in size and sInstanceCount indexes
        // a face.
        if (multiFaceBeans != null && faceInfos != null && faceInfos.size() == multiFaceBeans.size() && sInstanceCount < faceInfos.size()) {

            for (int i = 0; i < multiFaceBeans.size(); i++) {
                if (i != sInstanceCount && hasReshape(i) && faceInfos.get(i).getFaceInfos() != null) {
                    setHistoryList(i);
                    updateFace(faceInfos.get(i), true);
                    saveHistoryList(i);
                }
            }
            setHistoryList(sInstanceCount);
            Log.e("drawUnSelectFaces", sInstanceCount + ",," + Arrays.toString(faceInfos.get(sInstanceCount).getFaceInfos()));
            updateFace(faceInfos.get(sInstanceCount), false);

            // Posts the reshaped copy of the selected face's points without baking.
            if (faceBuffer != null) {
                Log.e("drawUnSelectFaces", sInstanceCount + "," + Arrays.toString(faceBuffer));
                float[] landmarkScaled = faceBuffer.clone();
                FaceReshaper.reshapeFace(landmarkScaled, angle, isActive);
                postLandmarks(landmarkScaled, false, false);
            }
        }
        // Runs at once; when called on the main thread the face work above was only queued to the
        // GL thread and may not be done yet.
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * Turns pixel coordinates into 0-1 fractions: (540, 960) in a 1080x1920 image gives (0.5,
     * 0.5). A trailing odd element stays 0.
     */
    public float[] normalizeIndices(float[] indices, int width, int height) {
        float[] normalized = new float[indices.length];
        for (int i = 0; i < indices.length / 2; i++) {
            normalized[i * 2] = indices[i * 2] / (float) width;
            normalized[i * 2 + 1] = indices[i * 2 + 1] / (float) height;
        }
        return normalized;
    }


    /**
     * Called lazily from drawFrame with one entry per face info.
     */
    public void initFboList(int size) {
        fboList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            fboList.add(new FrameBuffer());
        }
    }


    /**
     * Loads any texture still missing, all from EditManager's current bitmap except the mask; it
     * runs every frame, so a failed load is retried on the next one.
     */
    public void ensureTextures() {
        if (textureId == -1) {
            textureId = GlUtil.loadTexture(EditManager.getInstance().getCurBitmap());
        }
        if (framebufferId == -1 || framebufferId == 0) {
            framebufferId = GlUtil.loadTexture(EditManager.getInstance().getCurBitmap());
            Log.e("FaceTextureView", "loadTextureIfNeeded: " + framebufferId);
            // A 0 id is stored as -1, the same missing mark textureId and maskTextureId use.
            if (framebufferId == 0) {
                framebufferId = -1;
            }
        }
        if (maskTextureId == -1) {
            maskTextureId = GlUtil.loadTexture(maskBitmap);
        }
    }


    /**
     * true for hasReshape bakes the warp into textureId through applyLipEffect; false only redraws
     * the view. Nothing happens before GL setup or before updateFace has built transformBean.
     */
    public void applyLandmarks(float[] landmarks, boolean drawFrame, boolean hasReshape) {
        if (renderer == null || transformBean == null) return;
        transformBean.setLandmarks(landmarks);
        renderer.setTransform(transformBean, drawFrame);
        if (hasReshape) {
            applyLipEffect();
        } else {
            drawFrame();
        }
    }

    @Override
    public void processAsync(FinishCallback callback) {
        processResult(callback);
    }

    /**
     * Needs EditManager's detect bitmap at construction: the mask starts at its size, is passed
     * through BitmapUtils.fitInside with 300, 300, and maskCanvas draws into the returned bitmap.
     */
    public void initView() {
        setWillNotDraw(false);
        paint = new Paint();
        paint.setStrokeWidth(10);
        paint.setColor(Color.parseColor("#4662FC"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setFilterBitmap(true);
        // 144 zero floats until updateFace replaces them with normalized landmarks.
        cachedValues = new float[6 * 3 * 8];

        PointF pt1 = new PointF();
        PointF pt2 = new PointF();

        Bitmap vBitmap = EditManager.getInstance().getDetectBitmap();
        Bitmap originMaskBitmap = Bitmap.createBitmap(vBitmap.getWidth(), vBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        maskBitmap = BitmapUtils.fitInside(originMaskBitmap, 300, 300);

        maskCanvas = new Canvas(maskBitmap);


    }

    /**
     * Preview draw on the GL thread. While isDirty is set, the frame shows textureId unwarped
     * through blendFilter and clears the flag, so only one frame skips the mesh. Otherwise the
     * mesh is drawn into a viewport inset by offsetX and offsetY on each side, e.g. a 1080-wide
     * view with offsetX 40 draws from x 40 over 1000 pixels.
     */
    @Override
    public void drawFrame() {
        if (eglSurface == null || renderer == null) return;
        if (fboList == null && faceInfos != null) initFboList(faceInfos.size());
        ensureTextures();
        clearFrame();
        if (isDirty) {
            isDirty = false;
            GLES20.glViewport((int) offsetX, (int) offsetY, (int) (getWidth() - offsetX * 2), (int) (getHeight() - offsetY * 2));
            blendFilter.draw(null, null, null, null, textureId);
        } else {


            // 绑定绘制目标
            renderer.bindTarget(GlUtil.TARGET_ORIGIN);
            // 设置原图显示的放大比例
            GLES20.glViewport((int) offsetX, (int) offsetY, (int) (getWidth() - offsetX * 2), (int) (getHeight() - offsetY * 2));

            if (FaceEnum.RESHAPE_TYPE_INDEX_LIPS_BRIGHTEN.getValue() != 0) {
                // The beauty pass runs at bitmap resolution into resultFbo, then the viewport is
                // restored to the inset view area for the mesh; resultFbo must already exist,
                // which onGlInitialized provides.
                resultFbo.init(bitmapWidth, bitmapHeight);
                GLES20.glViewport(0, 0, bitmapWidth, bitmapHeight);
                applyBeautyPass();
                resultFbo.endRender();
                GLES20.glViewport((int) offsetX, (int) offsetY, (int) (getWidth() - offsetX * 2), (int) (getHeight() - offsetY * 2));
                drawMesh(resultFbo.getTexture());
            } else {
                drawMesh(textureId);
            }

        }
        if (!isReady) {
            eglCore.swapBuffers(eglSurface);
        }
    }

    /**
     * Creates the framebuffers and renderers every draw path needs, then shows the plain image and
     * reapplies all faces; textureId -1 makes ensureTextures load it fresh. Any failure shows an
     * error toast and finishes the host, which must be an Activity.
     */
    @Override
    public void onGlInitialized() {
        try {
            resultFbo = new FrameBuffer();
            landmarkFbo = new FrameBuffer();
            renderer = new FaceRenderer();
            filter = new FilterRenderer();
            blendFilter = new FramebufferRenderer();
            textureId = -1;
            isDirty = true; // 主动触发绘制
            drawFrame();
            redrawFaces(null);
        } catch (Throwable e) {
            Log.e("onSizeChanged", e.getMessage());
            ToastUtil.showText(getContext().getString(com.cerdillac.phototool.R.string.error));
            ((Activity) getContext()).finish();
            return;
        }
        // isDirty was cleared by the first drawFrame, so this one draws the warped mesh.
        drawFrame();
    }

    /**
     * Same as applyLandmarks but never draws or bakes, for updating the transform between mesh
     * draws.
     */
    public void applyToTransform(float[] landmarkScaled, boolean drawFrame) {
        if (renderer == null || transformBean == null) return;
        transformBean.setLandmarks(landmarkScaled);
        renderer.setTransform(transformBean, drawFrame);
    }

    /**
     * From the main thread the work is queued to the GL thread; calls from any other thread run it
     * in place, which relies on that thread holding the GL context.
     */
    public void postLandmarks(float[] landmarkScaled, boolean drawFrame, boolean hasReshape) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            postToGlThread(() -> applyLandmarks(landmarkScaled, drawFrame, hasReshape));
        } else {
            applyLandmarks(landmarkScaled, drawFrame, hasReshape);
        }
    }


    /**
     * Builds the render state for one face; the flag is forwarded as applyLandmarks' hasReshape,
     * so true bakes the face into textureId. Does nothing when the bean or its face info is null.
     */
    public void updateFace(FaceInfoBean faceInfoBean, boolean drawFrame) {
        try {
            if (faceInfoBean == null) return;
            if (faceInfoBean.getFaceInfos() == null) return;
            // Normalized by detect-bitmap size, giving the renderer per-point fractions.
            cachedValues = (normalizeIndices(faceInfoBean.getFaceInfos().clone(), EditManager.getInstance().getDetectBitmap().getWidth(), EditManager.getInstance().getDetectBitmap().getHeight()));
            float[] landmarks = TransformBean.getLandmark(faceInfoBean.getFaceInfos().clone());
            FaceReshaper.applyBaseWarp(landmarks);
            int oriW = EditManager.getInstance().getDetectBitmap().getWidth();
            int oriH = EditManager.getInstance().getDetectBitmap().getHeight();
            float minX = oriW, minY = oriH, maxX = 0, maxY = 0;
            for (int i = 0; i < landmarks.length; i += 2) {
                if (landmarks[i] < minX) minX = landmarks[i];
                if (landmarks[i] > maxX) maxX = landmarks[i];
                if (landmarks[i + 1] < minY) minY = landmarks[i + 1];
                if (landmarks[i + 1] > maxY) maxY = landmarks[i + 1];
            }
            // The landmark bounding box grows by a tenth of its size on each side, clamped to the
            // image; e.g. x from 200 to 600 gives w 40, left 160 and right 640.
            int w = (int) (Math.abs(maxX - minX) / 10);
            int h = (int) (Math.abs(maxY - minY) / 10);
            RectF expandRect = new RectF(
                    Math.max(minX - w, 0),
                    Math.max(minY - h, 0),
                    Math.min(maxX + w, oriW),
                    Math.min(maxY + h, oriH)
            );

            List<PointF> boundaryPoints = Arrays.asList(
                    // 第一组点：扩展后矩形边界点
                    new PointF(expandRect.left, expandRect.top),    // 左上
                    new PointF((expandRect.left + expandRect.right) / 2, expandRect.top), // 上中
                    new PointF(expandRect.right, expandRect.top),   // 右上
                    new PointF(expandRect.left, (expandRect.top + expandRect.bottom) / 2), // 左中
                    new PointF(expandRect.right, (expandRect.top + expandRect.bottom) / 2), // 右中
                    new PointF(expandRect.left, expandRect.bottom),  // 左下
                    new PointF((expandRect.left + expandRect.right) / 2, expandRect.bottom), // 下中
                    new PointF(expandRect.right, expandRect.bottom), // 右下

                    // 第二组点：原始边界点
                    new PointF(0, 0),          // 左上
                    new PointF(oriW, 0),       // 右上
                    new PointF(0, oriH),       // 左下
                    new PointF(oriW, oriH),    // 右下

                    // 第三组点：边界中点
                    new PointF(0, oriH / 2f),   // 左中
                    new PointF(oriW / 2f, 0),   // 上中
                    new PointF(oriW / 2f, oriH),// 下中
                    new PointF(oriW, oriH / 2f) // 右中
            );
            int leftEye = 10;
            int leftEyeCenter = 53;
            int rightEye = 11;
            int rightEyeCenter = 54;
            int eyeNoseStart = 21;
            int eyeNoseEnd = 38;
            int upperLip = 1;
            int downLip = 2;
            int upperLipCenter = 49;
            int downLipCenter = 50;
            int noseTipCenterStart = 102;
            int noseTipCenterEnd = 104;

            // These indices address the float array directly, so this averages points 51 and 52,
            // unlike the point indices given to getPoint below.
            PointF noseTip = new PointF((landmarks[noseTipCenterStart] + landmarks[noseTipCenterEnd]) / 2f, (landmarks[noseTipCenterStart + 1] + landmarks[noseTipCenterEnd + 1]) / 2f);
            PointF upperLipPoint = getPoint(landmarks, upperLip);
            PointF downLipPoint = getPoint(landmarks, downLip);
            PointF upperLipCenterPoint = getPoint(landmarks, upperLipCenter);
            PointF downLipCenterPoint = getPoint(landmarks, downLipCenter);
            // Averages of four points, truncated to whole pixels.
            PointF mouseCenter = new PointF((int) ((upperLipPoint.x + downLipPoint.x + upperLipCenterPoint.x + downLipCenterPoint.x) / 4f), (int) ((upperLipPoint.y + downLipPoint.y + upperLipCenterPoint.y + downLipCenterPoint.y) / 4f));
            PointF leftEyePoint = getPoint(landmarks, leftEye);
            PointF rightEyePoint = getPoint(landmarks, rightEye);
            PointF leftEyeCenterPoint = getPoint(landmarks, leftEyeCenter);
            PointF rightEyeCenterPoint = getPoint(landmarks, rightEyeCenter);
            PointF eyeCenter = new PointF((int) ((leftEyePoint.x + rightEyePoint.x + leftEyeCenterPoint.x + rightEyeCenterPoint.x) / 4f), (int) ((leftEyePoint.y + rightEyePoint.y + leftEyeCenterPoint.y + rightEyeCenterPoint.y) / 4f));
            PointF eyeNoseStartPoint = getPoint(landmarks, eyeNoseStart);
            PointF eyeNoseEndPoint = getPoint(landmarks, eyeNoseEnd);
            PointF eyeNoseCenter = new PointF((int) ((eyeNoseStartPoint.x + eyeNoseEndPoint.x) / 2f), (int) ((eyeNoseStartPoint.y + eyeNoseEndPoint.y) / 2f));

            List<PointF> customPoints = Arrays.asList(
                    // 第一组点：自定义关键点

                    noseTip,
                    mouseCenter,
                    eyeCenter,
                    eyeNoseCenter
            );


            // 合并所有点
            List<PointF> testForm = new ArrayList<>(customPoints);
            testForm.addAll(boundaryPoints);

            // 合并最终数组：72 个原始关键点之后追加新点
            float[] addPoints = new float[(testForm.size() + 72) * 2];
            System.arraycopy(landmarks, 0, addPoints, 0, landmarks.length);

            // 填充新点坐标
            for (int i = 0; i < testForm.size(); i++) {
                // Writing from float 144 assumes getLandmark returned exactly 72 points; with 4
                // derived and 16 boundary points the array holds 92 points, 184 floats.
                addPoints[144 + i * 2] = testForm.get(i).x;
                addPoints[144 + i * 2 + 1] = testForm.get(i).y;
            }


            faceBuffer = addPoints.clone();
            // transformBean gets its own copy so later writes to faceBuffer do not reach it.
            transformBean = TransformUtil.fromLandmarks(faceBuffer.clone(), oriW, oriH);
            angle = faceInfoBean.getAngle();
            // Degrees to radians, e.g. 90 becomes about 1.571.
            transformBean.setRadian((float) (faceInfoBean.getAngle() * Math.PI / 180));
            // Must follow the faceBuffer assignment, since the lip mask reads the new points.
            initLipMask();
            postLandmarks(transformBean.getLandmarks().clone(), true, drawFrame);
        } catch (Exception e) {

        }
    }


}
