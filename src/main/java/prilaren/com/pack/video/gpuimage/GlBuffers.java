/*
 * Shared quad buffers and 4x4 matrices, each reachable under several alias names, plus thin
 * wrappers over GlUtil for shaders, textures and pixel read-back. The aliases are references to
 * the same objects rather than copies. Moving one FloatBuffer's position therefore moves it for
 * every name, and writing into one matrix array changes it everywhere. These buffers are separate
 * objects from GlUtil's own VERTEX_BUFFER and TEXTURE_BUFFER, so their positions are independent.
 */
package prilaren.com.pack.video.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import prilaren.com.pack.MyApplication;

/**
 * The quad buffers and matrices the renderers draw with, and the shader, texture and read-back
 * helpers around them. The coordinates are those of {@link GlUtil}: the texture buffers show a
 * Bitmap's texture upright on screen; with the flipped texture matrix a frame buffer's texture
 * shows upright.
 */
public class GlBuffers {

    /**
     * One direct buffer over GlUtil.VERTEX_COORDS; the four names below all point to this same
     * object.
     */
    public static final FloatBuffer vertexBuffer = GlUtil.createFloatBuffer(GlUtil.VERTEX_COORDS);
    public static final FloatBuffer VERTEX_BUFFER = vertexBuffer;
    public static final FloatBuffer squareVertexBuffer = vertexBuffer;
    public static final FloatBuffer cubeBuffer = vertexBuffer;
    public static final FloatBuffer vertexCoords = vertexBuffer;

    /**
     * One buffer over GlUtil.TEXTURE_COORDS in triangle-strip order, shared by the four aliases
     * below.
     */
    public static final FloatBuffer textureBuffer = GlUtil.createFloatBuffer(GlUtil.TEXTURE_COORDS);
    public static final FloatBuffer TEXTURE_BUFFER = textureBuffer;
    public static final FloatBuffer texCoordBuffer = textureBuffer;
    public static final FloatBuffer textureCoordBuffer = textureBuffer;
    public static final FloatBuffer defaultTextureCoords = textureBuffer;
    /**
     * Corners top-left, bottom-left, bottom-right, top-right (a fan), each texel row kept where it
     * is: for copying a frame buffer's texture into another.
     */
    public static final FloatBuffer QUAD_TEXTURE_COORDS = GlUtil.createFloatBuffer(new float[]{
            0f, 1f, 0f, 0f, 1f, 0f, 1f, 1f});

    /**
     * Each call to identity() allocates a fresh array, so these three matrices are independent of
     * each other.
     */
    public static final float[] defaultVertexMatrix = identity();
    public static final float[] IDENTITY_MATRIX = identity();
    public static final float[] defaultTexMatrix = identity();

    /** Texture matrices: as they are, and upside down (t becomes 1 - t). */
    public static final float[] normalBuffer = identity();
    /**
     * Both names are references to normalBuffer, so writing through either one changes the
     * identity matrix used under all three names.
     */
    public static final float[] textureCoords = normalBuffer;
    public static final float[] LAYER_TEXTURE_COORDS = normalBuffer;
    /**
     * translateM then scaleM gives M = T * S. Applied to (s, t), S yields -t and T then adds 1, so
     * t becomes 1 - t; for example, t = 0.25 maps to 0.75.
     */
    public static final float[] flippedBuffer = flipVertical();
    public static final float[] flipTexCoordBuffer = flippedBuffer;
    /** A frame buffer's texture shown on screen the right way up. */
    public static final float[] displayTextureBuffer = flippedBuffer;

    private static float[] identity() {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        return m;
    }

    private static float[] flipVertical() {
        float[] m = identity();
        Matrix.translateM(m, 0, 0f, 1f, 0f);
        Matrix.scaleM(m, 0, 1f, -1f, 1f);
        return m;
    }

    /** The text of a raw resource (a shader), or null when it cannot be read. */
    public static String readShaderFromRaw(int resId) {
        // try-with-resources closes the stream on both the success path and the failure path.
        try (InputStream in = MyApplication.appContext.getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // The raw resource's length is not known here, so it is copied in 4 KB chunks until
            // read returns -1.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The text is decoded only after every byte is collected, so a multi-byte character
            // split across two chunks still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int createProgram(String vertexSource, String fragmentSource) {
        return GlUtil.createProgram(vertexSource, fragmentSource);
    }

    public static int createTexture(Bitmap bitmap) {
        // Always uploads into a new texture and never recycles the bitmap.
        return GlUtil.loadTexture(bitmap, GlUtil.NO_TEXTURE, false);
    }

    /** A new external (camera/video) texture for a SurfaceTexture. */
    public static int createOesTexture() {
        return createOesTexture(true);
    }

    /** As createOesTexture, with linear filtering or, when false, nearest. */
    public static int createOesTexture(boolean linear) {
        // GlUtil.createTexture leaves the texture bound to the external target with linear
        // filtering and clamped edges, so the nearest case only overrides the two filter
        // parameters.
        int texture = GlUtil.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        if (!linear) {
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        }
        return texture;
    }

    /**
     * Reads width x height pixels of the bound frame buffer; with flip the rows are turned back
     * to upright (GL reads them bottom first).
     */
    public static Bitmap readBitmap(int width, int height, boolean flip) {
        // The flipped path lets GlUtil.readPixels reverse the rows. The path below keeps GL's
        // order, so the bitmap's first row holds the frame buffer's bottom row.
        if (flip) {
            return GlUtil.readPixels(0, 0, width, height);
        }
        // Four bytes per RGBA pixel; for example, 100 x 50 pixels need 20000 bytes. The direct
        // buffer uses native order so GL can write into it.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        // copyPixelsFromBuffer reads from the buffer's current position, so the position is set
        // back to 0 first.
        buffer.rewind();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }

    public static Bitmap captureFrame(int width, int height, boolean flip) {
        return readBitmap(width, height, flip);
    }
}
