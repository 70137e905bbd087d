/*
 * Gives its shader the captured frame's pixel size as u_Size, looked up in bindLocations and
 * uploaded in applyUniforms.
 */
package render.effect;

import android.content.Context;
import android.opengl.GLES20;

import com.cerdillac.phototool.R;

public class SizeFilter extends CanvasLayer {
    private int sizeLocation;

    public SizeFilter(Context context, CropRect port) {
        loadShader(context, R.raw.rgze_fsh);
        setInput(port, true);
    }

    @Override
    protected void applyUniforms() {
        // Sends pixel counts as floats, e.g. (1080.0, 1920.0), rather than reciprocals.
        GLES20.glUniform2f(sizeLocation, captureFrame.width(), captureFrame.height());
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);

        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
    }
}
