/*
 * Base of the filter chain. init() runs onInit, which compiles the program and finds its
 * locations, and then onInitialized. onOutputSizeChanged sets the size of the frame buffer. onDraw
 * initializes if needed, binds the filter's own FrameBuffer, clears it, calls drawFrame and
 * returns the buffer's texture. destroy frees the program and frame buffer and then calls
 * onDestroy, after which the next onDraw initializes again. The set* helpers queue uniform writes
 * that drawFrame runs after glUseProgram, so they may be called from another thread and take
 * effect at the next draw.
 */
package prilaren.com.pack.video.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;

import prilaren.com.pack.opengl.core.FrameBuffer;

/**
 * A GPU image filter: a shader program run over a texture into the filter's own frame buffer at
 * the output size. onDraw returns that buffer's texture, so filters chain by handing each
 * other texture ids. This base filter copies its input unchanged. Made and run on the GL thread.
 */
public class GpuFilter {
    /**
     * Subclass shaders must also use the names position, inputTextureCoordinate and
     * inputImageTexture, because onInit looks the locations up by those names.
     */
    public static final String NO_FILTER_VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}\n";
    public static final String NO_FILTER_FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";

    /**
     * Guarded by its own monitor. It is filled by runOnDraw and drained in drawFrame.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    private final String vertexShader;
    private final String fragmentShader;
    protected int glProgId;
    protected int glAttribPosition;
    protected int glUniformTexture;
    protected int glAttribTextureCoordinate;
    protected int outputWidth;
    protected int outputHeight;
    private boolean isInitialized;
    /**
     * Stays null until setRotation; once set, it takes precedence over any texture buffer passed
     * to onDraw.
     */
    private FloatBuffer rotationBuffer;
    /**
     * Created on the first draw and released in destroy, so it exists only between those two
     * calls.
     */
    private FrameBuffer outputBuffer;

    public GpuFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GpuFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * final keeps the order fixed: onInit always runs before onInitialized.
     */
    public final void init() {
        onInit();
        onInitialized();
    }

    /** Compiles the program and looks up the standard attributes and uniform. */
    public void onInit() {
        glProgId = GlUtil.createProgram(vertexShader, fragmentShader);
        // A name that the program does not declare gives -1, and GL ignores attribute and uniform
        // calls made with -1.
        glAttribPosition = GLES20.glGetAttribLocation(glProgId, "position");
        glUniformTexture = GLES20.glGetUniformLocation(glProgId, "inputImageTexture");
        glAttribTextureCoordinate = GLES20.glGetAttribLocation(glProgId, "inputTextureCoordinate");
        isInitialized = true;
    }

    /** Called after onInit; subclasses set their first uniform values here. */
    public void onInitialized() {
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public final void destroy() {
        // Cleared first, so a later onDraw builds a new program and a new frame buffer.
        isInitialized = false;
        if (glProgId != 0) {
            GLES20.glDeleteProgram(glProgId);
            glProgId = 0;
        }
        if (outputBuffer != null) {
            outputBuffer.release();
            outputBuffer = null;
        }
        onDestroy();
    }

    public void release() {
        destroy();
    }

    public void onDestroy() {
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    /**
     * Makes the filter sample its input turned and mirrored; it then uses these coordinates
     * instead of the texture buffer handed to onDraw.
     */
    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        // The coordinates are computed once here; later calls replace the buffer.
        rotationBuffer = GlUtil.createFloatBuffer(rotation.textureCoords(flipHorizontal, flipVertical));
    }

    /** A second input texture, for filters that take one; owned textures are deleted with it. */
    public void setInputTexture(int textureId, boolean owned) {
    }

    /** A second input image, for filters that take one. */
    public void setBitmap(Bitmap bitmap) {
    }

    /** Seconds into an animated filter; still filters ignore it. */
    public void setTime(float time) {
    }

    /**
     * Runs the filter on textureId into its frame buffer at the output size and returns that
     * buffer's texture.
     */
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (!isInitialized) {
            init();
        }
        if (outputBuffer == null) {
            outputBuffer = new FrameBuffer();
        }
        // Math.max(1, ...) keeps the frame buffer and viewport at least 1 x 1 when no size has
        // been set; for example, 0 x 0 becomes 1 x 1.
        outputBuffer.bind(Math.max(1, outputWidth), Math.max(1, outputHeight));
        GLES20.glViewport(0, 0, Math.max(1, outputWidth), Math.max(1, outputHeight));
        // Cleared to transparent black, so any pixels the quad does not cover stay empty rather
        // than holding an earlier frame.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        drawFrame(textureId, cubeBuffer, textureBuffer);
        // After unbinding, the texture can be sampled by the next filter in the chain.
        outputBuffer.unbind();
        return outputBuffer.getTexture();
    }

    /** Draws textureId through the program into whatever frame buffer is bound. */
    protected void drawFrame(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(glProgId);
        // Queued uniform writes run after glUseProgram, because glUniform* sets values on the
        // program in use.
        runPendingOnDrawTasks();
        // drawFrame can be called without onDraw. If the filter is not initialized, the queued
        // tasks still run but nothing is drawn.
        if (!isInitialized) {
            return;
        }
        // Precedence: the default strip quad, then for coordinates rotationBuffer over the
        // caller's buffer over the default.
        FloatBuffer cube = cubeBuffer != null ? cubeBuffer : GlUtil.VERTEX_BUFFER;
        FloatBuffer coords = rotationBuffer != null ? rotationBuffer
                : textureBuffer != null ? textureBuffer : GlUtil.TEXTURE_BUFFER;
        // Positions are reset because the shared buffers may have been left moved by other code.
        cube.position(0);
        GLES20.glVertexAttribPointer(glAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cube);
        GLES20.glEnableVertexAttribArray(glAttribPosition);
        coords.position(0);
        GLES20.glVertexAttribPointer(glAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, coords);
        GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate);
        // With NO_TEXTURE nothing is bound here, and the sampler reads whatever texture unit 0
        // already holds.
        if (textureId != GlUtil.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(glUniformTexture, 0);
        }
        onDrawArraysPre();
        // Four vertices as a strip form two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(glAttribPosition);
        GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate);
        onDrawArraysAfter();
        // Unbinds the input, so later texture calls on unit 0 cannot change it.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Binds extra textures and sets uniforms just before the draw call. */
    protected void onDrawArraysPre() {
    }

    protected void onDrawArraysAfter() {
    }

    protected void runPendingOnDrawTasks() {
        synchronized (runOnDraw) {
            // Runs in FIFO order while holding the lock. The lock is reentrant, so a task that
            // queues another task has it run in this same drain.
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
    }

    /** Queues work (uniform changes) for the next draw, on the GL thread. */
    protected void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    public int getProgram() {
        return glProgId;
    }

    protected void setInteger(final int location, final int value) {
        // The value is captured now and uploaded at the next draw. Several calls before one draw
        // all run in order, so the last value wins.
        runOnDraw(() -> GLES20.glUniform1i(location, value));
    }

    protected void setFloat(final int location, final float value) {
        runOnDraw(() -> GLES20.glUniform1f(location, value));
    }

    /**
     * The array is captured by reference, so changing it before the draw changes the value that
     * gets uploaded.
     */
    protected void setFloatVec2(final int location, final float[] value) {
        runOnDraw(() -> GLES20.glUniform2fv(location, 1, value, 0));
    }

    protected void setFloatVec3(final int location, final float[] value) {
        runOnDraw(() -> GLES20.glUniform3fv(location, 1, value, 0));
    }

    protected void setFloatVec4(final int location, final float[] value) {
        runOnDraw(() -> GLES20.glUniform4fv(location, 1, value, 0));
    }

    protected void setUniformMatrix4f(final int location, final float[] matrix) {
        // transpose must be false in OpenGL ES 2.
        runOnDraw(() -> GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0));
    }
}
