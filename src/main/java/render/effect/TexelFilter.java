/*
 * Supplies a shader with the texel size of the captured frame; bindLocations resolves both slots
 * and applyUniforms recomputes and sends them.
 */
package render.effect;

import android.content.Context;
import android.opengl.GLES20;

import com.cerdillac.phototool.R;

public class TexelFilter extends CanvasLayer {
    private int texelWidthLocation;
    private int texelHeightLocation;

    public TexelFilter(Context context, CropRect port) {
        loadShader(context, R.raw.texel_fsh);
        setInput(port, true);
    }

    @Override
    protected void applyUniforms() {
        // A 1280-wide, 720-high frame yields 0.00078125 and about 0.00139; the values track the
        // frame on every call.
        GLES20.glUniform1f(texelWidthLocation, 1.0f / captureFrame.width());
        GLES20.glUniform1f(texelHeightLocation, 1.0f / captureFrame.height());
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);

        texelWidthLocation = GLES20.glGetUniformLocation(programId, "u_TexelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(programId, "u_TexelHeight");
    }
}
