/*
 * Pairs a look-up bitmap at index 1 with a float scaling factor; the factor is uploaded as
 * u_Scaling once bindLocations has resolved it.
 */
package render.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.cerdillac.phototool.R;

public class ScalingLutFilter extends CanvasLayer {

    private float scaling = 1f;
    private int scalingLocation;

    public ScalingLutFilter(Context context, CropRect port, float scaling, Bitmap lutBitmap) {
        super(2);
        this.scaling = scaling;
        loadShader(context, R.raw.mtrbp_fsh);
        setInput(port, false);
        // Index 1 is the extra bitmap slot that matches the count 2 given to the parent
        // constructor.
        setBitmap(1, lutBitmap);
    }

    @Override
    protected void applyUniforms() {
        GLES20.glUniform1f(scalingLocation, scaling);
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);

        scalingLocation = GLES20.glGetUniformLocation(programId, "u_Scaling");
    }
}
