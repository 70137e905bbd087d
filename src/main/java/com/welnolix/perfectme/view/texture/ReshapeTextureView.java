/*
 * Previews and commits a mesh-based reshape of the current edit bitmap, blended with a mask
 * through MaskFilter. ReshapeFilter warps the source texture into frame buffer A, which is copied
 * into B, and B's texture becomes resultTextureId. MaskFilter then combines reshapedTextureId,
 * resultTextureId and maskTextureId, either on screen in drawFrame or into frame buffer C.
 * onGlInitialized must run before any drawing, because it builds the filters and buffers, resets
 * all ids and calls prepareTextures(true). updateMask feeds ReshapeEngine's mesh to the filter,
 * reshapeAsync bakes the blended output into reshapedTextureId, and processAsync writes the final
 * bitmap to EditManager.
 */
package com.welnolix.perfectme.view.texture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.util.AttributeSet;

import com.welnolix.perfectme.data.EditManager;

import app.face.FaceDetectManager;
import app.face.reshape.ReshapeEngine;
import prilaren.com.pack.opengl.core.FramebufferRenderer;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.video.gpuimage.GlUtil;
import render.gl.core.reshape.MaskFilter;
import render.gl.core.reshape.ReshapeFilter;

import prilaren.com.pack.util.ToastUtil;

public class ReshapeTextureView extends BaseTextureView {
    /**
     * When true, drawFrame passes the source texture twice and puts reshapedTextureId in the mask
     * slot, instead of the usual reshaped, result and mask textures.
     */
    public boolean useSplitMask;
    private int maskTextureId = -1;
    private int reshapedTextureId = -1;
    private int resultTextureId = -1;

    public ReshapeFilter reshapeFilter;
    public MaskFilter maskFilter;
    private FramebufferRenderer renderer;

    private float[] sizeArray = new float[2];
    private Paint strokePaint = new Paint();


    private FrameBuffer frameBufferA;
    private FrameBuffer frameBufferB;
    private FrameBuffer frameBufferC;

    public ReshapeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Runs on the GL thread and relies on onGlInitialized having created the filters and buffers A
     * and B. The B pass redraws A's texture with FBO_TEXTURE_BUFFER coordinates. resultTextureId
     * then names B's texture, so it stays valid only until B is released or replaced.
     */
    private void getReshapedTexture() {
        //reshape
        frameBufferA.bind(bitmapWidth, bitmapHeight);
        GLES20.glViewport(0, 0, bitmapWidth, bitmapHeight);
        reshapeFilter.setVertexBuffer(GlUtil.VERTEX_BUFFER);
        reshapeFilter.draw(textureId);
        frameBufferA.unbind();

        frameBufferB.bind(bitmapWidth, bitmapHeight);
        GLES20.glViewport(0, 0, bitmapWidth, bitmapHeight);
        renderer.draw(GlUtil.VERTEX_BUFFER, GlUtil.FBO_TEXTURE_BUFFER, null, null, frameBufferA.getTextureId());
        frameBufferB.unbind();

        resultTextureId = frameBufferB.getTextureId();
    }

    /**
     * Uses fresh buffers A, B and C, all at bitmap size. On success the bitmap becomes both the
     * current and the detect bitmap, and FaceDetectManager's face infos are set to null.
     */
    private void renderResult(final BaseTextureView.FinishCallback callback) {
        frameBufferA = new FrameBuffer();
        frameBufferC = new FrameBuffer();
        frameBufferB = new FrameBuffer();

        getReshapedTexture();

        reshapeFilter.setVertexBuffer(GlUtil.VERTEX_BUFFER);
        maskFilter.setCoordBuffer(GlUtil.FBO_TEXTURE_BUFFER);
        sizeArray = new float[]{bitmapWidth, bitmapHeight};

        frameBufferC.bind(bitmapWidth, bitmapHeight);
        GLES20.glViewport(0, 0, bitmapWidth, bitmapHeight);
        // C is still bound when getResult runs, and the three buffers are released only when a
        // non-null result comes back.
        maskFilter.draw(reshapedTextureId, resultTextureId, maskTextureId, sizeArray);

        Bitmap result = getResult();
        if (result != null) {
            EditManager.getInstance().setCurBitmap(result);
            EditManager.getInstance().setDetectBitmap(result);
            FaceDetectManager.getInstance().setFaceInfos(null);
            callback.onFinish();
            frameBufferA.release();
            frameBufferB.release();
            frameBufferC.release();
        }
    }

    /**
     * textureId is uploaded only while it is -1. fromFbo also creates any missing mask and
     * reshaped textures and then redraws. Exceptions are ignored, so ids that fail to load stay -1
     * and are retried on the next call.
     */
    public void prepareTextures(boolean fromFbo) {
        if (textureId == -1 || fromFbo) {
            try {
                if (textureId == -1) {
                        textureId = GlUtil.loadTexture(EditManager.getInstance().getCurBitmap());
                }
                if (fromFbo) {
                    if (maskTextureId == -1) {
                        createEmptyMask();
                    }

                    if (reshapedTextureId == -1) {
                        reshapedTextureId = GlUtil.loadTexture(EditManager.getInstance().getCurBitmap());
                    }
                    drawFrame();
                }
            } catch (Exception e) {
            }
        }
    }


