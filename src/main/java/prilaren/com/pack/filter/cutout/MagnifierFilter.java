/*
 * Builds the magnifier picture in one pass by stacking three textures: background, optional image
 * and overlay. The program is compiled on the first draw and freed by release, and every GL call
 * must come from the GL thread. Attributes and uniform locations are looked up by name on every
 * draw, so the shader sources can change without other code changing. After drawing, the enabled
 * attributes, texture units and program are reset.
 */
package prilaren.com.pack.filter.cutout;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GlUtil;

/**
 * The magnifier's picture: the transparency background, the image over it, and the cut-out
 * overlay (the part being erased or kept) over both.
 */
public class MagnifierFilter {
    private static final String VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec2 inputTextureCoordinate;\n" +
            "attribute vec2 inputTextureCoordinate2;\n" +
            "attribute vec2 inputTextureCoordinate3;\n" +
            "varying vec2 sourceCoordinate;\n" +
            "varying vec2 overlayCoordinate;\n" +
            "varying vec2 backgroundCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = position;\n" +
            "    sourceCoordinate = inputTextureCoordinate;\n" +
            "    overlayCoordinate = inputTextureCoordinate2;\n" +
            "    backgroundCoordinate = inputTextureCoordinate3;\n" +
            "}\n";
    /**
     * Each layer is composited with premultiplied over, x + below * (1 - x.a). For example, source
     * (0.5, 0, 0, 0.5) over opaque white gives (1, 0.5, 0.5, 1), and the overlay is then laid over
     * that result the same way.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 sourceCoordinate;\n" +
            "varying vec2 overlayCoordinate;\n" +
            "varying vec2 backgroundCoordinate;\n" +
            "uniform sampler2D sourceTexture;\n" +
            "uniform sampler2D overlayTexture;\n" +
            "uniform sampler2D backgroundTexture;\n" +
            "uniform int hasSource;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(backgroundTexture, backgroundCoordinate);\n" +
            "    if (hasSource == 1) {\n" +
            "        vec4 s = texture2D(sourceTexture, sourceCoordinate);\n" +
            "        c = s + c * (1.0 - s.a);\n" +
            "    }\n" +
            "    vec4 o = texture2D(overlayTexture, overlayCoordinate);\n" +
            "    gl_FragColor = o + c * (1.0 - o.a);\n" +
            "}\n";

    /**
     * 0 means not built yet or released.
     */
    private int program;

    /**
     * Draws into the bound frame buffer; a source texture of -1 leaves the image out. Null
     * buffers take the full quad and the upright coordinates.
     */
    public void draw(int sourceTexture, int overlayTexture, int backgroundTexture,
                     FloatBuffer vertexBuffer, FloatBuffer textureBuffer, FloatBuffer overlayTextureBuffer) {
        if (program == 0) {
            program = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        }
        GLES20.glUseProgram(program);
        FloatBuffer vertices = vertexBuffer != null ? vertexBuffer : GlUtil.VERTEX_BUFFER;
        FloatBuffer coords = textureBuffer != null ? textureBuffer : GlUtil.TEXTURE_BUFFER;
        // Without its own coordinates the overlay follows the source's coordinates, not the
        // upright default.
        FloatBuffer overlayCoords = overlayTextureBuffer != null ? overlayTextureBuffer : coords;
        int[] attributes = {
                attribute("position", vertices),
                attribute("inputTextureCoordinate", coords),
                attribute("inputTextureCoordinate2", overlayCoords),
                attribute("inputTextureCoordinate3", GlUtil.TEXTURE_BUFFER)};
        bind(0, sourceTexture, "sourceTexture");
        bind(1, overlayTexture, "overlayTexture");
        bind(2, backgroundTexture, "backgroundTexture");
        // Without a source only the background and overlay are drawn; unit 0 is then bound to
        // texture 0 and never sampled.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "hasSource"), sourceTexture != -1 ? 1 : 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        for (int attribute : attributes) {
            // Only attributes that were found and enabled are disabled; a name the linked program
            // lacks gives -1 and is skipped.
            if (attribute >= 0) {
                GLES20.glDisableVertexAttribArray(attribute);
            }
        }
        // Units are unbound from 2 down to 0, so unit 0 is the active unit afterwards.
        for (int unit = 2; unit >= 0; unit--) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
        GLES20.glUseProgram(0);
    }

    private int attribute(String name, FloatBuffer buffer) {
        int location = GLES20.glGetAttribLocation(program, name);
        // glGetAttribLocation returns -1 for a name that is not an active attribute, and then no
        // pointer is set.
        if (location >= 0) {
            buffer.position(0);
            GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, buffer);
            GLES20.glEnableVertexAttribArray(location);
        }
        return location;
    }

    private void bind(int unit, int texture, String uniform) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        // -1 binds texture 0 so the unit holds nothing stale.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture == -1 ? 0 : texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, uniform), unit);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
