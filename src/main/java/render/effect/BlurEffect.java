/*
 * Blurs a single input, with falloff and radius fixed in the constructor; they have no setters, so
 * changing them means building a new layer. bindLocations looks up the texel-size, falloff and
 * radius uniforms after the base class has compiled the program, and applyUniforms writes all four
 * on each draw.
 */
package render.effect;

import android.content.Context;
import android.opengl.GLES20;
import com.cerdillac.phototool.R;

/**
 * Gaussian blur of its input: tap d (one of -4..4, radius pixels apart) weighs
 * exp(falloff * d * d / 16), so a falloff of -4 blurs lightly and -1 widely.
 */
public class BlurEffect extends CanvasLayer {
    private float falloff;
    private int falloffLocation;
    private float radius;
    private int radiusLocation;
    private int texelWidthLocation;
    private int texelHeightLocation;

    public BlurEffect(Context context, CropRect crop, float falloff, float radius) {
        this.falloff = falloff;
        this.radius = radius;
        loadShader(context, R.raw.blur_effect_fsh);
        setInput(crop, false);
    }

    @Override
    protected void applyUniforms() {
        // One texel in texture units for the current draw size, which lets the shader place taps
        // radius pixels apart at any frame size.
        GLES20.glUniform1f(texelWidthLocation, 1.0f / captureFrame.width());
        GLES20.glUniform1f(texelHeightLocation, 1.0f / captureFrame.height());
        GLES20.glUniform1f(falloffLocation, falloff);
        GLES20.glUniform1f(radiusLocation, radius);
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);
        texelWidthLocation = GLES20.glGetUniformLocation(programId, "u_TexelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(programId, "u_TexelHeight");
        falloffLocation = GLES20.glGetUniformLocation(programId, "u_Falloff");
        radiusLocation = GLES20.glGetUniformLocation(programId, "u_Radius");
    }
}
