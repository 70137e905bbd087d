/*
 * Previews and commits a SmoothFilter pass that uses the face mask inherited from
 * FaceMaskTextureView. The constructor runs the inherited initView, so EditManager's detect bitmap
 * must exist when the view is created. Faces drawn with drawFaceMasks land in maskBitmap.
 * onGlInitialized builds the filter at bitmap size and draws; drawFrame then uploads the current
 * bitmap and the mask once and shows either the plain source or the filtered image. processAsync
 * renders the filtered image off-screen and stores it as EditManager's current bitmap.
 */
package com.welnolix.perfectme.view.texture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.AttributeSet;

import com.welnolix.perfectme.data.EditManager;

import render.gl.core.smooth.SmoothFilter;
import prilaren.com.pack.opengl.core.FramebufferRenderer;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.video.gpuimage.GlUtil;

import prilaren.com.pack.util.ToastUtil;

public class SmoothTextureView extends FaceMaskTextureView {
    private SmoothFilter smoothFilter;
    private FramebufferRenderer renderer;
    private FrameBuffer frameBuffer;
    /**
     * Defaults to 0, so until setStrength is called the filter receives a strength of 0.
     */
    private float strength;

    public SmoothTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Uses the strength last applied by drawFrame. The output goes through a fresh frame buffer
     * sized to the bitmap, and on a null result the callback is skipped and the buffer is not
     * released.
     */
    private void renderSmooth(final FinishCallback callback) {
        int smoothTexture = smoothFilter.render(textureId, GlUtil.SMOOTH_VERTEX_BUFFER, GlUtil.SMOOTH_TEXTURE_BUFFER);
        frameBuffer = new FrameBuffer();
        frameBuffer.bind(bitmapWidth, bitmapHeight);
        GLES20.glViewport(0, 0, bitmapWidth, bitmapHeight);
        renderer.draw(GlUtil.VERTEX_BUFFER, GlUtil.TEXTURE_BUFFER, null, null, smoothTexture);

        Bitmap result = getResult();
        if (result != null) {
            EditManager.getInstance().setCurBitmap(result);
            callback.onFinish();
            frameBuffer.release();
        }
    }


    /**
     * Upload errors are ignored, leaving the ids at -1 so the next frame tries again.
     */
    public void ensureTexture() {
        try {
            if (textureId == -1) {
                textureId = GlUtil.loadTexture(EditManager.getInstance().getCurBitmap());
            }
            // faceIndex holds the mask texture id, and the mask is uploaded only while it is -1.
            // Faces drawn into maskBitmap after the upload are therefore not sent again by this
            // method.
            if (faceIndex == -1) {
                faceIndex = GlUtil.loadTexture(maskBitmap);
                smoothFilter.setMaskTexture(faceIndex);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hands the existing mask texture to the filter again and redraws. It does nothing before
     * onGlInitialized has created the filter.
     */
    public void refreshStrength() {
        if (smoothFilter != null) {
            smoothFilter.setMaskTexture(faceIndex);
            drawFrame();
        }
    }

    @Override
    public void processAsync(final FinishCallback callback) {
        renderSmooth(callback);
    }

    @Override
    public void drawFrame() {
        if (eglSurface==null || smoothFilter == null) {
            return;
        }
        ensureTexture();
        clearFrame();

        // onGlInitialized sets isDirty, so the first frame shows the source unfiltered and each
        // later frame applies the filter.
        if (isDirty) {
            isDirty = false;
            GLES20.glViewport((int) offsetX, (int) offsetY, (int) (getWidth() - offsetX * 2), (int) (getHeight() - offsetY * 2));
            renderer.draw(GlUtil.VERTEX_BUFFER, null, null, null, textureId);
        } else {
            // Strength is scaled by 1.5, so 0.6 becomes 0.9.
            smoothFilter.strengthFilter.setStrength(1.5f * strength);

            // This local textureId shadows the field: it holds the filter output, while
            // this.textureId keeps the source.
            int textureId = smoothFilter.render(this.textureId, GlUtil.SMOOTH_VERTEX_BUFFER, GlUtil.SMOOTH_TEXTURE_BUFFER);
            GLES20.glViewport((int) offsetX, (int) offsetY, (int) (getWidth() - offsetX * 2), (int) (getHeight() - offsetY * 2));

            renderer.draw(GlUtil.VERTEX_BUFFER, null, null, null, textureId);
        }

        if (!isReady) {
            eglCore.swapBuffers(eglSurface);
        }
    }


    @Override
    public void onGlInitialized() {
        // A failure shows an error toast and finishes the hosting activity, so the view's context
        // must be an Activity.
        try {

            renderer = new FramebufferRenderer();
            isDirty = true;
            textureId = -1;
            frameBuffer = new FrameBuffer();

            smoothFilter = new SmoothFilter(getContext());
            smoothFilter.initFrameBuffers(bitmapWidth,bitmapHeight);
            smoothFilter.setInputSize(bitmapWidth,bitmapHeight);
            smoothFilter.setOutputSize(bitmapWidth,bitmapHeight);

            drawFrame();
        } catch (Throwable throwable) {
            ToastUtil.showText(getContext().getString(com.cerdillac.phototool.R.string.error));
            ((Activity) getContext()).finish();
        }
    }

    public void setStrength(float strength) {
        this.strength = strength;

        postToGlThread(this::drawFrame);
    }
}
