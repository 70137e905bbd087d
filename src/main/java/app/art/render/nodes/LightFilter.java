/*
 * Builds an EdgeFilter from RenderParams, passing strength, threshold and the integer width
 * through unchanged and in that order.
 */
package app.art.render.nodes;

import android.content.Context;
import render.effect.EdgeFilter;

/**
 * Draws the edges that remain after the merge: above threshold they darken by strength.
 */
public class LightFilter extends EdgeFilter {
    public LightFilter(Context context, RenderParams params, float strength, float threshold, int width) {
        super(context, params.toCropRect(), strength, threshold, width);
    }
}
