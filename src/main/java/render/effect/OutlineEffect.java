/*
 * A single-input pass with three settings. Strength can be changed through six setters that all
 * write the same field, while threshold and width are fixed at construction. bindLocations looks
 * up the five uniforms once the base class has compiled the program. applyUniforms sends them on
 * every draw, together with the texel size of the current frame, so the shader can measure width
 * in pixels at any frame size.
 */
package render.effect;

import android.content.Context;
import android.opengl.GLES20;
import com.cerdillac.phototool.R;

/**
 * Draws the edges of its input as dark lines: edges stronger than threshold darken by
 * strength, widened to width pixels.
 */
public class OutlineEffect extends CanvasLayer {
    private float strength;
    private int strengthLocation;
    private float threshold;
    private int thresholdLocation;
    /**
     * Sent with glUniform1i, so the shader's u_Width has to be declared as an int.
     */
    private int width;
    private int widthLocation;
    private int texelWidthLocation;
    private int texelHeightLocation;

    public OutlineEffect(Context context, CropRect crop, float strength, float threshold, int width) {
        this.strength = strength;
        this.threshold = threshold;
        this.width = width;
        loadShader(context, R.raw.outline_fsh);
        setInput(crop, false);
    }

    /**
     * Read on the next draw, so no rebind is needed.
     */
    public void setStrength(float strength) {
        this.strength = strength;
    }

    public void setAmount(float strength) {
        this.strength = strength;
    }

    public void setOutline(float strength) {
        this.strength = strength;
    }

    public void setOutlineStrength(float strength) {
        this.strength = strength;
    }

    public void setEdgeStrength(float strength) {
        this.strength = strength;
    }

    public void setIntensity(float strength) {
        this.strength = strength;
    }

    @Override
    protected void applyUniforms() {
        // For a 640 by 480 frame, these are 1/640 and 1/480, the one-pixel steps the shader uses
        // for width.
        GLES20.glUniform1f(texelWidthLocation, 1.0f / captureFrame.width());
        GLES20.glUniform1f(texelHeightLocation, 1.0f / captureFrame.height());
        GLES20.glUniform1f(strengthLocation, strength);
        GLES20.glUniform1f(thresholdLocation, threshold);
        GLES20.glUniform1i(widthLocation, width);
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);
        texelWidthLocation = GLES20.glGetUniformLocation(programId, "u_TexelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(programId, "u_TexelHeight");
        strengthLocation = GLES20.glGetUniformLocation(programId, "u_Strength");
        thresholdLocation = GLES20.glGetUniformLocation(programId, "u_Threshold");
        widthLocation = GLES20.glGetUniformLocation(programId, "u_Width");
    }
}
