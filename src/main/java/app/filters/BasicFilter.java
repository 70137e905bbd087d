/*
 * Wraps a one-node FilterChain over the given bitmap: the same startSave node is both the chain's
 * start and its output, and render hands straight to that chain.
 */
package app.filters;

import android.content.Context;
import android.graphics.Bitmap;

import app.art.render.nodes.FilterChain;
import app.art.render.nodes.RenderParams;
import app.art.render.nodes.startSave;

public class BasicFilter implements GLBaseTouchView {
    private FilterChain filterChain;

    public BasicFilter(Context context, RenderParams paras, Bitmap bitmap) {
        filterChain = new FilterChain(bitmap);

        startSave start = new startSave(context, paras);

        filterChain.begin(start);

        // Since the start node is also the output, no other node sits between input and result.
        filterChain.setOutput(start);
    }

    @Override
    public void render() {
        filterChain.render();
    }
}
