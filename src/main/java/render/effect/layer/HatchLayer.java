/*
 * Canvas layer that loads the hatch shader over the cropped input. On every draw it passes the
 * shader the current frame size in pixels.
 */
package render.effect.layer;

import android.content.Context;
import android.opengl.GLES20;
import com.cerdillac.phototool.R;
import render.effect.CanvasLayer;
import render.effect.CropRect;

/**
 * Crosshatches its input: diagonal lines where it is dark.
 */
public class HatchLayer extends CanvasLayer {
    private int sizeLocation;

    public HatchLayer(Context context, CropRect crop) {
        loadShader(context, R.raw.hatch_fsh);
        setInput(crop, false);
    }

    @Override
    protected void applyUniforms() {
        // Sent in pixels, not texels, and read at draw time so that the pattern follows the
        // current frame size.
        GLES20.glUniform2f(sizeLocation, captureFrame.width(), captureFrame.height());
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);
        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
    }
}
