/*
 * Static OpenGL ES 2 helpers that every renderer shares: direct float buffers for the quad,
 * texture creation and upload, shader compiling and linking, and pixel read-back. Every method
 * issues GLES20 calls, so it needs a current EGL context on the calling thread. Texture ids use
 * NO_TEXTURE (-1) to mean none, while shader and program helpers return 0 on failure.
 */
package prilaren.com.pack.video.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * OpenGL ES 2 helpers shared by the renderers: textures, shader programs, pixel reads and the
 * full-screen quad buffers.
 * <p>
 * The quad is drawn as a triangle strip over {@link #VERTEX_COORDS}. {@link #TEXTURE_COORDS}
 * shows a texture loaded from a Bitmap upright on screen (the Bitmap's first row is the texture's
 * first row, which lands at the top). A pass into a frame buffer with those coordinates stores
 * the image with its first row at the bottom, so a frame buffer's texture is sampled with
 * {@link #FLIPPED_TEXTURE_COORDS} to come out the same way again.
 */
public class GlUtil {
    private static final String TAG = "GlUtil";

    /**
     * Checked by loadTexture, deleteTexture and GpuFilter.drawFrame. glGenTextures never hands out
     * -1.
     */
    public static final int NO_TEXTURE = -1;

    /**
     * Targets of the face editor's passes: TARGET_ORIGIN the image on the window surface (frame
     * buffer 0, texture unit 0), TARGET_MASK the mask (texture unit 1), TARGET_NONE none.
     */
    public static final int TARGET_NONE = -1;
    public static final int TARGET_ORIGIN = 0;
    public static final int TARGET_MASK = 1;

    /**
     * Four x, y pairs in clip space, in the order bottom-left, bottom-right, top-left, top-right,
     * so a triangle strip forms two triangles covering the whole viewport.
     */
    public static final float[] VERTEX_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    /**
     * Each pair belongs to the vertex at the same index. The bottom-left vertex samples t = 1 (the
     * last texel row), and the top-left vertex samples t = 0 (the first row).
     */
    public static final float[] TEXTURE_COORDS = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };
    /**
     * The same corners with t reversed, so the bottom-left vertex samples row 0.
     */
    public static final float[] FLIPPED_TEXTURE_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * These buffers are shared. glVertexAttribPointer reads from a buffer's current position, so
     * users set the position to 0 before each draw.
     */
    public static final FloatBuffer VERTEX_BUFFER = createFloatBuffer(VERTEX_COORDS);
    public static final FloatBuffer TEXTURE_BUFFER = createFloatBuffer(TEXTURE_COORDS);
    /** For sampling a frame buffer's texture. */
    public static final FloatBuffer FBO_TEXTURE_BUFFER = createFloatBuffer(FLIPPED_TEXTURE_COORDS);
    /** The smoothing pass keeps the rows where they are, so its output reads like the input. */
    public static final FloatBuffer SMOOTH_VERTEX_BUFFER = createFloatBuffer(VERTEX_COORDS);
    public static final FloatBuffer SMOOTH_TEXTURE_BUFFER = createFloatBuffer(FLIPPED_TEXTURE_COORDS);

    public static FloatBuffer createFloatBuffer(float[] coords) {
        // A direct, native-order buffer that GL can read; at 4 bytes per float, 8 coordinates take
        // 32 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // put leaves the position at the end of the data, so it is rewound to 0 so that GL reads
        // from the first coordinate.
        buffer.put(coords).position(0);
        return buffer;
    }

    public static int loadTexture(Bitmap bitmap) {
        return loadTexture(bitmap, NO_TEXTURE, false);
    }

    /**
     * Uploads the bitmap into usedTexId, or into a new texture when usedTexId is NO_TEXTURE.
     * Returns the texture id, or NO_TEXTURE for a missing or recycled bitmap.
     */
    public static int loadTexture(Bitmap bitmap, int usedTexId, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return NO_TEXTURE;
        }
        int texture;
        if (usedTexId == NO_TEXTURE) {
            // createTexture leaves the new texture bound, so the upload goes into it without
            // another bind.
            texture = createTexture(GLES20.GL_TEXTURE_2D);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            texture = usedTexId;
            // An existing id must be bound explicitly; texImage2D redefines its storage at the
            // bitmap's size.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
        // Unbinding means later texture calls on this unit cannot change the texture by accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        if (recycle) {
            // Recycling waits until after the upload, because texImage2D reads the bitmap's
            // pixels.
            bitmap.recycle();
        }
        return texture;
    }

    /** A new texture of the target, bound, with linear filtering and clamped edges. */
    public static int createTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        // Clamped edges keep samples past 0 or 1 from wrapping to the opposite side, for example
        // blur taps near a border.
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    public static void deleteTexture(int textureId) {
        // Only NO_TEXTURE is skipped. An id of 0 still reaches glDeleteTextures, which ignores it.
        if (textureId != NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    public static void deleteTextures(int[] textureIds) {
        // textureIds must not be null. Any NO_TEXTURE entries are skipped one by one.
        for (int id : textureIds) {
            deleteTexture(id);
        }
    }

    /**
     * Reads the bound frame buffer into an ARGB_8888 bitmap, upright: GL hands the rows over
     * bottom first, so they are flipped back.
     */
    public static Bitmap readPixels(int x, int y, int width, int height) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        buffer.rewind();
        Bitmap raw = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        raw.copyPixelsFromBuffer(buffer);
        Matrix flip = new Matrix();
        // preScale(1, -1) mirrors vertically, and createBitmap shifts the result back to the
        // origin, so row 0 of raw becomes row height - 1.
        flip.preScale(1f, -1f);
        Bitmap upright = Bitmap.createBitmap(raw, 0, 0, width, height, flip, false);
        // createBitmap can return its source unchanged, and recycling would then destroy the
        // result, so raw is recycled only when a new bitmap was made.
        if (upright != raw) {
            raw.recycle();
        }
        return upright;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // On a failed compile the compiler log is written, the shader is deleted and 0 is
        // returned, so callers see only 0.
        if (compiled[0] == 0) {
            Log.e(TAG, "shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Links a program from the two sources; 0 when either shader or the link fails. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        // If the fragment shader fails, the vertex shader already made is deleted before returning
        // 0.
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // Deleting after the link only flags the shaders; they live as long as they stay attached,
        // so the program remains usable.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        if (linked[0] == 0) {
            Log.e(TAG, "program link failed: " + GLES20.glGetProgramInfoLog(program));
            // A failed link logs the message, frees the program and returns 0, the same failure
            // value as a failed compile.
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
