/*
 * A single-input pass whose tint colour and mix amount are fixed at construction and sent with
 * every draw. The constructor keeps the caller's tint array, so later edits to it appear on the
 * next draw.
 */
package render.effect;

import android.content.Context;
import android.opengl.GLES20;
import com.cerdillac.phototool.R;

/**
 * Tints its input with a colour, mixed in by amount.
 */
public class ColorTintEffect extends CanvasLayer {
    private float[] tint;
    private int tintLocation;
    private float amount;
    private int amountLocation;

    public ColorTintEffect(Context context, CropRect crop, float[] tint, float amount) {
        this.tint = tint;
        this.amount = amount;
        loadShader(context, R.raw.color_tint_fsh);
        setInput(crop, false);
    }

    @Override
    protected void applyUniforms() {
        // Sends the first three floats as one vec3; any fourth value is not read.
        GLES20.glUniform3fv(tintLocation, 1, tint, 0);
        GLES20.glUniform1f(amountLocation, amount);
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);
        tintLocation = GLES20.glGetUniformLocation(programId, "u_Tint");
        amountLocation = GLES20.glGetUniformLocation(programId, "u_Amount");
    }
}
