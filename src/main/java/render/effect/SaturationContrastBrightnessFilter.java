/*
 * Sends saturation, contrast and brightness, fixed at construction, to a shader without any extra
 * bitmap. bindLocations looks up the three uniform slots after the parent's binding, and
 * applyUniforms then uploads the stored values.
 */
package render.effect;

import android.content.Context;
import android.opengl.GLES20;

import com.cerdillac.phototool.R;

public class SaturationContrastBrightnessFilter extends CanvasLayer {

    private float saturation = 1f;
    private float contrast = 1f;
    private float brightness = 0f;

    private int saturationLocation;
    private int contrastLocation;
    private int brightnessLocation;

    public SaturationContrastBrightnessFilter(Context context, CropRect port, float saturation, float contrast, float exposure) {
        this.saturation = saturation;
        this.contrast = contrast;
        // What callers pass as exposure is stored and sent as brightness.
        this.brightness = exposure;
        loadShader(context, R.raw.scb_fsh);
        setInput(port, false);
    }

    @Override
    protected void applyUniforms() {
        // Each upload goes to the slot found by bindLocations; a slot of -1 from a missing name is
        // silently skipped by GL.
        GLES20.glUniform1f(saturationLocation, saturation);
        GLES20.glUniform1f(contrastLocation, contrast);
        GLES20.glUniform1f(brightnessLocation, brightness);
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);

        saturationLocation = GLES20.glGetUniformLocation(programId, "u_Saturation");
        contrastLocation = GLES20.glGetUniformLocation(programId, "u_Contrast");
        brightnessLocation = GLES20.glGetUniformLocation(programId, "u_Brightness");
    }
}
