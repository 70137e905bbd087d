/*
 * Two-slot canvas layer whose shader gets the size of one pixel in texture units. That size is
 * worked out again on every draw from the current capture frame, so neighbour sampling follows the
 * frame's resolution.
 */
package render.effect.blend;

import android.content.Context;
import android.opengl.GLES20;
import com.cerdillac.phototool.R;
import render.effect.CanvasLayer;
import render.effect.CropRect;

/**
 * Two inputs: the fine detail of slot 1 (it minus its blur) added to slot 0.
 */
public class DetailEdgeEffect extends CanvasLayer {
    private int texelWidthLocation;
    private int texelHeightLocation;

    public DetailEdgeEffect(Context context, CropRect crop) {
        super(2);
        loadShader(context, R.raw.detail_edge_fsh);
        setInput(crop, false);
    }

    @Override
    protected void applyUniforms() {
        // One texel in 0..1 texture space: a frame 1080 pixels wide gives 1/1080 ≈ 0.000926. A
        // zero width would give Infinity here, not an exception.
        GLES20.glUniform1f(texelWidthLocation, 1.0f / captureFrame.width());
        GLES20.glUniform1f(texelHeightLocation, 1.0f / captureFrame.height());
    }

    @Override
    public void bindLocations(Context context, int width, int height) {
        super.bindLocations(context, width, height);
        texelWidthLocation = GLES20.glGetUniformLocation(programId, "u_TexelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(programId, "u_TexelHeight");
    }
}
