/*
 * Applies a shader with a single float level; the constructor stores it, bindLocations finds
 * u_Levels, and applyUniforms uploads it.
 */
package render.effect;

import android.content.Context;
import android.opengl.GLES20;

import com.cerdillac.phototool.R;

public class BlackLevelsFilter extends CanvasLayer {

    private float levels = 1f;
    private int levelsLocation;

    public BlackLevelsFilter(Context context, CropRect port, float levels) {
        this.levels = levels;
        loadShader(context, R.raw.mtrbl_fsh);
        setInput(port, false);
    }

    @Override
    protected void applyUniforms() {
        // Relies on levelsLocation from bindLocations; if the shader lacks u_Levels the lookup
        // gives -1 and GL ignores this upload.
        GLES20.glUniform1f(levelsLocation, levels);
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);

        levelsLocation = GLES20.glGetUniformLocation(programId, "u_Levels");
    }
}
