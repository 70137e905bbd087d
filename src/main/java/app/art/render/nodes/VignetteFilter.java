/*
 * Builds a VignetteEffect from RenderParams alone; the crop is its only setting.
 */
package app.art.render.nodes;

import android.content.Context;
import render.effect.VignetteEffect;

/**
 * Darkens the corners.
 */
public class VignetteFilter extends VignetteEffect {
    public VignetteFilter(Context context, RenderParams params) {
        super(context, params.toCropRect());
    }
}
