/*
 * Canvas layer that sends one amount to the white shader on every draw. The amount is set in the
 * constructor and never changes afterwards.
 */
package render.effect;

import android.content.Context;
import android.opengl.GLES20;
import com.cerdillac.phototool.R;

/**
 * Lifts its input towards white by amount.
 */
public class WhiteFilter extends CanvasLayer {
    private float amount;
    private int amountLocation;

    public WhiteFilter(Context context, CropRect crop, float amount) {
        this.amount = amount;
        loadShader(context, R.raw.white_fsh);
        setInput(crop, false);
    }

    @Override
    protected void applyUniforms() {
        GLES20.glUniform1f(amountLocation, amount);
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);
        // Runs after the base binding so that programId is ready. applyUniforms writes to this
        // location on each draw.
        amountLocation = GLES20.glGetUniformLocation(programId, "u_Amount");
    }
}
