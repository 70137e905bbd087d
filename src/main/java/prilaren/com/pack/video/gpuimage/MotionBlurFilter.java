/*
 * A standalone blur program, not a GpuFilter, that draws into whatever frame buffer and viewport
 * are bound when draw is called. The program is compiled on the first draw and reused, while its
 * attribute and uniform locations are looked up on every draw. Callers give the layer's corners
 * with setVertices and matching texture coordinates with setTextureCoords, both in fan order, for
 * example GlBuffers.QUAD_TEXTURE_COORDS.
 */
package prilaren.com.pack.video.gpuimage;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * A layer's motion blur: the texture smeared sideways (13 taps over 4% of its width), drawn as a
 * quad of the four given corners into the bound frame buffer.
 */
public class MotionBlurFilter {
    private static final String VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec2 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate;\n" +
            "}\n";
    /**
     * The taps run from i = -6 to 6 in steps of 0.02 / 6, about 0.0033 in s, so the outer taps sit
     * at plus and minus 0.02. All 13 samples are weighted equally, and with clamped edges the taps
     * past a border repeat the edge column.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "    vec4 sum = vec4(0.0);\n" +
            "    for (int i = -6; i <= 6; i++) {\n" +
            "        sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(i) * 0.02 / 6.0, 0.0));\n" +
            "    }\n" +
            "    gl_FragColor = sum / 13.0;\n" +
            "}\n";

    private FloatBuffer vertexBuffer = GlUtil.VERTEX_BUFFER;
    private FloatBuffer textureBuffer = GlUtil.TEXTURE_BUFFER;
    /**
     * Stays 0 until the first draw compiles the program.
     */
    private int program;

    /** The quad's corners, drawn as a fan in the order given. */
    public void setVertices(float[] first, float[] second, float[] third, float[] fourth) {
        // Only the first two entries of each array, x and y in clip space, are used; any further
        // entries are ignored.
        vertexBuffer = GlUtil.createFloatBuffer(new float[]{
                first[0], first[1], second[0], second[1], third[0], third[1], fourth[0], fourth[1]});
    }

    /** Texture coordinates of the corners, in the order of setVertices. */
    public void setTextureCoords(FloatBuffer coords) {
        // The buffer is kept by reference, and its position is reset at each draw.
        textureBuffer = coords;
    }

    public void draw(int textureId) {
        // Needs a current GL context. If createProgram returns 0, the next draw tries to compile
        // again.
        if (program == 0) {
            program = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        }
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "position");
        int coord = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(position);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        // A fan draws triangles (1, 2, 3) and (1, 3, 4), so the corners must go around the quad in
        // order.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // The program is unbound afterwards, so following GL code does not inherit it.
        GLES20.glUseProgram(0);
    }
}
