/*
 * Canvas layer that sends three level values to its shader as one vec3 uniform on every draw.
 * Either setter replaces those values before the next draw.
 */
package render.effect.tone;

import android.content.Context;
import android.opengl.GLES20;
import com.cerdillac.phototool.R;
import render.effect.CanvasLayer;
import render.effect.CropRect;

/**
 * Levels, in 0..255: the input black point, the output black and the input white point.
 */
public class LevelEffect extends CanvasLayer {
    private float[] levels = {0f, 0f, 255f};
    private int levelsLocation;

    public LevelEffect(Context context, CropRect crop) {
        loadShader(context, R.raw.levels_fsh);
        setInput(crop, false);
    }

    public void setLevels(float[] levels) {
        // Keeps the caller's array itself, not a copy, so later edits to that array reach the
        // shader on the next draw.
        this.levels = levels;
    }

    public void setStrength(float[] levels) {
        this.levels = levels;
    }

    @Override
    protected void applyUniforms() {
        // Reads levels[0], levels[1] and levels[2]; any entries after index 2 are ignored.
        GLES20.glUniform3fv(levelsLocation, 1, levels, 0);
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);
        levelsLocation = GLES20.glGetUniformLocation(programId, "u_Levels");
    }
}
