/*
 * Applies a fragment shader driven by a fixed blur size plus the texel size of the captured frame.
 * The constructor stores the size, bindLocations looks up three uniforms, and applyUniforms sends
 * them.
 */
package render.effect;

import android.content.Context;
import android.opengl.GLES20;

import com.cerdillac.phototool.R;

public class AdaptiveBlurFilter extends CanvasLayer {

    private float blurSize;
    private int texelWidthLocation;
    private int texelHeightLocation;
    private int blurSizeLocation;

    public AdaptiveBlurFilter(Context context, CropRect port, float blurSize) {
        this.blurSize = blurSize;
        loadShader(context, R.raw.pr_adc_fsh);
        setInput(port, false);
    }

    @Override
    protected void applyUniforms() {
        // Texel size is the reciprocal of the frame size, e.g. 1/1920 for a 1920-pixel height; it
        // is recomputed on every call, so a changed frame is picked up.
        GLES20.glUniform1f(texelWidthLocation, 1.0f / captureFrame.width());
        GLES20.glUniform1f(texelHeightLocation, 1.0f / captureFrame.height());
        GLES20.glUniform1f(blurSizeLocation, blurSize);
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);

        texelWidthLocation = GLES20.glGetUniformLocation(programId, "u_TexelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(programId, "u_TexelHeight");
        blurSizeLocation = GLES20.glGetUniformLocation(programId, "u_BlurSize");
    }
}
