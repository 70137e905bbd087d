/*
 * Canvas layer whose line-shading shader gets the frame size in pixels and a scale on every draw.
 * The scale starts at 1, and either setter changes it before the next draw.
 */
package render.effect.layer;

import android.content.Context;
import android.opengl.GLES20;
import com.cerdillac.phototool.R;
import render.effect.CanvasLayer;
import render.effect.CropRect;

/**
 * Shades its input with parallel lines, thicker where darker; scale sets the spacing.
 */
public class LineShadingLayer extends CanvasLayer {
    private float scale = 1f;
    private int scaleLocation;
    private int sizeLocation;

    public LineShadingLayer(Context context, CropRect crop) {
        loadShader(context, R.raw.line_shading_fsh);
        setInput(crop, false);
    }

    /**
     * Writes the same field as setLineScale, so the two setters can be used interchangeably.
     */
    public void setStrength(float scale) {
        this.scale = scale;
    }

    public void setLineScale(float scale) {
        this.scale = scale;
    }

    @Override
    protected void applyUniforms() {
        // Size comes from captureFrame at draw time, so the shader always gets the current frame's
        // pixel size, not the size seen when the locations were bound.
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
