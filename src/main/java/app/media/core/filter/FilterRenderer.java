/*
 * Draws one full-screen quad through a shader program that samples a picture texture and a mask
 * texture, and passes it an on/off flag and a strength value. The constructor builds the program
 * from two raw shader resources and looks up its attribute and uniform locations once. bindInput
 * and setMaskUnit choose the texture units. applyBeauty then binds both textures to those units,
 * sets the uniforms, feeds the quad buffers and draws. Every GLES20 call needs a current GL
 * context on the calling thread, so construct and draw on the GL thread.
 */
package app.media.core.filter;

import android.opengl.GLES20;

import com.cerdillac.phototool.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GlBuffers;

/**
 * The lip brighten pass of the face texture view: where the lip mask is set, the picture gets
 * brighter and more saturated by the brighten value (0..1).
 */
public class FilterRenderer {
    /**
     * Two triangles as a strip covering all of clip space, in the order bottom-left, bottom-right,
     * top-left, top-right.
     */
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture coordinates in the same vertex order as QUAD, with v flipped: the bottom-left vertex
     * (-1,-1) samples (0,1), and the top-left (-1,1) samples (0,0).
     */
    private static final float[] QUAD_TEX = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final int program;
    private final int positionLoc;
    private final int texCoordLoc;
    private final int textureLoc;
    private final int maskLoc;
    private final int activeLoc;
    private final int brightenLoc;
    /**
     * Built once per renderer as direct buffers, because GL reads client-side vertex arrays from
     * native memory and not from the Java heap.
     */
    private final FloatBuffer quadBuffer = toBuffer(QUAD);
    private final FloatBuffer coordBuffer = toBuffer(QUAD_TEX);
    /**
     * Picture and mask units must differ: applyBeauty binds the mask after the picture, so on a
     * shared unit the mask texture would replace the picture.
     */
    private int inputUnit = 0;
    private int maskUnit = 1;

    public FilterRenderer() {
        program = GlBuffers.createProgram(GlBuffers.readShaderFromRaw(R.raw.body_face_vs),
                GlBuffers.readShaderFromRaw(R.raw.body_lip_brighten_fs));
        positionLoc = GLES20.glGetAttribLocation(program, "position");
        texCoordLoc = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        textureLoc = GLES20.glGetUniformLocation(program, "inputImageTexture");
        maskLoc = GLES20.glGetUniformLocation(program, "maskTexture");
        activeLoc = GLES20.glGetUniformLocation(program, "enabled");
        brightenLoc = GLES20.glGetUniformLocation(program, "brighten");
    }

    private static FloatBuffer toBuffer(float[] values) {
        // Four bytes per float, so the 8 floats of QUAD take 32 bytes; native byte order is what
        // GL expects when it reads the memory.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinds after filling, so GL starts reading at the first vertex and not at the end of
        // the data.
        buffer.put(values).position(0);
        return buffer;
    }

    /** Texture unit of the picture. */
    public void bindInput(int unit) {
        // Negative units become 0, so GL_TEXTURE0 + unit never falls below the first texture unit.
        inputUnit = Math.max(0, unit);
    }

    /** Texture unit of the lip mask. */
    public void setMaskUnit(int unit) {
        maskUnit = Math.max(0, unit);
    }

    /** Draws the picture with the lips brightened (active 1) or unchanged (active 0). */
    public void applyBeauty(int textureId, int maskTextureId, int active, float brighten) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + inputUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLoc, inputUnit);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + maskUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureId);
        GLES20.glUniform1i(maskLoc, maskUnit);
        // The flag goes to the shader as a plain int; this method does no check beyond what the
        // shader does with it.
        GLES20.glUniform1i(activeLoc, active);
        GLES20.glUniform1f(brightenLoc, brighten);
        // glVertexAttribPointer reads from the buffer's current position, so both buffers are
        // rewound before every draw.
        quadBuffer.position(0);
        coordBuffer.position(0);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, quadBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, coordBuffer);
        // Four vertices as a triangle strip make two triangles that cover the whole viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disables the arrays again, so later draws by other programs do not read stale pointers
        // into these attribute slots.
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        // Leaves unit 0 active, so callers that bind a texture without choosing a unit first do
        // not change the mask unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }
}
