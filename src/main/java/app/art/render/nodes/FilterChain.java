/*
 * Wraps an EffectChain around one bitmap. begin, append and appendInput each register a layer and
 * return the same chain, so the calls can be strung together. render uploads the bitmap as a
 * texture, draws, and then deletes that texture.
 */
package app.art.render.nodes;

import android.graphics.Bitmap;

import render.effect.CanvasLayer;
import render.effect.EffectChain;

/**
 * An effect chain over one picture: begin starts a line at the picture, append adds a node,
 * appendInput ends a line in an input slot of a node, branchFrom forks a line from a node.
 * render draws the output node onto the current surface.
 */
public class FilterChain extends EffectChain {
    private final Bitmap bitmap;

    public FilterChain(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public FilterChain begin(CanvasLayer layer) {
        addSource(layer);
        return this;
    }

    public FilterChain append(CanvasLayer layer) {
        add(layer);
        return this;
    }

    public FilterChain appendInput(CanvasLayer layer, int index) {
        blendWith(layer, index);
        return this;
    }

    public void render() {
        // Each call uploads its own texture and deletes it after drawing, so no texture outlives a
        // render and every render pays for one upload.
        int texture = uploadTexture(bitmap);
        drawToSurface(texture);
        deleteTexture(texture);
    }
}
