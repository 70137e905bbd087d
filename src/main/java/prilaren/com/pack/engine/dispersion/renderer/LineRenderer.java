/*
 * Makes the final frame in one quad pass: each pixel takes the strongest of the shard layer at
 * that spot and seven samples stepping towards the direction point, each weaker with distance,
 * then lays that over the picture by its alpha. Since shards fly towards that point, pixels behind
 * a shard pick it up and form its streak.
 */
package prilaren.com.pack.engine.dispersion.renderer;

import android.opengl.GLES20;

import prilaren.com.pack.video.gpuimage.GlUtil;

/**
 * The last pass: lays the flying shards over the picture with the holes, each shard trailing a
 * streak back along its way, longer as the stretch grows.
 */
public class LineRenderer extends DispersionRenderer {

    /**
     * With stretch 1 the farthest sample lies 0.04 * 7/8 = 0.035 away and counts at (1 - 7/8) *
     * 0.6 = 0.075; with stretch 0 every sample is the pixel itself, so no streak appears. The
     * shard layer is premultiplied, so the picture is kept by 1 minus its alpha.
     */
    private static final String LINE_FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D shardTexture;\n" +
            "uniform vec2 direction;\n" +
            "uniform float stretch;\n" +
            "void main() {\n" +
            "    vec2 uv = textureCoordinate;\n" +
            "    vec2 dir = direction - uv;\n" +
            "    float len = length(dir);\n" +
            "    dir = len > 0.0 ? dir / len : vec2(1.0, 0.0);\n" +
            "    vec4 shard = texture2D(shardTexture, uv);\n" +
            "    for (int i = 1; i < 8; i++) {\n" +
            "        float k = float(i) / 8.0;\n" +
            "        shard = max(shard, texture2D(shardTexture, uv + dir * stretch * 0.04 * k) * (1.0 - k) * 0.6);\n" +
            "    }\n" +
            "    gl_FragColor = shard + texture2D(inputImageTexture, uv) * (1.0 - shard.a);\n" +
            "}\n";

    private int program;

    /** Draws the picture (mainTexture) with the shards (shardTexture) over the bound target. */
    public void draw(int mainTexture, int shardTexture, int width, int height) {
        if (program == 0) {
            program = GlUtil.createProgram(QUAD_VERTEX_SHADER, LINE_FRAGMENT_SHADER);
        }
        // Off because the shader does the compositing itself and must overwrite the target.
        GLES20.glDisable(GLES20.GL_BLEND);
        drawQuad(program, mainTexture, shardTexture, "shardTexture", GlUtil.TEXTURE_BUFFER);
    }

    @Override
    protected void onDrawQuad(int program) {
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "direction"), directionX(), directionY());
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "stretch"), params[1]);
    }

    @Override
    public void release() {
        super.release();
        deleteProgram(program);
        program = 0;
    }
}
