/*
 * Turns the subject layer into the picture with holes in two passes over the bound buffer. First
 * each broken-away point, left at its starting place and not faded, stamps the background where
 * the turned shape's alpha reaches 0.5; then a full quad fills the background into whatever the
 * buffer still leaves uncovered. Both programs are made together at first draw and freed together.
 */
package prilaren.com.pack.engine.dispersion.renderer;

import android.opengl.GLES20;

import prilaren.com.pack.video.gpuimage.GlUtil;

/**
 * The places the shards left: each broken-away shard point draws, at its starting place and in
 * the shard shape, the background (the picture with the subject painted out), so the subject in
 * the bound buffer shows holes; then the background is laid under everything in the buffer.
 * With blending off the holes replace the subject outright; on, they blend in by the shape's
 * alpha.
 */
public class PointRenderer extends DispersionRenderer {

    /**
     * gl_FragCoord / viewSize picks the background pixel under the fragment itself rather than one
     * relative to the point, so the stamp lines up exactly with the picture; the hard 0.5 cut
     * gives each hole a sharp edge.
     */
    private static final String HOLE_FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D shapeTexture;\n" +
            "uniform vec2 viewSize;\n" +
            "varying vec2 origin;\n" +
            "varying float alpha;\n" +
            "varying float angle;\n" +
            "void main() {\n" +
            "    vec2 c = gl_PointCoord - 0.5;\n" +
            "    vec2 r = vec2(c.x * cos(angle) - c.y * sin(angle), c.x * sin(angle) + c.y * cos(angle)) + 0.5;\n" +
            "    float s = texture2D(shapeTexture, r).a * alpha;\n" +
            "    if (s < 0.5) discard;\n" +
            "    gl_FragColor = texture2D(inputImageTexture, gl_FragCoord.xy / viewSize) * s;\n" +
            "}\n";
    private static final String UNDER_FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";

    private int holeProgram;
    private int underProgram;

    public void draw(int backgroundTexture, int shapeTexture, int width, int height) {
        if (holeProgram == 0) {
            holeProgram = GlUtil.createProgram(SHARD_VERTEX_SHADER, HOLE_FRAGMENT_SHADER);
            underProgram = GlUtil.createProgram(QUAD_VERTEX_SHADER, UNDER_FRAGMENT_SHADER);
        }
        // Premultiplied over: a stamp of strength s keeps 1 - s of the subject under it.
        if (blend) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        } else {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        drawShards(holeProgram, backgroundTexture, shapeTexture, width, height, false);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Adds the background weighted by 1 - destination alpha, so it fills only what the subject
        // leaves open: alpha 1 adds nothing, alpha 0.25 adds 0.75 of it.
        GLES20.glBlendFunc(GLES20.GL_ONE_MINUS_DST_ALPHA, GLES20.GL_ONE);
        drawQuad(underProgram, backgroundTexture, -1, null, GlUtil.FBO_TEXTURE_BUFFER);
        // Left off so the next pass does not inherit this blend mode.
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void release() {
        super.release();
        deleteProgram(holeProgram);
        deleteProgram(underProgram);
        holeProgram = 0;
        underProgram = 0;
    }
}
