/*
 * Plays a video segment by decoding its frames into an external OpenGL texture, compositing the
 * project's image layers over each frame offscreen, and drawing the result to a texture view,
 * while decoded audio goes to an AudioTrack. A background render task waits on a shared lock, then
 * seeks or decodes the video decoder toward a clamped target time until the current frame is
 * within one frame interval of it. Each decoded frame reaches the SurfaceTexture, onFrameAvailable
 * asks the view to render, and on the GL thread onDrawFrame latches the image and calls drawFrame,
 * which passes the result through framebuffers A, B and C layer by layer. Setters store volatile
 * flags or objects and call refresh to redraw the current frame. GL objects are created in
 * onSurfaceCreated and freed in releaseResources on the GL thread after stopRendering has ended
 * the render loop.
 */
package prilaren.com.pack.video.player;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import prilaren.com.pack.bean.CanvasSize;
import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.callback.ValueCallback;
import prilaren.com.pack.data.TextureCache;
import prilaren.com.pack.media.decoder.Decoder;
import prilaren.com.pack.media.decoder.Frame2;
import prilaren.com.pack.video.gpuimage.blend.BlendFilter;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.opengl.core.GlEffectPipeline;
import prilaren.com.pack.media.gl.OesRenderer;
import prilaren.com.pack.opengl.core.FramebufferRenderer;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.MemoryUtil;
import prilaren.com.pack.data.FilterFactory;
import prilaren.com.pack.video.gpuimage.GlBuffers;
import prilaren.com.pack.video.gpuimage.MotionBlurFilter;
import prilaren.com.pack.video.gpuimage.TextureUtils;
import prilaren.com.pack.video.gpuimage.filter.AdjustPipeline;

/**
 * Fields are touched from three threads: the caller, the render task and the view's GL thread,
 * which is why the flags read by drawFrame and the render loop are volatile.
 */
