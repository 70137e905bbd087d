/*
 * Builds a fixed node graph over the input bitmap once, in the constructor, and render then
 * delegates to FilterChain.render. The blur node fans out into two branches, one through stroke
 * and one through tone, sharp and vignette, which fill the two input slots of blend. blend then
 * feeds honoFilter, the chain's output. Node parameters are fixed literals plus the var_hono
 * drawable, loaded through the shared BitmapLoader.
 */
package app.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.cerdillac.phototool.R;

import app.art.render.nodes.BlendFilter;
import app.art.render.nodes.FilterChain;
import app.art.render.nodes.imagePath2;
import app.art.render.nodes.listAdapter;
import app.art.render.nodes.RenderParams;
import app.art.render.nodes.SharpenFilter;
import app.art.render.nodes.StrokeFilter;
import app.art.render.nodes.VignetteFilter;
import app.art.render.nodes.surfaceTexture;
import app.util.BitmapLoader;

public class HonoFilter implements GLBaseTouchView {
    private FilterChain filterChain;

    public HonoFilter(Context context, RenderParams paras, Bitmap bitmap) {
        filterChain = new FilterChain(bitmap);
        surfaceTexture blur = new surfaceTexture(context, paras, 0.5f, 0.03f, 2);
        imagePath2 tone = new imagePath2(context, paras);

        SharpenFilter sharp = new SharpenFilter(context, paras, 2.0f);
        VignetteFilter vignette = new VignetteFilter(context, paras);
        StrokeFilter stroke = new StrokeFilter(context, paras, -4.0f, 1.0f);
        BlendFilter blend = new BlendFilter(context, paras, 2.0f);
        // The var_hono drawable is loaded here during construction, so it is fetched once per
        // HonoFilter instance rather than inside render.
        listAdapter honoFilter = new listAdapter(context, paras, 1.0f, 1.0f, 0.06f,
                BitmapLoader.getInstance().load(context, R.drawable.var_hono));

        filterChain.begin(blur);

        // branchFrom(blur) is called twice, so both branches read the same blur result; slot 0 of
        // blend gets the stroke path and slot 1 gets the tone path.
        filterChain.branchFrom(blur);
        filterChain.append(stroke);
        filterChain.appendInput(blend, 0);

        filterChain.branchFrom(blur);
        filterChain.append(tone);
        filterChain.append(sharp);
        filterChain.append(vignette);
        filterChain.appendInput(blend, 1);

        // The chain continues from blend only after both of its input slots have been attached.
        filterChain.branchFrom(blend);
        filterChain.append(honoFilter);

        filterChain.setOutput(honoFilter);

    }

    @Override
    public void render() {
        filterChain.render();
    }
}
