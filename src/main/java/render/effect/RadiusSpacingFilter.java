/*
 * Passes a radius, a spacing and the frame size in pixels to a shader; radius and spacing are
 * fixed at construction, while the size is read from captureFrame on each applyUniforms call.
 */
package render.effect;

import android.content.Context;
import android.opengl.GLES20;

import com.cerdillac.phototool.R;

public class RadiusSpacingFilter extends CanvasLayer {

    private float radius;    //半径
    private float spacing;   //间距

    private int sizeLocation;
    private int radiusLocation;
    private int spacingLocation;

    public RadiusSpacingFilter(Context context, CropRect port, float radius, float spacing) {
        this.radius = radius;
        this.spacing = spacing;
        loadShader(context, R.raw.zediuspacing_fsh);
        setInput(port, false);
    }

    @Override
    protected void applyUniforms() {
        GLES20.glUniform1f(radiusLocation, radius);
        GLES20.glUniform1f(spacingLocation, spacing);
        // Whole-pixel size, not texel size: a 1080 by 1920 frame sends (1080.0, 1920.0) as a
        // two-component float.
        GLES20.glUniform2f(sizeLocation, captureFrame.width(), captureFrame.height());
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);

        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
        radiusLocation = GLES20.glGetUniformLocation(programId, "u_Radius");
        spacingLocation = GLES20.glGetUniformLocation(programId, "u_Spacing");
    }

}
