/*
 * Drives a shader with a float intensity and an integer blur size, both fixed at construction and
 * uploaded by applyUniforms to the slots bindLocations found.
 */
package render.effect;

import android.content.Context;
import android.opengl.GLES20;

import com.cerdillac.phototool.R;

public class IntensityBlurFilter extends CanvasLayer {

    private float intensity = 8.0f;
    private int blurSize = 1;

    private int intensityLocation;
    private int blurSizeLocation;

    public IntensityBlurFilter(Context context, CropRect port, float intensity, int blurSize) {
        this.intensity = intensity;
        this.blurSize = blurSize;
        loadShader(context, R.raw.pr_add_fsh);
        setInput(port, false);
    }

    @Override
    protected void applyUniforms() {
        GLES20.glUniform1f(intensityLocation, intensity);
        // Sent with glUniform1i, so u_BlurSize must be an integer uniform in the shader; a float
        // uniform there would make GL reject the call with an error.
        GLES20.glUniform1i(blurSizeLocation, blurSize);
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);

        intensityLocation = GLES20.glGetUniformLocation(programId, "u_Intensity");
        blurSizeLocation = GLES20.glGetUniformLocation(programId, "u_BlurSize");
    }
}
