/*
 * Feeds a fragment shader the size of one texel of the captured frame; bindLocations finds the
 * uniform slots, which applyUniforms then fills.
 */
package render.effect;

import android.content.Context;
import android.opengl.GLES20;

import com.cerdillac.phototool.R;

public class AccumulationFilter extends CanvasLayer {

    private int texelWidthLocation;
    private int texelHeightLocation;

    public AccumulationFilter(Context context, CropRect port) {
        loadShader(context, R.raw.pr_acc_fsh);
        setInput(port, true);
    }

    @Override
    protected void applyUniforms() {
        // Width 1080 gives about 0.000926; a zero width gives float infinity, not an exception.
        GLES20.glUniform1f(texelWidthLocation, 1.0f / captureFrame.width());
        GLES20.glUniform1f(texelHeightLocation, 1.0f / captureFrame.height());
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);

        // Runs after the parent's binding, then reads programId.
        texelWidthLocation = GLES20.glGetUniformLocation(programId, "u_TexelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(programId, "u_TexelHeight");
    }
}
