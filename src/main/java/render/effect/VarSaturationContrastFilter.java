/*
 * Applies its own shader with a look-up bitmap at index 1 and saturation, contrast and brightness
 * values fixed at construction. bindLocations finds the three uniform slots after the parent's
 * binding, and applyUniforms uploads the stored values.
 */
package render.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.cerdillac.phototool.R;

public class VarSaturationContrastFilter extends CanvasLayer {

    private float saturation = 1f;
    private float contrast = 1f;
    private float brightness = 0f;

    private int saturationLocation;
    private int contrastLocation;
    private int brightnessLocation;

    public VarSaturationContrastFilter(Context context, CropRect port, float saturation, float contrast, float exposure, Bitmap lutBitmap) {
        super(2);
        this.saturation = saturation;
        this.contrast = contrast;
        // Brightness takes the exposure argument; the field default 0 is always replaced.
        this.brightness = exposure;
        loadShader(context, R.raw.var_sc_fsh);
        setInput(port, false);
        setBitmap(1, lutBitmap);
    }

    @Override
    protected void applyUniforms() {
        // Values are sent as given, with no clamping, so the shader receives any range the caller
        // passes.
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
