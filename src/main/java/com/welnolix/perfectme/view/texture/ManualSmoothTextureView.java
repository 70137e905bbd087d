/*
 * Runs the current edit bitmap through a SmoothFilter, both for the on-screen preview and for the
 * committed result. onGlInitialized creates the filter at bitmap size, resets the texture ids and
 * draws the first frame. drawFrame lazily uploads EditManager's current bitmap, applies the stored
 * strength and draws the filter output into the inset viewport. setStrength and setMaskTexture
 * queue their work on the GL thread and redraw, while processAsync renders the output off-screen
 * at full bitmap size and stores it back in EditManager.
 */
package com.welnolix.perfectme.view.texture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.util.Log;

import com.welnolix.perfectme.data.EditManager;
import com.cerdillac.phototool.R;

import render.gl.core.smooth.SmoothFilter;
import prilaren.com.pack.opengl.core.FramebufferRenderer;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.video.gpuimage.GlUtil;

import prilaren.com.pack.util.ToastUtil;

public class ManualSmoothTextureView extends BaseTextureView {
    private float strength = .7f;
    public int maskTexture = -1;
    private SmoothFilter smoothFilter;
    private FramebufferRenderer renderer;
    private FrameBuffer frameBuffer;

    public ManualSmoothTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Sets no strength itself, so the filter keeps whatever value drawFrame last applied. The
     * output is copied into a frame buffer sized to the bitmap, not the view, before getResult
     * runs. When the result is null, the callback does not run and the buffer is not released.
     */
    private void renderSmooth(final FinishCallback callback) {
        frameBuffer = new FrameBuffer();

        int smoothTexture = smoothFilter.render(textureId, GlUtil.SMOOTH_VERTEX_BUFFER, GlUtil.SMOOTH_TEXTURE_BUFFER);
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

    @Override
    public void processAsync(FinishCallback callback) {
        renderSmooth(callback);
    }

    public void initView() {
        frameBuffer = new FrameBuffer();
    }

    public float getStrength() {
        return strength;
    }

    @Override
    public void drawFrame() {
        // Frames requested before the surface exists or before onGlInitialized has built the
        // filter are dropped.
        if (eglSurface == null || smoothFilter == null) {
            return;
        }

        ensureTexture(false);
        clearFrame();

        // The stored value is scaled by 1.5, so the default 0.7 gives the filter a strength of
        // 1.05.
        smoothFilter.strengthFilter.setStrength(1.5f * strength);
        int textureId = smoothFilter.render(this.textureId, GlUtil.SMOOTH_VERTEX_BUFFER, GlUtil.SMOOTH_TEXTURE_BUFFER);
        // The viewport is inset by the offsets on each side: a 1080-pixel-wide view with offsetX
        // 40 draws in a 1000-pixel span starting at x 40.
        GLES20.glViewport((int) offsetX, (int) offsetY, (int) (getWidth() - offsetX * 2), (int) (getHeight() - offsetY * 2));
        renderer.draw(GlUtil.VERTEX_BUFFER, null, null, null, textureId);

        // Buffers are swapped only while isReady is false.
        if (!isReady) {
            eglCore.swapBuffers(eglSurface);
        }
    }

    @Override
    public void onGlInitialized() {
        try {
            smoothFilter = new SmoothFilter(getContext());
            smoothFilter.initFrameBuffers(bitmapWidth, bitmapHeight);
            smoothFilter.setInputSize(bitmapWidth, bitmapHeight);
            smoothFilter.setOutputSize(bitmapWidth, bitmapHeight);

            renderer = new FramebufferRenderer();
            // Resetting both ids to -1 makes the following drawFrame upload the current bitmap
            // afresh through ensureTexture.
            textureId = -1;
            maskTexture = -1;
            frameBuffer = new FrameBuffer();
            drawFrame();
        } catch (Throwable throwable) {
            ToastUtil.showText(getContext().getString(R.string.error));
            ((Activity) getContext()).finish();
        }
    }

    public void setMaskTexture(final Bitmap bitmap) {
        postToGlThread(() -> {
            // The old mask texture is deleted before the new one is loaded, so repeated calls keep
            // only one mask texture alive.
            if (maskTexture != -1) {
                GLES20.glDeleteTextures(1, new int[]{maskTexture}, 0);
            }
            maskTexture = GlUtil.loadTexture(bitmap);
            Log.e("ManualSmoothTextureView", "setMaskTexture: " + maskTexture);
            smoothFilter.setMaskTexture(maskTexture);
            drawFrame();
        });
    }


    public void setStrength(float strength) {
        this.strength = strength;

        postToGlThread(this::drawFrame);
    }

    /**
     * With force true it also redraws. If loading throws, the exception is ignored and textureId
     * stays -1, so the next call tries the upload again.
     */
    public void ensureTexture(boolean force) {
        if (textureId == -1 || force) {
            try {
                if (textureId == -1) {
                    textureId = GlUtil.loadTexture(EditManager.getInstance().getCurBitmap());
                }
                if (force) {
                    drawFrame();
                }
            } catch (Exception e) {
            }
        }
    }
}
