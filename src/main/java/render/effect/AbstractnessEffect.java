/*
 * Smooths a single input into flat patches, with three values sent to the shader on each draw: the
 * size of one pixel in texture units on each axis, and the strength. The uniform locations are
 * looked up in bindLocations, which CanvasLayer.draw calls whenever the frame size changes.
 * applyUniforms then sends the current values after the program is in use, so a strength changed
 * through any of the four setters shows on the next draw without a rebind.
 */
package render.effect;

import android.content.Context;
import android.opengl.GLES20;
import com.cerdillac.phototool.R;

/**
 * Smooths its input into flat patches (a Kuwahara filter); strength is the patch radius in
 * pixels.
 */
public class AbstractnessEffect extends CanvasLayer {
    private float strength;
    private int strengthLocation;
    private int texelWidthLocation;
    private int texelHeightLocation;

    public AbstractnessEffect(Context context, CropRect crop, float strength) {
        this.strength = strength;
        loadShader(context, R.raw.abstractness_fsh);
        setInput(crop, false);
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public void setAmount(float strength) {
        this.strength = strength;
    }

    public void setAbstractness(float strength) {
        this.strength = strength;
    }

    public void setIntensity(float strength) {
        this.strength = strength;
    }

    @Override
    protected void applyUniforms() {
        // Texel sizes come from captureFrame, which bindLocations sets from the draw size; a 1000
        // by 500 frame gives 0.001 and 0.002.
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
