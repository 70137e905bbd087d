/*
 * Builds a SizeFilter from RenderParams alone; the crop rectangle is its only input.
 */
package app.art.render.nodes;

import android.content.Context;
import render.effect.SizeFilter;

/**
 * Samples the picture at the pixel centres of the frame.
 */
public class imagePath2 extends SizeFilter {
    public imagePath2(Context context, RenderParams params) {
        super(context, params.toCropRect());
    }
}
