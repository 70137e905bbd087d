/*
 * Draws the moving shards into a cleared buffer: each broken-away point is moved towards the
 * direction point by its share of the stretch and faded by that distance, and its sprite copies
 * the subject around the point's starting place, cut by the turned shape. Sprites blend as
 * premultiplied colour, so overlapping shards stack correctly.
 */
package prilaren.com.pack.engine.dispersion.renderer;

import android.opengl.GLES20;

import prilaren.com.pack.video.gpuimage.GlUtil;

/**
 * The flying shards: each broken-away shard point, moved towards the direction point and dimmed
 * by the fade, draws the piece of the subject under its starting place in the shard shape.
 */
public class ShardRenderer extends DispersionRenderer {

    /**
     * origin + c * spriteSize samples a sprite-sized square centred on the starting place, so a
     * shard carries the piece of subject it broke from wherever it lands; the low 0.01 cut keeps
     * the shape's soft edges.
     */
    static final String SHARD_FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D shapeTexture;\n" +
            "uniform vec2 spriteSize;\n" +
            "varying vec2 origin;\n" +
            "varying float alpha;\n" +
            "varying float angle;\n" +
            "void main() {\n" +
            "    vec2 c = gl_PointCoord - 0.5;\n" +
            "    vec2 r = vec2(c.x * cos(angle) - c.y * sin(angle), c.x * sin(angle) + c.y * cos(angle)) + 0.5;\n" +
            "    float s = texture2D(shapeTexture, r).a * alpha;\n" +
            "    if (s < 0.01) discard;\n" +
            "    gl_FragColor = texture2D(inputImageTexture, origin + c * spriteSize) * s;\n" +
            "}\n";

    private int program;

    /** Clears the bound buffer and draws the shards of imageTexture in the shape of shapeTexture. */
    public void draw(int imageTexture, int shapeTexture, int width, int height) {
        if (program == 0) {
            program = GlUtil.createProgram(SHARD_VERTEX_SHADER, SHARD_FRAGMENT_SHADER);
        }
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        drawShards(program, imageTexture, shapeTexture, width, height, true);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void release() {
        super.release();
        deleteProgram(program);
        program = 0;
    }
}
