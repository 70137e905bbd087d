/*
 * A two-input pass built with super(2), so the base class binds u_Texture0 and u_Texture1 and the
 * chain has to feed both slots, one of them usually through blendWith. Only the strength changes
 * after construction. The five setters all write that one field, which applyUniforms reads on the
 * next draw together with the texel size of the current frame.
 */
package render.effect;

import android.content.Context;
import android.opengl.GLES20;
import com.cerdillac.phototool.R;

/**
 * Two inputs: the lines (slot 0) laid over the colour layer (slot 1), which is blurred
 * by strength pixels first.
 */
public class BlurFilter extends CanvasLayer {
    private float strength;
    private int strengthLocation;
    private int texelWidthLocation;
    private int texelHeightLocation;

    public BlurFilter(Context context, CropRect crop, float strength) {
        // Sizes the input, bitmap and sampler arrays to two slots.
        super(2);
        this.strength = strength;
        loadShader(context, R.raw.blur_filter_fsh);
        setInput(crop, false);
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public void setRadius(float strength) {
        this.strength = strength;
    }

    public void setBlurRadius(float strength) {
        this.strength = strength;
    }

    public void setIntensity(float strength) {
        this.strength = strength;
    }

    public void setAmount(float strength) {
        this.strength = strength;
    }

    @Override
    protected void applyUniforms() {
        // Per-pixel step in texture units of the current frame, used for the blur on slot 1.
        GLES20.glUniform1f(texelWidthLocation, 1.0f / captureFrame.width());
        GLES20.glUniform1f(texelHeightLocation, 1.0f / captureFrame.height());
        GLES20.glUniform1f(strengthLocation, strength);
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);
        texelWidthLocation = GLES20.glGetUniformLocation(programId, "u_TexelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(programId, "u_TexelHeight");
        strengthLocation = GLES20.glGetUniformLocation(programId, "u_Strength");
    }
}
