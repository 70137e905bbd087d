/*
 * Passes a shader the frame size plus an integer angle, a sensitivity and a color value. Only the
 * angle can change after construction, through setAngle; applyUniforms sends whatever values are
 * current to the slots bindLocations found.
 */
package render.effect;

import android.content.Context;
import android.opengl.GLES20;

import com.cerdillac.phototool.R;

public class SketchFilter extends CanvasLayer {
    private int sizeLocation;
    private int angleLocation;
    private int sensitivityLocation;
    private int colorLocation;

    private int angle;
    private float sensitivity;
    private float color;

    public SketchFilter(Context context, CropRect port, int angle, float sensitivity, float color) {
        loadShader(context, R.raw.sketch_fsh);
        setInput(port, false);
        this.angle = angle;
        this.sensitivity = sensitivity;
        this.color = color;
    }

    @Override
    protected void applyUniforms() {
        GLES20.glUniform2f(sizeLocation, captureFrame.width(), captureFrame.height());
        // Uploaded as an integer, so the shader's angle uniform must be an int for GL to accept
        // the call.
        GLES20.glUniform1i(angleLocation, angle);
        GLES20.glUniform1f(sensitivityLocation, sensitivity);
        GLES20.glUniform1f(colorLocation, color);
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);

        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
        // These three names carry no u_ prefix, unlike u_Size, and must match the shader exactly.
        angleLocation = GLES20.glGetUniformLocation(programId, "angle");
        sensitivityLocation = GLES20.glGetUniformLocation(programId, "sensitivity");
        colorLocation = GLES20.glGetUniformLocation(programId, "color");
    }

    public void setAngle(int angle){
        this.angle = angle;
    }
}
