/*
 * Builds a RadiusSpacingFilter sized by RenderParams; radius and spacing pass through unchanged,
 * radius first.
 */
package app.art.render.nodes;

import android.content.Context;
import render.effect.RadiusSpacingFilter;

/**
 * Averages the picture over a ring of radius pixels, spacing apart.
 */
public class ToastUtil extends RadiusSpacingFilter {
    public ToastUtil(Context context, RenderParams params, float radius, float spacing) {
        super(context, params.toCropRect(), radius, spacing);
    }
}
