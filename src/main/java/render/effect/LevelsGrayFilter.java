/*
 * Runs a shader with one float level uniform, u_Levels; the value is fixed by the constructor and
 * uploaded by applyUniforms.
 */
package render.effect;

import android.content.Context;
import android.opengl.GLES20;

import com.cerdillac.phototool.R;

public class LevelsGrayFilter extends CanvasLayer {

    private float levels = 1.0f;
    private int levelsLocation;

    public LevelsGrayFilter(Context context, CropRect port, float levels) {
        this.levels = levels;
        loadShader(context, R.raw.lvgray_fsh);
        setInput(port, false);
    }

    @Override
    protected void applyUniforms() {
        GLES20.glUniform1f(levelsLocation, levels);
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);

        // Looked up after the parent binding; a name missing from the program yields -1, which
        // makes the later upload a no-op.
        levelsLocation = GLES20.glGetUniformLocation(programId, "u_Levels");
    }
}
