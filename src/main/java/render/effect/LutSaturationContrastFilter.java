/*
 * Applies a look-up bitmap at index 1 together with saturation, contrast and brightness values
 * fixed at construction. bindLocations resolves the three uniform slots and applyUniforms uploads
 * the stored values to them; with no setters, other values need a new instance.
 */
package render.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.cerdillac.phototool.R;

public class LutSaturationContrastFilter extends CanvasLayer {

    private float saturation = 1f;
    private float contrast = 1f;
    private float brightness = 0f;

    private int saturationLocation;
    private int contrastLocation;
    private int brightnessLocation;

    public LutSaturationContrastFilter(Context context, CropRect port, float saturation, float contrast, float exposure, Bitmap lutBitmap) {
        super(2);
        this.saturation = saturation;
        this.contrast = contrast;
        // The exposure argument is stored as brightness and reaches the shader as u_Brightness.
        this.brightness = exposure;
        loadShader(context, R.raw.lut_sc_fsh);
        setInput(port, false);
        setBitmap(1, lutBitmap);
    }

    @Override
    protected void applyUniforms() {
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
