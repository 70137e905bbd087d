/*
 * Draws the radial blur's shader over one texture into whatever frame buffer is bound, using
 * values stored by the setters. The program is compiled on the first render and freed by release;
 * all calls must come from the GL thread.
 */
package prilaren.com.pack.feature.tool;

import android.graphics.PointF;

import com.cerdillac.phototool.R;
import com.prilaren.media.gl.program.BaseProgram;

/**
 * The radial (zoom) blur of the blur screen: the picture blurred towards a center point, sharp
 * round it and the more blurred the farther away. The center is in picture coordinates (0..1),
 * the scale makes distances round on a picture that is not square, the intensity runs 0..100.
 * Used on the GL thread; render draws into the bound frame buffer.
 */
public class CenterFilter {
    private BaseProgram program;
    private PointF center = new PointF(0.5f, 0.5f);
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float intensity;

    public void setCenter(PointF center) {
        // The point is copied, so later changes to the caller's PointF do not move the center.
        this.center = new PointF(center.x, center.y);
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void render(int texture) {
        // Lazy build on first render; release sets it back to null, so a later render rebuilds it.
        if (program == null) {
            program = new BaseProgram(R.raw.blur_program_vs, R.raw.center_filter_fs);
            program.init();
        }
        // Every uniform is re-sent on each render, so setter changes show on the next frame.
        program.bindTexture(0, texture);
        program.setFloatArray("uCenter", new float[]{center.x, center.y});
        program.setFloatArray("uScale", new float[]{scaleX, scaleY});
        program.setFloat("uIntensity", intensity);
        program.draw(true, false);
    }

    public void release() {
        if (program != null) {
            program.release();
            program = null;
        }
    }
}
