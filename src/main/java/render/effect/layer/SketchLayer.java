/*
 * Canvas layer that gives its sketch shader the size of one texel and a strength on every draw.
 * The strength is fixed when the object is built.
 */
package render.effect.layer;

import android.content.Context;
import android.opengl.GLES20;
import com.cerdillac.phototool.R;
import render.effect.CanvasLayer;
import render.effect.CropRect;

/**
 * A pencil sketch of its input: the inverted blur dodged over the grey image; strength
 * is the blur radius.
 */
public class SketchLayer extends CanvasLayer {
    private float strength;
    private int strengthLocation;
    private int texelWidthLocation;
    private int texelHeightLocation;

    public SketchLayer(Context context, CropRect crop, float strength) {
        // No setter writes this field after the constructor.
        this.strength = strength;
        loadShader(context, R.raw.sketch_layer_fsh);
        setInput(crop, false);
    }

    @Override
    protected void applyUniforms() {
        // Texel size in 0..1 texture units for the current frame: a 720×1280 frame gives 1/720
        // across and 1/1280 down.
        GLES20.glUniform1f(texelWidthLocation, 1.0f / captureFrame.width());
        GLES20.glUniform1f(texelHeightLocation, 1.0f / captureFrame.height());
        GLES20.glUniform1f(strengthLocation, strength);
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);
        // Looked up after the base binding so that programId is set. applyUniforms writes all
        // three locations on each draw.
        texelWidthLocation = GLES20.glGetUniformLocation(programId, "u_TexelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(programId, "u_TexelHeight");
        strengthLocation = GLES20.glGetUniformLocation(programId, "u_Strength");
    }
}
