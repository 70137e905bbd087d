/*
 * Builds a two-slot canvas layer that overlays a bitmap texture on the cropped input. Its shader
 * gets a strength on every draw, and that strength is fixed once the object is built.
 */
package render.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import com.cerdillac.phototool.R;

/**
 * Overlays a material texture (slot 1) on its input with the given strength.
 */
public class TextureOverlayEffect extends CanvasLayer {
    private float strength;
    private int strengthLocation;

    public TextureOverlayEffect(Context context, CropRect crop, float strength, Bitmap texture) {
        super(2);
        // Nothing after the constructor writes this field.
        this.strength = strength;
        loadShader(context, R.raw.texture_overlay_fsh);
        setInput(crop, false);
        setBitmap(1, texture);
    }

    @Override
    protected void applyUniforms() {
        GLES20.glUniform1f(strengthLocation, strength);
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);
        // Read after the base binding, which supplies programId. A missing u_Strength gives -1,
        // and GL ignores uniform writes to -1.
        strengthLocation = GLES20.glGetUniformLocation(programId, "u_Strength");
    }
}