    public void reshapeAsync() {
        postToGlThread(() -> {
            // The previous C is released only at the end, because reshapedTextureId may still name
            // its texture and the draw below reads it. Afterwards, later frames blend against the
            // baked output.
            FrameBuffer previousFrameBuffer = frameBufferC;
            frameBufferC = new FrameBuffer();

            getReshapedTexture();

            reshapeFilter.setVertexBuffer(GlUtil.VERTEX_BUFFER);
            maskFilter.setCoordBuffer(GlUtil.FBO_TEXTURE_BUFFER);
            sizeArray = new float[]{bitmapWidth, bitmapHeight};

            frameBufferC.bind(bitmapWidth, bitmapHeight);
            GLES20.glViewport(0, 0, bitmapWidth, bitmapHeight);
            maskFilter.draw(reshapedTextureId, resultTextureId, maskTextureId, sizeArray);
            frameBufferC.unbind();
            reshapedTextureId = frameBufferC.getTextureId();
            previousFrameBuffer.release();
        });
    }

    @Override
    public void processAsync(final BaseTextureView.FinishCallback callback) {
        renderResult(callback);
    }

    public void initView() {
        strokePaint.setColor(Color.parseColor("#4662FC"));
        strokePaint.setAntiAlias(false);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setStrokeWidth(5);
        // ReshapeEngine.init runs at construction, before any GL setup and before updateMask reads
        // its mesh arrays.
        ReshapeEngine.init();
    }

    @Override
    public void drawFrame() {
        // Any exception during a frame is ignored, and that frame is left unfinished.
        try {
            if (eglSurface == null || reshapeFilter == null) {
                return;
            }

            prepareTextures(false);

            clearFrame();

            // onGlInitialized sets isDirty, so the first frame after it shows the untouched
            // source. Clearing the flag makes each later frame run the reshape and mask passes.
            if (isDirty) {
                isDirty = false;
                GLES20.glViewport((int) offsetX, (int) offsetY, (int) (getWidth() - offsetX * 2), (int) (getHeight() - offsetY * 2));
                renderer.draw(GlUtil.VERTEX_BUFFER, null, null, null, textureId);
            } else {
                getReshapedTexture();

                reshapeFilter.setVertexBuffer(GlUtil.VERTEX_BUFFER);
                // On-screen drawing passes VERTEX_BUFFER as the mask coordinates, whereas
                // renderResult and reshapeAsync pass FBO_TEXTURE_BUFFER off-screen.
                maskFilter.setCoordBuffer(GlUtil.VERTEX_BUFFER);
                sizeArray = new float[]{bitmapWidth, bitmapHeight};


                GLES20.glViewport((int) offsetX, (int) offsetY, (int) (getWidth() - offsetX * 2), (int) (getHeight() - offsetY * 2));
                if (useSplitMask) {
                    maskFilter.draw(textureId, textureId, reshapedTextureId, sizeArray);
                } else {
                    maskFilter.draw(reshapedTextureId, resultTextureId, maskTextureId, sizeArray);
                }
            }

            if (!isReady) {
                eglCore.swapBuffers(eglSurface);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onGlInitialized() {
        try {
            reshapeFilter = new ReshapeFilter();
            renderer = new FramebufferRenderer();
            maskFilter = new MaskFilter();
            frameBufferA = new FrameBuffer();
            frameBufferB = new FrameBuffer();
            frameBufferC = new FrameBuffer();

            maskTextureId = -1;
            reshapedTextureId = -1;
            resultTextureId = -1;
            // All ids are reset to -1, so prepareTextures(true) creates the source, mask and
            // reshaped textures anew instead of reusing earlier ids.
            textureId = -1;

            isDirty = true;

            prepareTextures(true);
        } catch (Throwable throwable) {
            ToastUtil.showText(getContext().getString(com.cerdillac.phototool.R.string.error));
            ((Activity) getContext()).finish();
        }
    }

    public void setMaskTexture(final Bitmap bitmap) {
        postToGlThread(() -> {
            // The id is reset to -1 after deletion, so a load that throws leaves -1 rather than
            // the id of a deleted texture.
            GlUtil.deleteTexture(maskTextureId);
            maskTextureId = -1;
            maskTextureId = GlUtil.loadTexture(bitmap);
            drawFrame();
        });
    }

    public void updateMask(boolean containHair) {
        postToGlThread(() -> {
            if (reshapeFilter != null) {
                // The count passed is three values per mesh point, so 100 points give 300. Calls
                // made before onGlInitialized has created the filter do nothing.
                reshapeFilter.updateMesh(
                        ReshapeEngine.vertices, ReshapeEngine.texCoords,
                        ReshapeEngine.pointCount * 3, containHair);
                drawFrame();
            }
        });
    }

    /**
     * Sized to the detect bitmap and fully transparent, it gives MaskFilter a blank mask until
     * setMaskTexture supplies one.
     */
    public void createEmptyMask() {
        Bitmap maskBitmap = Bitmap.createBitmap(EditManager.getInstance().getDetectBitmap().getWidth(), EditManager.getInstance().getDetectBitmap().getHeight(), Bitmap.Config.ARGB_8888);
        maskBitmap.eraseColor(Color.TRANSPARENT);
        maskTextureId = GlUtil.loadTexture(maskBitmap);
    }
}
