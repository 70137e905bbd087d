/*
 * Passes a shader an amount fixed at construction plus the texel size of the captured frame;
 * bindLocations finds three uniform slots and applyUniforms fills them.
 */
package render.effect;

import android.content.Context;
import android.opengl.GLES20;

import com.cerdillac.phototool.R;

public class SharpenFilter extends CanvasLayer {

    private float sharpenAmount;

    private int texelWidthLocation;
    private int texelHeightLocation;
    private int sharpenAmountLocation;

    public SharpenFilter(Context context, CropRect port, float sharpenAmount) {
        this.sharpenAmount = sharpenAmount;
        loadShader(context, R.raw.texel_sharpen_fsh);
        setInput(port, false);
    }

    @Override
    protected void applyUniforms() {
        // Texel size follows the current frame: a width of 720 sends about 0.00139, while the
        // amount is passed unchanged.
        GLES20.glUniform1f(texelWidthLocation, 1.0f / captureFrame.width());
        GLES20.glUniform1f(texelHeightLocation, 1.0f / captureFrame.height());
        GLES20.glUniform1f(sharpenAmountLocation, sharpenAmount);
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);

        texelWidthLocation = GLES20.glGetUniformLocation(programId, "u_TexelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(programId, "u_TexelHeight");
        sharpenAmountLocation = GLES20.glGetUniformLocation(programId, "u_SharpenAmount");
    }
}
