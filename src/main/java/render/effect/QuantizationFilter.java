/*
 * Feeds a shader a threshold, a quantization value and the texel size of the captured frame. The
 * two parameters are fixed at construction; the texel size is recomputed in applyUniforms from the
 * current frame, after bindLocations has found all four uniform slots.
 */
package render.effect;

import android.content.Context;
import android.opengl.GLES20;

import com.cerdillac.phototool.R;

public class QuantizationFilter extends CanvasLayer {

    private float threshold;
    private float quantization;

    private int texelWidthLocation;
    private int texelHeightLocation;
    private int thresholdLocation;
    private int quantizationLocation;

    public QuantizationFilter(Context context, CropRect port, float threshold, float quantization) {
        this.threshold = threshold;
        this.quantization = quantization;
        loadShader(context, R.raw.pr_ace_fsh);
        setInput(port, false);
    }

    @Override
    protected void applyUniforms() {
        // For a 1080 by 1920 frame this sends about 0.000926 and 0.000521; both are float
        // divisions, so a zero size gives infinity instead of throwing.
        GLES20.glUniform1f(texelWidthLocation, 1.0f / captureFrame.width());
        GLES20.glUniform1f(texelHeightLocation, 1.0f / captureFrame.height());
        GLES20.glUniform1f(thresholdLocation, threshold);
        GLES20.glUniform1f(quantizationLocation, quantization);
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);

        texelWidthLocation = GLES20.glGetUniformLocation(programId, "u_TexelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(programId, "u_TexelHeight");
        thresholdLocation = GLES20.glGetUniformLocation(programId, "u_Threshold");
        quantizationLocation = GLES20.glGetUniformLocation(programId, "u_Quantization");
    }
}
