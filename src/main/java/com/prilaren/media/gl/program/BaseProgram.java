/*
 * Collects textures and uniforms on the Java side and sends them all to GL inside draw, which then
 * draws the full-screen quad and unbinds what it bound. The needed order is: construct, init on
 * the GL thread, set textures and uniforms, draw as often as needed, then release. Values persist
 * between draws, so only changed ones need to be set again.
 */
package com.prilaren.media.gl.program;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

import prilaren.com.pack.video.gpuimage.GlBuffers;
import prilaren.com.pack.video.gpuimage.GlUtil;
import prilaren.com.pack.video.gpuimage.Rotation;

/**
 * A shader program over the full quad. Textures bound with bindTexture(unit, id) are read by the
 * samplers uTexture0, uTexture1, ...; float uniforms set by name are kept and applied on the next
 * draw, so they may be set before the program is in use. Must be used on the GL thread.
 */
public class BaseProgram {
    /**
     * Texture units 0 to 3, matched to samplers uTexture0 to uTexture3.
     */
    private static final int MAX_TEXTURES = 4;

    private final int vertexShaderRes;
    private final int fragmentShaderRes;
    protected int program;
    private int positionAttr;
    private int texCoordAttr;
    /**
     * -1 marks a unit as unused, so draw skips it.
     */
    private final int[] textures = new int[MAX_TEXTURES];
    /**
     * Insertion order is kept and uniforms are sent in that order. Setting a name again replaces
     * its value but keeps its first position.
     */
    private final Map<String, float[]> uniforms = new LinkedHashMap<>();
    /**
     * Standard coordinates until setRotation replaces them.
     */
    private FloatBuffer texCoords = GlUtil.TEXTURE_BUFFER;

    public BaseProgram(int vertexShaderRes, int fragmentShaderRes) {
        this.vertexShaderRes = vertexShaderRes;
        this.fragmentShaderRes = fragmentShaderRes;
        for (int i = 0; i < MAX_TEXTURES; i++) {
            textures[i] = -1;
        }
    }

    /** Compiles and links the shaders; runs on the GL thread. */
    public void init() {
        // Until init runs, program is 0 and draw would use no program.
        program = GlUtil.createProgram(GlBuffers.readShaderFromRaw(vertexShaderRes),
                GlBuffers.readShaderFromRaw(fragmentShaderRes));
        // The vertex shader must declare these attribute names, since draw feeds the quad through
        // them.
        positionAttr = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordAttr = GLES20.glGetAttribLocation(program, "aTexCoord");
    }

    public void bindTexture(int unit, int textureId) {
        // unit must be 0 to 3, or the array index throws.
        textures[unit] = textureId;
    }

    public void setFloat(String name, float value) {
        uniforms.put(name, new float[]{value});
    }

    /** A vec2 .. vec4 uniform, by the array's length. */
    public void setFloatArray(String name, float[] value) {
        // Cloned so later changes to the caller's array do not reach the shader.
        uniforms.put(name, value.clone());
    }

    /** Texture coordinates turned by rotation, then mirrored as asked. */
    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        texCoords = GlUtil.createFloatBuffer(rotation.textureCoords(flipHorizontal, flipVertical));
    }

    /**
     * Draws the quad into the bound frame buffer. clear: clears it to transparent first; blend:
     * draws over what is there with alpha blending instead of replacing it.
     */
    public void draw(boolean clear, boolean blend) {
        if (clear) {
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        if (blend) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        } else {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        // The textures and uniforms below apply to the program in use, so it is selected first.
        GLES20.glUseProgram(program);
        for (int i = 0; i < MAX_TEXTURES; i++) {
            if (textures[i] == -1) {
                continue;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            // Ties sampler uTexture{i} to unit i. A shader without that sampler gets location -1,
            // which GL ignores.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture" + i), i);
        }
        for (Map.Entry<String, float[]> entry : uniforms.entrySet()) {
            // A name the shader lacks gives -1, and GL ignores uniform calls at that location.
            int location = GLES20.glGetUniformLocation(program, entry.getKey());
            float[] v = entry.getValue();
            switch (v.length) {
                case 1:
                    GLES20.glUniform1f(location, v[0]);
                    break;
                case 2:
                    GLES20.glUniform2f(location, v[0], v[1]);
                    break;
                case 3:
                    GLES20.glUniform3f(location, v[0], v[1], v[2]);
                    break;
                // Any length other than 1 to 3 is sent as a vec4 from the first four values.
                default:
                    GLES20.glUniform4f(location, v[0], v[1], v[2], v[3]);
                    break;
            }
        }
        FloatBuffer vertices = GlUtil.VERTEX_BUFFER;
        // The vertex buffer is shared, so its position is reset before GL reads from it.
        vertices.position(0);
        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(positionAttr);
        texCoords.position(0);
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glEnableVertexAttribArray(texCoordAttr);
        // Four vertices as a triangle strip make the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);
        // Unbinds the used units from highest to lowest, leaving the lowest used unit active.
        for (int i = MAX_TEXTURES - 1; i >= 0; i--) {
            if (textures[i] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            }
        }
        if (blend) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        // Leaves no program in use, so later GL code starts from a clean state.
        GLES20.glUseProgram(0);
    }

    public void release() {
        // The reset to 0 makes a second release do nothing.
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
