/*
 * Holds two geometries for one program: a quad set by setVertexBuffer and a triangle mesh set by
 * updateMesh. draw uses the mesh when one with vertices is set, and otherwise the quad. It tells
 * the shader which one through isMesh and samples the picture from texture unit 0. The constructor
 * and draw need a current GL context.
 */
package render.gl.core.reshape;

import android.opengl.GLES20;

import com.cerdillac.phototool.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GlBuffers;

/**
 * Draws a picture warped by the reshape mesh: triangles whose corners sit at the moved mesh
 * points (0..1, y up) and sample the picture at their grid positions. Before a mesh is set, the
 * picture is drawn over the plain quad of setVertexBuffer.
 */
public class ReshapeFilter {
    /**
     * Texture corners for the fallback quad, in strip order; the first corner samples (0, 1).
     */
    private static final float[] QUAD_TEX = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final int program;
    private final int positionLoc;
    private final int texCoordLoc;
    private final int meshLoc;
    private final int textureLoc;

    private FloatBuffer quadBuffer;
    private final FloatBuffer quadTexBuffer = toBuffer(QUAD_TEX);
    private FloatBuffer meshVertexBuffer;
    private FloatBuffer meshTexBuffer;
    private int meshVertexCount;

    public ReshapeFilter() {
        program = GlBuffers.createProgram(GlBuffers.readShaderFromRaw(R.raw.body_reshape_vs),
                GlBuffers.readShaderFromRaw(R.raw.body_reshape_fs));
        positionLoc = GLES20.glGetAttribLocation(program, "position");
        texCoordLoc = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        meshLoc = GLES20.glGetUniformLocation(program, "isMesh");
        textureLoc = GLES20.glGetUniformLocation(program, "inputImageTexture");
    }

    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** The quad (clip coordinates, as a triangle strip) used while no mesh is set. */
    public void setVertexBuffer(FloatBuffer vertexBuffer) {
        // Stored as given, not copied. While this is null and no mesh is set, draw has nothing to
        // draw.
        this.quadBuffer = vertexBuffer;
    }

    /**
     * Sets the mesh: vertexCount triangle corners, positions and texture coordinates as (x, y)
     * pairs. containHair: whether the picture's hair area is warped too; the whole picture is
     * warped either way.
     */
    public void updateMesh(float[] vertices, float[] texCoords, int vertexCount, boolean containHair) {
        // Makes new direct buffers on every call. vertices and texCoords each need 2 × vertexCount
        // floats. For example, a 2×2 grid is 8 triangles, which is 24 corners and 48 floats.
        meshVertexBuffer = toBuffer(vertices);
        meshTexBuffer = toBuffer(texCoords);
        meshVertexCount = vertexCount;
    }

    public void draw(int textureId) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLoc, 0);
        // A mesh set with zero corners falls back to the quad.
        boolean mesh = meshVertexBuffer != null && meshVertexCount > 0;
        GLES20.glUniform1i(meshLoc, mesh ? 1 : 0);
        FloatBuffer positions = mesh ? meshVertexBuffer : quadBuffer;
        FloatBuffer coords = mesh ? meshTexBuffer : quadTexBuffer;
        if (positions == null) {
            // With no mesh and no quad, this returns with the program and texture still bound and
            // draws nothing.
            return;
        }
        positions.position(0);
        coords.position(0);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, coords);
        if (mesh) {
            // Mesh mode draws independent triangles, three corners each, not a strip.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, meshVertexCount);
        } else {
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        // Leaves no texture bound on unit 0 after drawing.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
