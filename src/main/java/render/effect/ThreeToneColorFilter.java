/*
 * Gives a shader three RGB colours for light, medium and dark tones, stored at construction and
 * sent as three-component uniforms by applyUniforms.
 */
package render.effect;

import android.content.Context;
import android.opengl.GLES20;

import com.cerdillac.phototool.R;

public class ThreeToneColorFilter extends CanvasLayer {
    private float[] lightColour;
    private float[] mediumColour;
    private float[] darkColour;
    private int lightColourLocation;
    private int mediumColourLocation;
    private int darkColourLocation;

    public ThreeToneColorFilter(Context context, CropRect port, float[] lightColour, float[] mediumColour, float[] darkColour) {
        // Passes 1 to the parent, unlike the look-up layers that pass 2 and add a bitmap at index
        // 1.
        super(1);
        // The arrays are kept by reference, so later edits by the caller reach the shader on the
        // next upload.
        this.lightColour = lightColour;
        this.mediumColour = mediumColour;
        this.darkColour = darkColour;
        loadShader(context, R.raw.lgt3col_fsh);
        setInput(port, false);
    }

    @Override
    protected void applyUniforms() {
        // Only the first three elements are read; an array shorter than three throws
        // ArrayIndexOutOfBoundsException here, not at construction.
        GLES20.glUniform3f(lightColourLocation, lightColour[0], lightColour[1], lightColour[2]);
        GLES20.glUniform3f(mediumColourLocation, mediumColour[0], mediumColour[1], mediumColour[2]);
        GLES20.glUniform3f(darkColourLocation, darkColour[0], darkColour[1], darkColour[2]);
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);

        lightColourLocation = GLES20.glGetUniformLocation(programId, "u_LightColour");
        mediumColourLocation = GLES20.glGetUniformLocation(programId, "u_MediumColour");
        darkColourLocation = GLES20.glGetUniformLocation(programId, "u_DarkColour");
    }
}
