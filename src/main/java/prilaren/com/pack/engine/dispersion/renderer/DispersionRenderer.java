/*
 * Holds what every dispersion pass shares: the shard points copied once from MaskFilter, the
 * params read at each draw, and helpers that draw either a full quad or the point cloud.
 * Subclasses build their programs at first draw, set their blend state, then call drawQuad or
 * drawShards. drawQuad lets a subclass set its own uniforms through onDrawQuad while its program
 * is in use. Each draw ends with no program in use, units 0 and 1 empty and unit 0 active. release
 * must be chained through super so the quad program is freed too.
 */
package prilaren.com.pack.engine.dispersion.renderer;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.Arrays;

import prilaren.com.pack.engine.dispersion.mask.MaskFilter;
import prilaren.com.pack.video.gpuimage.GlUtil;

/**
 * The base pass of the dispersion, and what its other passes share. The passes draw into frame
 * buffers in picture space (x right, y down over 0..1, row y at the buffer's t = y) and read the
 * shard points MaskFilter.prepare laid out before the renderer was made.
 * <p>
 * params (shared with the screen, read at each draw): 1 stretch (how many shards break away and
 * how far they fly), 2 size of the shards, 3 fade (how much a shard dims on its way), 4 and 5 the
 * point the shards fly to, in the view's device coordinates (y up).
 * <p>
 * render draws the subject (the picture with the shard map applied) over a cleared buffer.
 */
public class DispersionRenderer {

    /**
     * Passes positions through as clip space and hands the texture coordinates to the fragment
     * stage, so the chosen coordinate buffer decides how the texture lands on the quad.
     */
    protected static final String QUAD_VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec2 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate;\n" +
            "}\n";
    private static final String QUAD_FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";

    /**
     * One shard point: attribute shard = (x, y, cell order, spread). A point is broken away when
     * its cell's order is below the stretch; displaced points fly towards the direction point.
     */
    protected static final String SHARD_VERTEX_SHADER =
            "attribute vec4 shard;\n" +
            "uniform vec4 shardParams;\n" + // stretch, size (pixels), fade, shape
            "uniform vec2 direction;\n" +
            "uniform int displaced;\n" +
            "varying vec2 origin;\n" +
            "varying float alpha;\n" +
            "varying float angle;\n" +
            "void main() {\n" +
            "    float broken = step(shard.z, shardParams.x - 0.001);\n" +
            "    vec2 dir = direction - shard.xy;\n" +
            "    float len = length(dir);\n" +
            "    dir = len > 0.0 ? dir / len : vec2(1.0, 0.0);\n" +
            "    float dist = shardParams.x * (0.3 + 0.7 * shard.w) * 0.8;\n" +
            "    vec2 pos = shard.xy;\n" +
            "    alpha = broken;\n" +
            "    if (displaced == 1) {\n" +
            "        pos += dir * dist;\n" +
            "        alpha *= clamp(1.0 - shardParams.z * dist / 0.8, 0.0, 1.0);\n" +
            "    }\n" +
            "    origin = shard.xy;\n" +
            "    angle = shard.w * 6.2831853 * step(0.5, shardParams.w);\n" +
            "    gl_Position = vec4(pos.x * 2.0 - 1.0, pos.y * 2.0 - 1.0, 0.0, 1.0);\n" +
            "    gl_PointSize = broken > 0.0 ? shardParams.y : 0.0;\n" +
            "}\n";

    protected float[] params = new float[6];
    /**
     * Reaches the shader as a float that is only tested against 0.5, so 0 keeps every shard
     * upright and any higher index turns each shard by its spread times a full turn.
     */
    protected int shape;
    protected float pointSizeFactor = 1f;
    protected boolean blend = true;

    /**
     * drawShards reads this as four floats per point with no gap (x, y, order, spread), while the
     * copy is sized by MaskFilter.POINT_SIZE, so the two layouts are assumed to agree.
     */
    protected final FloatBuffer points;
    protected final int pointCount;

    private int quadProgram;

    public DispersionRenderer() {
        // Read only here, so shards laid out by a later MaskFilter.prepare reach the renderer only
        // if it is made again.
        pointCount = MaskFilter.getShardCount();
        // Arrays.copyOf cuts the array to exactly pointCount points, or pads it with zeros when it
        // is shorter, so the buffer holds exactly what drawShards asks GL to draw.
        points = GlUtil.createFloatBuffer(Arrays.copyOf(MaskFilter.getShardPoints(), pointCount * MaskFilter.POINT_SIZE));
    }

    public void setParams(float[] params) {
        // Keeps the caller's array itself, not a copy, which is how changes made on the screen
        // reach the next draw; it needs at least six entries because indices up to 5 are read.
        this.params = params;
    }

    /** The index of the shard shape; shapes after the first are turned at random. */
    public void setShape(int shape) {
        this.shape = shape;
    }

