/*
 * Runs a shader with one saturation value, fixed when the layer is built and uploaded as
 * u_Saturation by applyUniforms.
 */
package render.effect;

import android.content.Context;
import android.opengl.GLES20;

import com.cerdillac.phototool.R;

public class SaturationFilter extends CanvasLayer {

    private float saturation = 1f;
    private int saturationLocation;

    public SaturationFilter(Context context, CropRect port, float saturation) {
        this.saturation = saturation;
        loadShader(context, R.raw.s1_fsh);
        setInput(port, false);
    }

    @Override
    protected void applyUniforms() {
        // Needs bindLocations to have run first; before that the slot holds the field default 0.
        GLES20.glUniform1f(saturationLocation, saturation);
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);

        saturationLocation = GLES20.glGetUniformLocation(programId, "u_Saturation");
    }
}
