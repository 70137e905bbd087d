/*
 * Combines a look-up bitmap at index 1 with a float scaling factor sent as u_Scaling;
 * bindLocations must have found the slot before applyUniforms uploads it.
 */
package render.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.cerdillac.phototool.R;

public class HtLutFilter extends CanvasLayer {

    private float scaling = 1f;
    private int scalingLocation;

    public HtLutFilter(Context context, CropRect port, float scaling, Bitmap lutBitmap) {
        super(2);
        this.scaling = scaling;
        loadShader(context, R.raw.mtrht_fsh);
        setInput(port, false);
        setBitmap(1, lutBitmap);
    }

    @Override
    protected void applyUniforms() {
        // The stored factor is sent unchanged on every call; the default 1 is always overwritten
        // by the constructor.
        GLES20.glUniform1f(scalingLocation, scaling);
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);

        scalingLocation = GLES20.glGetUniformLocation(programId, "u_Scaling");
    }
}
