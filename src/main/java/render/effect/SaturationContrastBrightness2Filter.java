/*
 * Uses the same three colour parameters as the plain saturation-contrast-brightness layer, but
 * with its own shader and a second bitmap at index 1, paired with super(2). The values are fixed
 * at construction; bindLocations resolves u_Saturation, u_Contrast and u_Brightness, and
 * applyUniforms uploads them.
 */
package render.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.cerdillac.phototool.R;

public class SaturationContrastBrightness2Filter extends CanvasLayer {

    private float saturation = 1f;
    private float contrast = 1f;
    private float brightness = 0f;

    private int saturationLocation;
    private int contrastLocation;
    private int brightnessLocation;

    public SaturationContrastBrightness2Filter(Context context, CropRect port, float saturation, float contrast, float exposure, Bitmap lutBitmap) {
        super(2);
        this.saturation = saturation;
        this.contrast = contrast;
        // The exposure argument becomes the brightness uniform; there is no separate exposure
        // value.
        this.brightness = exposure;
        loadShader(context, R.raw.scb2_fsh);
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
