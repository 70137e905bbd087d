/*
 * Single-source canvas layer whose shader gets the frame size in pixels and a dot scale on every
 * draw. The scale starts at 1 and can be changed between draws.
 */
package render.effect.layer;

import android.content.Context;
import android.opengl.GLES20;
import com.cerdillac.phototool.R;
import render.effect.CanvasLayer;
import render.effect.CropRect;

/**
 * Halftone dots: the darker the input, the bigger the dot; scale sets the dot size.
 */
public class DotLayer extends CanvasLayer {
    private float scale = 1f;
    private int scaleLocation;
    private int sizeLocation;

    public DotLayer(Context context, CropRect crop) {
        loadShader(context, R.raw.dot_fsh);
        setInput(crop, false);
    }

    /**
     * Does the same as setDotScale: both write the one scale field, which the next draw reads.
     */
    public void setStrength(float scale) {
        this.scale = scale;
    }

    public void setDotScale(float scale) {
        this.scale = scale;
    }

    @Override
    protected void applyUniforms() {
        // Taken from captureFrame at draw time, so a new frame size reaches the shader without
        // binding the locations again.
        GLES20.glUniform2f(sizeLocation, captureFrame.width(), captureFrame.height());
        GLES20.glUniform1f(scaleLocation, scale);
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);
        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
        scaleLocation = GLES20.glGetUniformLocation(programId, "u_Scale");
    }
}
