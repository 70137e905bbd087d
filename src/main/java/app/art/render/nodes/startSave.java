/*
 * Builds a SourceLayer from RenderParams alone; like every node here, it gets a fresh crop from
 * toCropRect.
 */
package app.art.render.nodes;

import android.content.Context;
import render.effect.SourceLayer;

/**
 * The first node of a chain: passes the picture on unchanged.
 */
public class startSave extends SourceLayer {
    public startSave(Context context, RenderParams params) {
        super(context, params.toCropRect());
    }
}