    public void setPointSizeFactor(float pointSizeFactor) {
        this.pointSizeFactor = pointSizeFactor;
    }

    /** false: the pass overwrites what is under it instead of blending over it. */
    public void setBlend(boolean blend) {
        this.blend = blend;
    }

    /** Draws the texture over the whole bound buffer of width x height, after clearing it. */
    public void render(int texture, int width, int height) {
        // Built at draw time rather than in the constructor because a GL program needs a current
        // GL context; release resets it to 0, so the next render builds it again.
        if (quadProgram == 0) {
            quadProgram = GlUtil.createProgram(QUAD_VERTEX_SHADER, QUAD_FRAGMENT_SHADER);
        }
        // Clears to fully transparent so any place the texture leaves empty keeps alpha 0, which
        // blending by destination alpha later treats as uncovered.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Off so the quad replaces the cleared pixels instead of mixing under whatever blend state
        // an earlier pass left on.
        GLES20.glDisable(GLES20.GL_BLEND);
        drawQuad(quadProgram, texture, -1, null, GlUtil.FBO_TEXTURE_BUFFER);
    }

    /** The stretch, shard size in pixels for a buffer of this width, fade and shape. */
    protected float[] shardUniforms(int width) {
        // Grows from 4 to 32 pixels as params[2] goes from 0 to 1, scaled by width against 360:
        // params[2] 0.5, factor 1, width 720 gives (4 + 14) * 2 = 36 pixels.
        float size = (4f + params[2] * 28f) * pointSizeFactor * width / 360f;
        return new float[]{params[1], size, params[3], shape};
    }

    /** The direction point in picture space. */
    protected float directionX() {
        // Maps device x -1..1 to picture x 0..1: -1 gives 0, 0 gives 0.5, 1 gives 1.
        return (params[4] + 1f) / 2f;
    }

    protected float directionY() {
        // Flips as well as maps, since device y points up and picture y down: 1 gives 0, -1 gives
        // 1.
        return (1f - params[5]) / 2f;
    }

    /**
     * Draws the full quad with texture on unit 0 (inputImageTexture) and, unless -1, texture2 on
     * unit 1 (name2).
     */
    protected void drawQuad(int program, int texture, int texture2, String name2, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "position");
        int coordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        // glVertexAttribPointer reads a Java buffer from its current position, so both buffers are
        // rewound first; a position left by an earlier reader would shift the quad.
        GlUtil.VERTEX_BUFFER.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, GlUtil.VERTEX_BUFFER);
        GLES20.glEnableVertexAttribArray(position);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(coordinate);
        bindTexture(program, 0, texture, "inputImageTexture");
        if (texture2 != -1) {
            bindTexture(program, 1, texture2, name2);
        }
        // After glUseProgram and before the draw, because glUniform only reaches the program in
        // use.
        onDrawQuad(program);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
        unbindTextures();
        GLES20.glUseProgram(0);
    }

    /** Sets the quad program's own uniforms; the program is in use. */
    protected void onDrawQuad(int program) {
    }

    /** Draws the shard points with the shard program: texture on unit 0, the shape on unit 1. */
    protected void drawShards(int program, int texture, int shapeTexture, int width, int height, boolean displaced) {
        // With no points nothing is drawn and the program is never put in use.
        if (pointCount == 0) {
            return;
        }
        GLES20.glUseProgram(program);
        int shard = GLES20.glGetAttribLocation(program, "shard");
        points.position(0);
        GLES20.glVertexAttribPointer(shard, 4, GLES20.GL_FLOAT, false, 0, points);
        GLES20.glEnableVertexAttribArray(shard);
        float[] u = shardUniforms(width);
        GLES20.glUniform4f(GLES20.glGetUniformLocation(program, "shardParams"), u[0], u[1], u[2], u[3]);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "direction"), directionX(), directionY());
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "displaced"), displaced ? 1 : 0);
        // viewSize is read only by PointRenderer's shader and spriteSize only by ShardRenderer's;
        // in the other program the location is -1, which GL ignores, so one setup serves both.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "viewSize"), width, height);
        // The point size in texture units per axis: 36 pixels on a 720 x 1280 buffer gives 0.05 by
        // 0.028125.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "spriteSize"), u[1] / width, u[1] / height);
        bindTexture(program, 0, texture, "inputImageTexture");
        bindTexture(program, 1, shapeTexture, "shapeTexture");
        // One point per shard; points not broken away get size 0 from the vertex shader and cover
        // no pixels.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, pointCount);
        GLES20.glDisableVertexAttribArray(shard);
        unbindTextures();
        GLES20.glUseProgram(0);
    }

    private void bindTexture(int program, int unit, int texture, String name) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, name), unit);
    }

    private void unbindTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    protected static void deleteProgram(int program) {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
        }
    }

    public void release() {
        // Frees only the quad program; subclasses free their own programs after calling this.
        deleteProgram(quadProgram);
        quadProgram = 0;
    }
}
