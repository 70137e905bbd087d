/*
 * A single-input pass that sends a 4x4 matrix and a mix amount to its shader on each draw. The
 * constructor keeps the caller's array rather than a copy, so any later change the caller makes to
 * it shows on the next draw.
 */
package render.effect;

import android.content.Context;
import android.opengl.GLES20;
import com.cerdillac.phototool.R;

/**
 * Multiplies each colour (r, g, b, a) by a 4x4 matrix, mixed in by amount.
 */
public class ColorMatrixEffect extends CanvasLayer {
    private float[] matrix;
    private int matrixLocation;
    private float amount;
    private int amountLocation;

    public ColorMatrixEffect(Context context, CropRect crop, float[] matrix, float amount) {
        this.matrix = matrix;
        this.amount = amount;
        loadShader(context, R.raw.color_matrix_fsh);
        setInput(crop, false);
    }

    @Override
    protected void applyUniforms() {
        // With transpose false, the 16 floats from offset 0 are read in column-major order.
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
        GLES20.glUniform1f(amountLocation, amount);
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);
        matrixLocation = GLES20.glGetUniformLocation(programId, "u_Matrix");
        amountLocation = GLES20.glGetUniformLocation(programId, "u_Amount");
    }
}