public class VideoPlayer implements Frame2.FrameListener, VideoTextureView.SurfaceRenderer, SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "VideoPlayer";

    private VideoTextureView textureView;
    private Decoder videoDecoder;
    private Decoder audioDecoder;
    private VideoSegment segment;
    private AudioTrack audioTrack;

    /**
     * Monitor the render task waits on between passes, and the guard for reading seekTarget,
     * pendingSeek and drawVersion as one consistent set; stopRendering calls notifyAll on it after
     * clearing running.
     */
    private final Object lock = new Object();

    private RectMath.Rect2 cropOffset;
    /**
     * Copied from the segment's frame interval; the render loop treats a target closer than this
     * to the current frame time as reached, and onDecodedBuffer allows twice this distance while
     * frozen.
     */
    private long frameTolerance;
    private long duration = 0;

    /**
     * Counted down once by the render task when its outer loop exits; stopRendering waits on it
     * for at most one second.
     */
    private CountDownLatch stopLatch;
    private Project project;
    private volatile boolean running;

    /**
     * When this differs from lastDrawVersion at a read, the render loop seeks to the target
     * instead of decoding forward; lastDrawVersion is only updated by the render task, under the
     * lock.
     */
    private volatile int drawVersion = 0;

    /**
     * The render target is the larger of this and the decoder's own target time, so with -1 the
     * decoder's target wins whenever it is zero or more.
     */
    private volatile long seekTarget = -1;
    /**
     * A negative value makes the render loop abandon forward decoding for the current wake-up.
     */
    private volatile long pendingSeek = 0;
    private int lastDrawVersion = 0;
    /**
     * While true, onDecodedBuffer accepts only video frames near seekTarget, and refresh does
     * nothing.
     */
    private volatile boolean frozen = false;

    /**
     * Scratch framebuffers reused for every layer: A holds a copy of everything below the layer, B
     * the layer drawn with its LUT, C the blended result that becomes the next layer's input.
     */
    private FrameBuffer bufferA;
    private FrameBuffer bufferB;
    private FrameBuffer bufferC;
    private FramebufferRenderer screenRenderer;

    /**
     * Taken from the segment and applied when the video frame is drawn into bufferB.
     */
    private float[] videoMatrix;

    /**
     * Stays -1 until created on the GL thread; drawFrame draws nothing while it is -1.
     */
    private int oesTextureId = -1;
    /**
     * Filled by updateTexture from the SurfaceTexture on every latched frame and used when the
     * external texture is drawn into bufferA.
     */
    private float[] transformMatrix = new float[16];

    /**
     * Caches LUT textures by image path and size, so a filter image is decoded only once.
     */
    private TextureCache lutManager;
    private OesRenderer matrixDrawer;
    private FramebufferRenderer framebufferRenderer;
    private GlEffectPipeline blendDrawer;

    /**
     * One-shot capture target: drawFrame reads back the composited image, hands it over and clears
     * this field.
     */
    private ValueCallback<Bitmap> captureCallback;
    private AdjustPipeline adjustRenderer;

    /**
     * Sub-rectangle of bufferB that receives the video frame; null fills the whole buffer.
     */
    private RectMath.Rect2 viewport;

    /**
     * When set, only the layer with the same id is composited.
     */
    private volatile Layer soloLayer;
    private volatile boolean glitchEnabled = true;
    private volatile boolean exposureEnabled = true;
    private volatile boolean watercolorEnabled = true;
    private volatile boolean skyFilterEnabled = true;
    private volatile boolean artStyleEnabled = true;
    private volatile boolean adjustEnabled = true;
    /**
     * Null means every layer passes this check; otherwise a layer must be contained in the list to
     * be drawn.
     */
    private volatile List<Layer> visibleLayers;

    private volatile Layer hiddenLayer;
    /**
     * Compositing stops at the layer with this id, so that layer and all layers after it are left
     * out.
     */
    private volatile Layer stopBeforeLayer;

    /**
     * For example a 1080×1920 view at 0.8 is composited offscreen at 864×1536 and then stretched
     * to the full view when drawn to screen.
     */
    private float drawAspect = 1.0f; //绘制视频画面的大小比例
    /**
     * The layer with this id is composited without its LUT filter.
     */
    private Layer currentLayer;

    /**
     * Registers itself as the view's renderer before setSegment, because setSegment queues work on
     * the view's GL thread; total memory is divided by 1024³ to give gigabytes, so 3 GB gives 1.0,
     * 1.5 GB gives 0.8 and exactly 1 GB gives 0.5, since the test is strictly greater than one.
     */
    public VideoPlayer(VideoSegment segment, VideoTextureView textureView) {
        this.textureView = textureView;
        this.textureView.setRenderer(this);
        lutManager = new TextureCache();

        setSegment(segment);

        float gbNum = MemoryUtil.getTotalMemory() / (1024*1024*1024f);
        if (gbNum > 2) {
            drawAspect = 1.0f;
        } else if (gbNum > 1){
            //2gb
            drawAspect = 0.8f;
        } else {
            //1gb
            drawAspect = 0.5f;
        }
        Log.e(TAG, "Available memory gbNum:" + gbNum + " drawAspect:" + drawAspect);
    }

    /**
     * Deletes GL objects, so it has to run on the GL thread with a current context; release queues
     * it there. Fields are nulled so a later onSurfaceCreated builds them again, and each project
     * layer is destroyed as well.
     */
    private void releaseResources() {
        if (bufferA != null) {
            bufferA.release();
            bufferA = null;
        }

        if (bufferB != null) {
            bufferB.release();
            bufferB = null;
        }

        if (bufferC != null) {
            bufferC.release();
            bufferC = null;
        }

        if (matrixDrawer != null) {
            matrixDrawer.release();
            matrixDrawer = null;
        }

        if (framebufferRenderer != null) {
            framebufferRenderer.release();
            framebufferRenderer = null;
        }

        if (screenRenderer != null) {
            screenRenderer.release();
            screenRenderer = null;
        }

        if (blendDrawer != null) {
            blendDrawer.release();
            blendDrawer = null;
        }

        FilterFactory.getInstance().release();
        if (lutManager != null) {
            lutManager.clear();
        }
        if (adjustRenderer != null) {
            adjustRenderer.release();
            adjustRenderer = null;
        }

        if (project != null && project.layers != null) {
            for (Layer layer : project.layers) {
                layer.destroy();
            }
        }
    }

    //将每一层的changeTexture记录为实际width/height大小
    private int applyLayerEffects(int srcTexture, Layer layer, int textureWidth, int textureHeight, boolean isCapture) {
        // Composites one layer over srcTexture and returns the texture id holding the result; a
        // layer whose blend mode yields no filter, or whose image cannot be decoded, is skipped by
        // returning srcTexture unchanged.
        BlendFilter blend = FilterFactory.getInstance().getBlendFilter(layer.blend);
        if (blend == null) {
            return srcTexture;
        }

        // True for a capture or when the layer image has just been loaded; either one forces the
        // art-style effect to be rebuilt.
        boolean captureChanged = isCapture;
        // The layer image is loaded lazily at most at CanvasSize.MAX_SIZE; if decoding fails
        // textureId stays -1, so loading is tried again on the next frame.
        if (layer.textureId == -1) {
            Bitmap bitmap = BitmapUtil.decodeFileToSize(layer.getImagePath(project.id), CanvasSize.MAX_SIZE);
            if (bitmap == null) {
                return srcTexture;
            }
            layer.textureId = TextureUtils.loadTexture(bitmap, -1, true);
            layer.isChangeTexture = true;

            captureChanged = true;
        }

        // The input is copied into bufferA first because it may be bufferC's texture from the
        // previous layer, and bufferC is drawn into again below.
        bufferA.bind(textureWidth, textureHeight);
        GLES20.glViewport(0, 0, textureWidth, textureHeight);
        framebufferRenderer.draw(null, null, null, null, srcTexture);
        bufferA.unbind();
        int aTexture = bufferA.getTextureId();

        int srcTexture2 = layer.textureId;
        int lTexture;
        // The effect chain runs only when the layer is marked changed or this is a capture;
        // otherwise the texture cached in changeTextureId is reused. Effects run in a fixed order,
        // art style, sky, adjust, glitch, exposure, watercolor, each taking the previous output as
        // its input.
        if (layer.isChangeTexture || isCapture) {
            if (artStyleEnabled && layer.artStyle != null) {
                //1.风格滤镜
                if (layer.artStyle.artEffect != null && layer.artStyle.getType() == 0) {
                    // Style effects of type 0 are resized to fit the layer's proportions within
                    // the target size and recomputed only when forced or when they have no texture
                    // yet.
                    if (captureChanged || layer.artStyle.artEffect.textureId == -1) {
                        RectMath.Rect2 rect = RectMath.centerOrFit(textureWidth, textureHeight, layer.width, layer.height);
                        layer.artStyle.artEffect.resize((int) rect.width, (int) rect.height);

                        srcTexture2 = layer.artStyle.artEffect.getStageValue(srcTexture2);
                    } else {
                        srcTexture2 = layer.artStyle.artEffect.textureId;
                    }
                } else if (layer.artStyle.filter != null) {
                    // Each filter is initialised on first use and told the output size on every
                    // pass, because the target size can change between preview and capture.
                    GLES20.glViewport(0, 0, textureWidth, textureHeight);
                    if (!layer.artStyle.filter.isInitialized()) {
                        layer.artStyle.filter.init();
                    }
                    layer.artStyle.filter.onOutputSizeChanged(textureWidth, textureHeight);
                    srcTexture2 = layer.artStyle.filter.onDraw(srcTexture2, GlBuffers.VERTEX_BUFFER, GlBuffers.TEXTURE_BUFFER);
                }
            }

            if (skyFilterEnabled && layer.skyFilter != null && layer.skyFilter.filter != null) {
                GLES20.glViewport(0, 0, textureWidth, textureHeight);
                if (!layer.skyFilter.filter.isInitialized()) {
                    layer.skyFilter.filter.init();
                }
                layer.skyFilter.filter.onOutputSizeChanged(textureWidth, textureHeight);
                srcTexture2 = layer.skyFilter.filter.onDraw(srcTexture2, GlBuffers.VERTEX_BUFFER, GlBuffers.TEXTURE_BUFFER);
            }

            if (adjustEnabled && layer.adjust != null && adjustRenderer != null) {
                adjustRenderer.setAdjust(layer.adjust);
                GLES20.glViewport(0, 0, textureWidth, textureHeight);
                adjustRenderer.onOutputSizeChanged(textureWidth, textureHeight);
                srcTexture2 = adjustRenderer.draw(srcTexture2, GlBuffers.VERTEX_BUFFER, GlBuffers.TEXTURE_BUFFER);
            }

            //2.glitch filter
            if (glitchEnabled && layer.glitch != null && layer.glitch.filter != null) {
                // The glitch filter's time is set from the layer before drawing.
                layer.glitch.filter.setTime(layer.glitch.getShowTime());
                GLES20.glViewport(0, 0, textureWidth, textureHeight);
                if (!layer.glitch.filter.isInitialized()) {
                    layer.glitch.filter.init();
                }
                layer.glitch.filter.onOutputSizeChanged(textureWidth, textureHeight);
                srcTexture2 = layer.glitch.filter.onDraw(srcTexture2, GlBuffers.VERTEX_BUFFER, GlBuffers.TEXTURE_BUFFER);
            }
            //3.Exposure filter
            if (exposureEnabled && layer.exposure != null && layer.exposure.filter != null) {
                GLES20.glViewport(0, 0, textureWidth, textureHeight);
                if (!layer.exposure.filter.isInitialized()) {
                    layer.exposure.filter.init();
                }
                layer.exposure.filter.onOutputSizeChanged(textureWidth, textureHeight);
                srcTexture2 = layer.exposure.filter.onDraw(srcTexture2, GlBuffers.VERTEX_BUFFER, GlBuffers.TEXTURE_BUFFER);
            }
            //4.水彩 filter
            if (watercolorEnabled && layer.watercolor != null && layer.watercolor.filter != null) {
                GLES20.glViewport(0, 0, textureWidth, textureHeight);
                if (!layer.watercolor.filter.isInitialized()) {
                    layer.watercolor.filter.init();
                }
                layer.watercolor.filter.onOutputSizeChanged(textureWidth, textureHeight);
                srcTexture2 = layer.watercolor.filter.onDraw(srcTexture2, GlBuffers.VERTEX_BUFFER, GlBuffers.TEXTURE_BUFFER);
            }

            // The chain result is copied into the layer's own framebuffer so it survives between
            // frames as changeTextureId, and the changed flag is cleared so later frames skip the
            // chain.
            layer.changeFrameBuffer.bind(textureWidth, textureHeight);
            GLES20.glViewport(0, 0, textureWidth, textureHeight);
            framebufferRenderer.draw(null, null, null, null, srcTexture2);
            layer.changeFrameBuffer.unbind();
            lTexture = layer.changeFrameBuffer.getTextureId();
            layer.changeTextureId = lTexture;
            layer.isChangeTexture = false;
        } else {
            lTexture = layer.changeTextureId;
        }

        // A project-wide filter, when set, overrides the layer's own filter.
        Filter filter = project.adaptAllFilter == null ? layer.filter : project.adaptAllFilter;
        int lutTex = -1;
        float lutPersentValue = 0.0f;
        float lutGrainValue = 0.0f;
        int coordType = 0;
        // The enum ordinal picks the LUT coordinate mode: mode 0 loads the LUT image at 512×512,
        // any other mode loads it at the layer size; grain is zeroed while adjustments are
        // disabled.
        if (filter != null && (currentLayer == null || layer.id != currentLayer.id)) {
            coordType = filter.type != null ? filter.type.ordinal() : 0;
            if (coordType == 0) {
                lutTex = lutManager.loadTexture(filter.getImagePath(), filter.scaleType, 512, 512, true);
            } else {
                lutTex = lutManager.loadTexture(filter.getImagePath(), filter.scaleType, layer.width, layer.height, false);
            }
            lutPersentValue = filter.lutPercent;
            lutGrainValue = adjustEnabled ? filter.lutGrain : 0.0f;
        }

        bufferB.bind(textureWidth, textureHeight);
        GLES20.glViewport(0, 0, textureWidth, textureHeight);
        // The layer is drawn at its own positions into bufferB with its LUT applied.
        blendDrawer.draw(layer.positions, null, GlBuffers.LAYER_TEXTURE_COORDS, null, lTexture, lutTex, lutPersentValue, lutGrainValue, coordType, true);
        bufferB.unbind();

        int bTexture = bufferB.getTextureId();
        bufferC.bind(textureWidth, textureHeight);
        GLES20.glViewport(0, 0, textureWidth, textureHeight);
        // Blends the lower layers in A with the layer in B at the smoothed opacity, writing into
        // C.
        blend.blend(aTexture, bTexture, Layer.getSmoothPercent(layer.opacityPercent));
        bufferC.unbind();
        int cTexture = bufferC.getTextureId();

        // With motion blur the layer is blurred into bufferC first and then blended with the
        // lower layers into bufferB, replacing the earlier blend output.
        if (layer.motionBlur) {
            bufferC.bind(textureWidth, textureHeight);
            GLES20.glViewport(0, 0, textureWidth, textureHeight);
            MotionBlurFilter motionBlurFilter = new MotionBlurFilter();
            motionBlurFilter.setVertices(new float[]{-1, 1},new float[]{-1, -1},new float[]{1, -1},new float[]{1, 1});
            motionBlurFilter.setTextureCoords(GlBuffers.QUAD_TEXTURE_COORDS);
            motionBlurFilter.draw(bTexture);
            bufferC.unbind();
            bufferB.bind(textureWidth, textureHeight);
            GLES20.glViewport(0, 0, textureWidth, textureHeight);
            blend.blend(aTexture, bufferC.getTextureId(), Layer.getSmoothPercent(layer.opacityPercent));
            bufferB.unbind();
            return bufferB.getTextureId();
        }

        // The returned texture is the input for the next layer in drawFrame.
        return cTexture;
    }

    public void startRenderTask() {
        // The latch and the running flag are set before the task is queued, so a stopRendering
        // call made before the render thread starts still stops it and waits on the latch.
        stopLatch = new CountDownLatch(1);
        running = true;
        ThreadUtil.execute(renderTask);
    }

    private Runnable renderTask = new Runnable() {
        @Override
        public void run() {
            // Each run of the task starts by seeking to the beginning and decoding one frame
            // before the catch-up loop.
            videoDecoder.seekTo(0);
            waitForFrame();

            while (running) {
                // Each wake-up leads to one catch-up pass toward the newest target.
                synchronized (lock) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                long startTime = videoDecoder.getStartTime();
                long endTime = videoDecoder.getEndTime();
                long currentTime = videoDecoder.getCurrentTime();
                long target;
                long pendSeekTime;
                boolean isDrawVersionChanged;
                synchronized (lock) {
                    // The target is clamped to the duration; for example a decoder target of
                    // 2,000,000, a seekTarget of 3,500,000 and a duration of 3,000,000 give
                    // 3,000,000.
                    target = Math.min(duration, Math.max(videoDecoder.getTargetTime(), seekTarget));
                    pendSeekTime = pendingSeek;
                    isDrawVersionChanged = drawVersion != lastDrawVersion;
                    lastDrawVersion = drawVersion;
                }

                // For example with a tolerance of 33,333, a current time of 1,000,000 and a target
                // of 1,020,000 the gap of 20,000 is below the tolerance, so no decoding happens.
                while (running && (Math.abs(target - currentTime) >= frameTolerance && videoDecoder != null)) {
                    //1.target out of the decodable range or draw version changed: seek again
                    if (target < startTime || isDrawVersionChanged || (target > endTime && endTime - currentTime > 160000)) {
                        videoDecoder.seekTo(target);
                        waitForFrame();
                    //2.decode forward to the target frame
                    } else if (target > currentTime) {
                        //negative pendingSeek: stop decoding
                        if (pendSeekTime < 0) {
                            break;
                        } else { //handle pendingSeek
                            try {
                                videoDecoder.decodeFrame(target);
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    //target is behind the current frame: seek back
                    } else if (currentTime != startTime){
                        // The target is behind the current frame, and decoding only moves forward,
                        // so the decoder seeks back to it.
                        videoDecoder.seekTo(target);
                        waitForFrame();
                    }
                    // Decoder state is read again after every step so the loop condition sees the
                    // frame just produced.
                    currentTime = videoDecoder.getCurrentTime();
                    startTime = videoDecoder.getStartTime();
                    endTime = videoDecoder.getEndTime();
                    synchronized (lock) {
                        // Like the first read, this one is clamped to duration.
                        target = Math.min(duration, Math.max(videoDecoder.getTargetTime(), seekTarget));
                        pendSeekTime = pendingSeek;
                        isDrawVersionChanged = drawVersion != lastDrawVersion;
                        lastDrawVersion = drawVersion;
                    }
                }
            }
            // Lets a waiting stopRendering return once the loop has ended.
            stopLatch.countDown();
        }
    };

    /**
     * Clears the frozen flag so decoded frames are accepted again and refresh redraws.
     */
    public void unfreeze() {
        frozen = false;
    }

    /**
     * Copies timing and the video matrix from the segment; a decoder is rewired only when it is a
     * different instance from the one already held.
     */
    public void setSegment(VideoSegment segment) {
        this.segment = segment;
        int videoWidth = segment.videoWidth;
        int videoHeight = segment.videoHeight;
        frameTolerance = this.segment.frameInterval;
        this.duration = this.segment.duration;
        this.videoMatrix = this.segment.videoMatrix;

        if (this.videoDecoder != this.segment.videoDecoder) {
            this.videoDecoder = this.segment.videoDecoder;
            if (this.videoDecoder != null) {
                this.videoDecoder.setFrameListener(this);
                // The OES texture must be created on the GL thread; the render task starts only
                // after the decoder is attached to the SurfaceTexture, and is skipped if one is
                // already running.
                textureView.runOnGlThread(() -> {
                    if (oesTextureId == -1) {
                        oesTextureId = GlBuffers.createOesTexture();
                    }
                    videoDecoder.initSurfaceTexture(oesTextureId, this);
                    textureView.requestRender(videoDecoder.getSurfaceTexture());
                    if (!running) {
                        this.startRenderTask();
                    }
                });
            }
        }

        if (this.audioDecoder != this.segment.audioDecoder) {
            this.audioDecoder = this.segment.audioDecoder;
            if (this.audioDecoder != null) {
                this.audioDecoder.setFrameListener(this);
                // The previous track is stopped and released before a new one is built for the new
                // audio format.
                if (this.audioTrack != null) {
                    if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                        this.audioTrack.stop();
                    }
                    this.audioTrack.release();
                }

                MediaFormat format = audioDecoder.getMediaFormat();
                int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE); //必须跟音频文件采样率一致
                int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                int channel = channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
                // An explicit channel mask in the format overrides the mono or stereo choice made
                // from the channel count.
                if (format.containsKey(MediaFormat.KEY_CHANNEL_MASK)) {
                    channel = format.getInteger(MediaFormat.KEY_CHANNEL_MASK);
                }
                int encoding = AudioFormat.ENCODING_PCM_16BIT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (format.containsKey(MediaFormat.KEY_PCM_ENCODING)) {
                        encoding = format.getInteger(MediaFormat.KEY_PCM_ENCODING);
                    }
                }
                // The track is created in streaming mode at the minimum buffer size;
                // onDecodedBuffer feeds it with write.
                int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channel, encoding);
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channel, encoding,
                        minBufferSize, AudioTrack.MODE_STREAM);
                audioTrack.play();
            }
        }
    }

    /**
     * Like the setters below it, this stores the value and calls refresh so the current frame is
     * drawn again with the new setting.
     */
    public void setCropOffset(RectMath.Rect2 cropOffset) {
        this.cropOffset = cropOffset;
        refresh();
    }

    public void setProject(Project project) {
        this.project = project;
        refresh();
    }

    public void setAdjustEnabled(boolean enabled) {
        this.adjustEnabled = enabled;
        refresh();
    }

    /**
     * Passing false for redraw lets a caller change several settings and redraw once.
     */
    public void setArtStyleEnabled(boolean enabled, boolean redraw) {
        this.artStyleEnabled = enabled;
        if (redraw) {
            refresh();
        }
    }

    public void setExposureEnabled(boolean exposureEnabled) {
        this.exposureEnabled = exposureEnabled;
        refresh();
    }

    public void setGlitchEnabled(boolean glitchEnabled) {
        this.glitchEnabled = glitchEnabled;
        refresh();
    }

    public void setSkyFilterEnabled(boolean skyFilterEnabled) {
        this.skyFilterEnabled = skyFilterEnabled;
        refresh();
    }

    public void setWatercolorEnabled(boolean watercolorEnabled) {
        this.watercolorEnabled = watercolorEnabled;
        refresh();
    }

    public void setCurrentLayer(Layer currentLayer) {
        this.currentLayer = currentLayer;
        refresh();
    }

    public void setViewport(RectMath.Rect2 viewport) {
        this.viewport = viewport;
        refresh();
    }

    public void setVisibleLayers(List<Layer> visibleLayers) {
        this.visibleLayers = visibleLayers;
        refresh();
    }

    public void setSoloLayer(Layer layer) {
        soloLayer = layer;
        refresh();
    }

    /**
     * Clears running under the lock and wakes the render task from lock.wait; the inner catch-up
     * loop also checks running. The wait is capped at one second, so this can return before the
     * task has finished.
     */
    public void stopRendering() {
        this.frozen = false;
        synchronized (lock) {
            this.running = false;
            lock.notifyAll();
        }
        if (stopLatch != null) {
            try {
                stopLatch.await(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setHiddenLayer(Layer hiddenLayer) {
        this.hiddenLayer = hiddenLayer;
        refresh();
    }

    /**
     * Latches the newest decoded image into the OES texture and copies its transform matrix;
     * returns the frame timestamp, or 0 if latching fails. updateTexImage needs the GL context
     * that owns the texture, so callers run on the GL thread.
     */
    public long updateTexture(SurfaceTexture surfaceTexture) {
        try {
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(transformMatrix);
            return surfaceTexture.getTimestamp();
        } catch (Exception e) {
            Log.e(TAG, "uploadTexture: ", e);
        }
        return 0;
    }

    /**
     * Each object is created only when null, so a surface that is created again reuses what
     * exists, while after releaseResources everything is built anew.
     */
    @Override
    public void onSurfaceCreated(GlSurface surface) {
        if (oesTextureId == -1) {
            oesTextureId = GlBuffers.createOesTexture();
        }
        if (blendDrawer == null) {
            blendDrawer = new GlEffectPipeline();
            blendDrawer.setMode(0);
        }

        if (matrixDrawer == null) {
            matrixDrawer = new OesRenderer();
        }

        if (framebufferRenderer == null) {
            framebufferRenderer = new FramebufferRenderer();
        }

        if (screenRenderer == null) {
            screenRenderer = new FramebufferRenderer();
        }

        if (bufferA == null) {
            bufferA = new FrameBuffer();
        }

        if (bufferB == null) {
            bufferB = new FrameBuffer();
        }

        if (bufferC == null) {
            bufferC = new FrameBuffer();
        }

        FilterFactory.getInstance().init();
        if (adjustRenderer == null) {
            adjustRenderer = new AdjustPipeline();
        }
    }

    /**
     * Latches the frame, then composites it at the view size scaled by drawAspect, in preview
     * mode.
     */
    @Override
    public void onDrawFrame(SurfaceTexture surfaceTexture) {
        updateTexture(surfaceTexture);
        drawFrame(oesTextureId, (int)(textureView.getWidth() * drawAspect), (int)(textureView.getHeight() * drawAspect), false);
    }

    /**
     * Audio buffers are copied into the AudioTrack, only while running, and always return false.
     * Video frames return true unless frozen; while frozen only frames within twice frameTolerance
     * of seekTarget return true, e.g. within 66,666 of it for a tolerance of 33,333.
     */
    @Override
    public boolean onDecodedBuffer(Frame2 frame, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (frame == audioDecoder) {
            if (running && audioTrack != null) {
                byte[] bytes = new byte[info.size];
                buffer.get(bytes);
                this.audioTrack.write(bytes, 0, info.size);
            }
            return false;
        }
        long currentTime = frame.getCurrentTime();
        return !this.frozen
                || Math.abs(this.seekTarget - currentTime) < frameTolerance * 2L;
    }

    /**
     * Only the adjustment pipeline is told the new size; the framebuffers are sized each time they
     * are bound.
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
        if (adjustRenderer != null) {
            adjustRenderer.onOutputSizeChanged(width, height);
        }
    }

    /**
     * Drawing is handed to the view, which calls onDrawFrame on its GL thread.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        textureView.requestRender(surfaceTexture);
    }

    public interface Callback {

    }

    public void setCallback(Callback callback) {
    }

    public void setStopBeforeLayer(Layer layer) {
        stopBeforeLayer = layer;
        refresh();
    }

    /**
     * Calls decodeFrame(0) up to 50 times until it reports success; success on the third try
     * leaves i at 2 and returns true, while 50 failures or an IllegalStateException return false.
     */
    public boolean waitForFrame() {
        int i = 0;
        for (i = 0; i < 50; i++) {
            try {
                if (videoDecoder.decodeFrame(0)) {
                    break;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return false;
            }
        }
        return i < 50;
    }

    /**
     * Stops the render loop first so the task no longer drives the decoder, then releases audio;
     * GL resources are freed on the GL thread before the view's surface is released, or directly
     * when there is no view.
     */
    public synchronized void release() {
        stopRendering();

        if (audioTrack != null) {
            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                audioTrack.stop();
            }
            audioTrack.release();
        }
        audioTrack = null;

        if (textureView != null) {
            textureView.runOnGlThread(() -> {
                releaseResources();
                if (textureView != null) {
                    textureView.releaseSurface();
                }
            });
        } else {
            releaseResources();
        }
    }

    /**
     * Runs on the GL thread. Draws the external video texture into A, places it in B with the
     * viewport and video matrix, composites each eligible layer over it, then either reads the
     * result back for a capture or draws it to the view.
     */
    public void drawFrame(int oesTextureId, int surfaceViewWidth, int surfaceViewHeight, boolean isCapture) {
        try {
            // Nothing is drawn until onSurfaceCreated has built the framebuffers and an OES
            // texture exists.
            if (oesTextureId == -1 || bufferA == null|| bufferB == null || bufferC == null) {
                return;
            }

            bufferA.bind(surfaceViewWidth, surfaceViewHeight);
            GLES20.glViewport(0, 0, surfaceViewWidth, surfaceViewHeight);
            matrixDrawer.draw(transformMatrix, oesTextureId);
            bufferA.unbind();
            int bTexture = bufferA.getTextureId();

            bufferB.bind(surfaceViewWidth, surfaceViewHeight);
            if (viewport != null) {
                GLES20.glViewport((int)viewport.x, (int)viewport.y, (int)viewport.width, (int)viewport.height);
            } else {
                GLES20.glViewport(0, 0, surfaceViewWidth, surfaceViewHeight);
            }
            framebufferRenderer.drawWithMatrix(null, null, null, videoMatrix, bTexture, true);
            bufferB.unbind();

            int lTexture;
            lTexture = bufferB.getTextureId();

            if (project != null && project.layers != null) {
                for (int i = 0; i < project.layers.size(); i++) {
                    Layer displayLayer = project.layers.get(i);
                    // Hidden layers and layers without positions are skipped first, then the solo,
                    // hidden-layer and stop-before checks run in that order, and the visible list
                    // comes last.
                    if (displayLayer != null && displayLayer.positions != null && !displayLayer.isHide) {
                        if (soloLayer != null && displayLayer.id != soloLayer.id){
                            continue;
                        }

                        if (hiddenLayer != null && displayLayer.id == hiddenLayer.id) {
                            continue;
                        }

                        if (stopBeforeLayer != null && displayLayer.id == stopBeforeLayer.id) {
                            break;
                        }

                        if (visibleLayers == null ||visibleLayers.contains(displayLayer)) {
                            lTexture = applyLayerEffects(lTexture, displayLayer, surfaceViewWidth, surfaceViewHeight, isCapture);
                        }
                    }
                }
            }

            // A pending capture draws the result into A and reads it back at the offscreen size,
            // so the capture goes to the callback instead of the screen.
            if (captureCallback != null) {
                bufferA.bind(surfaceViewWidth, surfaceViewHeight);
                GLES20.glViewport(0,0,surfaceViewWidth, surfaceViewHeight);
                screenRenderer.draw(null, null, null, null, lTexture);
                Bitmap rectBitmap = GlBuffers.readBitmap(surfaceViewWidth, surfaceViewHeight, true);
                captureCallback.onCallback(rectBitmap);
                captureCallback = null;
                bufferA.unbind();
            } else {
                // For a capture the viewport is shifted by the negative crop offset to bring the
                // cropped area to the origin; otherwise the offscreen image is stretched over the
                // full view size.
                if (isCapture && this.cropOffset != null) {
                    GLES20.glViewport(-(int)this.cropOffset.x, -(int)this.cropOffset.y, surfaceViewWidth, surfaceViewHeight);
                } else {
                    GLES20.glViewport(0, 0, textureView.getWidth(), textureView.getHeight());
                }
                screenRenderer.draw(null, null, null, null, lTexture);
            }
        } catch (Exception e) {
            Log.e(TAG, "draw: ",  e);
        }
    }

    /**
     * On the GL thread, the first draw at the requested size consumes the callback and produces
     * the bitmap; the second draw, with no callback left, repaints the view at the scaled display
     * size. Nothing happens when there is no decoder or the view has zero size.
     */
    public void captureFrame(final int surfaceViewWidth, final int surfaceViewHeight, ValueCallback<Bitmap> callback) {
        if (textureView == null) {
            return;
        }

        textureView.runOnGlThread(() -> {
            int width = textureView.getWidth();
            int height = textureView.getHeight();
            if (videoDecoder == null|| width == 0 || height == 0) {
                return;
            }

            captureCallback = callback;
            updateTexture(videoDecoder.getSurfaceTexture());
            drawFrame(oesTextureId, surfaceViewWidth, surfaceViewHeight, true);
            drawFrame(oesTextureId, (int)(textureView.getWidth() * drawAspect), (int)(textureView.getHeight() * drawAspect), true);
        });
    }

    public boolean isFrozen() {
        return frozen;
    }

    /**
     * Asks the view to render the decoder's SurfaceTexture again so the current frame is redrawn
     * with new settings; does nothing while frozen or without a view or decoder.
     */
    public void refresh() {
        if (isFrozen() || textureView == null || videoDecoder == null) {
            return;
        }
        textureView.requestRender(videoDecoder.getSurfaceTexture());
    }
}
