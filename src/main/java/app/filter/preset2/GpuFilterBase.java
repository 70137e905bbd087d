/*
 * Each stage output passes through one extra GPU filter group before it is returned, and the first
 * result is reported once to a listener. getStageValue takes the texture from the base renderer,
 * draws it through the group and keeps the result in textureId. release destroys the group and
 * deletes that texture. Both paths post the one-shot frame callback.
 */
package app.filter.preset2;

import android.content.Context;
import android.opengl.GLES20;

import app.filter.FilterParams;
import app.filter.FilterRenderer;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.video.gpuimage.FilterGroup;
import prilaren.com.pack.video.gpuimage.GlBuffers;
import prilaren.com.pack.video.gpuimage.Rotation;
import prilaren.com.pack.video.gpuimage.GpuFilter;
import render.effect.CropRect;

public abstract class GpuFilterBase extends FilterRenderer {
    private FilterGroup gpuImage;
    private GpuFilter gpuFilter;

    private TextureReadyListener frameCallback;

    public interface TextureReadyListener {
        void onTextureReady(int textureId);
    }

    /**
     * Holds the last texture the group drew, or -1 when none is held; release deletes it only when
     * it is not -1, then resets it.
     */
    public int textureId = -1;

    public abstract FilterParams createDefaults();

    public abstract void applyParams(FilterParams params);

    public GpuFilterBase(Context context, CropRect size) {
        super(context, size);

        gpuImage = new FilterGroup();
        gpuFilter = new GpuFilter();
        gpuFilter.setRotation(Rotation.NORMAL, false, true);
        gpuImage.addFilter(gpuFilter);
        gpuImage.init();  // 初始化
    }

    @Override
    public void release() {
        super.release();

        if (gpuImage != null) {
            gpuImage.destroy();
        }

        if (textureId != -1) {
            int[] textures = new int[1];
            textures[0] = textureId;
            GLES20.glDeleteTextures(1, textures, 0);
            textureId = -1;
        }

        notifyFrameCallback();
    }

    @Override
    public int getStageValue(int texId) {
        textureId = super.getStageValue(texId);

        if (gpuImage != null) {
            if (gpuFilter != null) {
                gpuFilter.setInputTexture(textureId, false);
            }
            textureId = gpuImage.draw(textureId, GlBuffers.vertexBuffer, GlBuffers.texCoordBuffer);
        }

        // 通知一下已经渲染了第一帧
        notifyFrameCallback();
        return textureId;
    }

    @Override
    public void setCrop(CropRect size) {
        super.setCrop(size);
    }

    public void resize(int w, int h) {
        if (gpuImage != null) {
            gpuImage.setOutputSize(w, h);
        }

        // Input and output dimensions are both set to w by h before the base class receives the
        // new crop.
        CropRect size = new CropRect();
        size.width = w;
        size.height = h;
        size.outputWidth = w;
        size.outputHeight = h;

        this.setCrop(size);
    }

    public void setFrameCallback(TextureReadyListener callback) {
        frameCallback = callback;
    }

    private void notifyFrameCallback() {
        if (frameCallback != null) {
            // 延迟100ms后回调一次
            ThreadUtil.runOnMainThreadDelayed(() -> {
                try {
                    if (frameCallback == null) {
                        return;
                    }
                    frameCallback.onTextureReady(textureId);
                    frameCallback = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 100);
        }
    }
}
