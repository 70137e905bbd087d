/*
 * A single-input pass with two values, saturation and hue, taken in the constructor and never
 * changed afterwards. bindLocations looks up their uniforms once the base class has compiled the
 * program, and applyUniforms sends both on every draw.
 */
package render.effect;

import android.content.Context;
import android.opengl.GLES20;
import com.cerdillac.phototool.R;

/**
 * Sets the saturation (0 grey, 1 unchanged) and turns the hue by hue turns; a negative
 * value leaves that part as it is.
 */
public class ColorFilter extends CanvasLayer {
    private float saturation;
    private int saturationLocation;
    private float hue;
    private int hueLocation;

    public ColorFilter(Context context, CropRect crop, float saturation, float hue) {
        this.saturation = saturation;
        this.hue = hue;
        loadShader(context, R.raw.color_filter_fsh);
        setInput(crop, false);
    }

    @Override
    protected void applyUniforms() {
        // Negative values are sent as they are; the shader does the skipping.
        GLES20.glUniform1f(saturationLocation, saturation);
        GLES20.glUniform1f(hueLocation, hue);
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);
        saturationLocation = GLES20.glGetUniformLocation(programId, "u_Saturation");
        hueLocation = GLES20.glGetUniformLocation(programId, "u_Hue");
    }
}
