/*
 * Builds a ScrawlFilter from RenderParams alone; the crop rectangle is its only setting.
 */
package app.art.render.nodes;

import android.content.Context;
import render.effect.ScrawlFilter;

/**
 * Jitters the picture along short strokes, as if scrawled.
 */
public class originTexture extends ScrawlFilter {
    public originTexture(Context context, RenderParams params) {
        super(context, params.toCropRect());
    }
}
