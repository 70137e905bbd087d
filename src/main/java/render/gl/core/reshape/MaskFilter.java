/*
 * GL helper for a three-texture draw. The constructor compiles the program and caches its
 * locations. draw binds the keep, edited and mask textures to units 0, 1 and 2, then fills a
 * full-screen quad. Vertex positions are fixed, and only the texture coordinates can be swapped
 * with setCoordBuffer. Both the constructor and draw need a current GL context on the calling
 * thread.
 */
package render.gl.core.reshape;

import android.opengl.GLES20;

import com.cerdillac.phototool.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GlBuffers;

/**
 * Combines two pictures through a mask: where the mask is set (its alpha, softened over a pixel
 * or two) the first picture shows, elsewhere the second. The reshape screen uses it to keep frozen
 * areas as they were.
 */
public class MaskFilter {
    /**
     * Full-screen quad in clip space, as a triangle strip ordered bottom-left, bottom-right,
     * top-left, top-right.
     */
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Matches QUAD corner by corner and flips vertically: the bottom edge of the screen samples t
     * = 1.
     */
    private static final float[] QUAD_TEX = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final int program;
    private final int positionLoc;
    private final int texCoordLoc;
    private final int keepLoc;
    private final int editedLoc;
    private final int maskLoc;
    private final int sizeLoc;

    private final FloatBuffer quadBuffer = toBuffer(QUAD);
    private FloatBuffer coordBuffer = toBuffer(QUAD_TEX);

    public MaskFilter() {
        program = GlBuffers.createProgram(GlBuffers.readShaderFromRaw(R.raw.body_reshape_vs),
                GlBuffers.readShaderFromRaw(R.raw.body_mask_fs));
        positionLoc = GLES20.glGetAttribLocation(program, "position");
        texCoordLoc = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        keepLoc = GLES20.glGetUniformLocation(program, "keepTexture");
        editedLoc = GLES20.glGetUniformLocation(program, "editedTexture");
        maskLoc = GLES20.glGetUniformLocation(program, "maskTexture");
        sizeLoc = GLES20.glGetUniformLocation(program, "imageSize");
    }

    private static FloatBuffer toBuffer(float[] values) {
        // Direct, native-order memory with 4 bytes per float, the form GL reads. The position is
        // reset to 0 so that reading starts at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** Texture coordinates of the quad's four corners. */
    public void setCoordBuffer(FloatBuffer coordBuffer) {
        // A null argument keeps the current coordinates. A non-null buffer is stored as given, not
        // copied.
        if (coordBuffer != null) {
            this.coordBuffer = coordBuffer;
        }
    }

    /** size: the picture's width and height in pixels. */
    public void draw(int keepTextureId, int editedTextureId, int maskTextureId, float[] size) {
        GLES20.glUseProgram(program);
        bind(GLES20.GL_TEXTURE0, keepTextureId, keepLoc, 0);
        bind(GLES20.GL_TEXTURE1, editedTextureId, editedLoc, 1);
        bind(GLES20.GL_TEXTURE2, maskTextureId, maskLoc, 2);
        // size needs at least two entries, width then height.
        GLES20.glUniform2f(sizeLoc, size[0], size[1]);
        // Both buffers are rewound on each draw, since GL reads a buffer from its current
        // position.
        quadBuffer.position(0);
        coordBuffer.position(0);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, quadBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, coordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        // Leaves unit 0 active, so later texture binds that choose no unit land there.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    private static void bind(int unit, int textureId, int location, int index) {
        GLES20.glActiveTexture(unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(location, index);
    }
}
