/*
 * Animation that rotates a view in 3D by composing Camera Z, X and Y rotations with a depth
 * translation about a fixed pivot. startRotation builds a zero-duration, fill-after instance, so
 * the transform is applied at once and kept. The Camera is created in initialize, which the
 * animation framework calls before applyTransformation.
 */
package prilaren.com.pack.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {

    private final float rotationY;
    private final float rotationX;
    private final float pivotX, pivotY;
    private Camera camera;
    private final float depth;
    private final boolean reverse;
    private float rotationZ;

    public Rotate3dAnimation(float rotationY, float rotationX, float pivotX, float pivotY, float depth, boolean reverse, boolean xyz) {
        this.rotationY = rotationY;
        this.rotationX = rotationX;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = depth;
        this.reverse = reverse;
    }

    public static void startRotation(View view, float deltaRotationX, float deltaRotationY, float baseRotation) {
        float x = view.getX(), y = view.getY();
        Log.e("ROTATE", "rotate: " + deltaRotationX + ", " + deltaRotationY + ", " + view.getWidth() + ", " + view.getHeight() + ", " + view.getRotation());
        // The pivot is the view's centre in parent coordinates (position plus half size); depth 0
        // means no Z translation.
        Rotate3dAnimation rotation = new Rotate3dAnimation(deltaRotationX, deltaRotationY, view.getWidth() / 2f + x, view.getHeight() / 2f + y, 0, false, false);
        // For example a baseRotation of 30 gives a Z rotation of 330, which is the same turn as
        // -30 degrees.
        rotation.rotationZ = 360 - baseRotation;
        rotation.setDuration(0);
        rotation.setFillAfter(true);
        view.startAnimation(rotation);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        final float pivotX = this.pivotX;
        final float pivotY = this.pivotY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        // save and restore leave the camera unchanged between frames, so rotations do not build
        // up.
        camera.save();
        // With reverse the depth grows from 0 to depth over the animation; otherwise it shrinks
        // from depth to 0.
        if (reverse) {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        camera.rotateZ(rotationZ);
        camera.rotateX(rotationX);
        camera.rotateY(rotationY);
        camera.getMatrix(matrix);
        camera.restore();

        // Shifting by -pivot before and +pivot after makes the rotation happen about the pivot
        // instead of the origin.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }
}
