/*
 * Builds the graph once in the constructor, and render delegates to FilterChain.render. geo,
 * stroke, blur and mat1 run in a line. mat1's result branches into a strokeBig path for blend
 * input 0 and a tone, sharp, vignette path for blend input 1. blend itself is the output, with no
 * stage after the merge. One drawable, mat_schizzo1, is loaded through the shared BitmapLoader for
 * the agedBuffer node.
 */
package app.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.cerdillac.phototool.R;

import app.art.render.nodes.BlendFilter;
import app.art.render.nodes.FilterChain;
import app.art.render.nodes.imagePath2;
import app.art.render.nodes.agedBuffer;
import app.art.render.nodes.Geometry;
import app.art.render.nodes.RenderParams;
import app.art.render.nodes.SharpenFilter;
import app.art.render.nodes.StrokeFilter;
import app.art.render.nodes.VignetteFilter;
import app.art.render.nodes.surfaceTexture;
import app.util.BitmapLoader;

public class SchizzoFilter implements GLBaseTouchView {
    private FilterChain filterChain;

    public SchizzoFilter(Context context, RenderParams paras, Bitmap bitmap) {
        filterChain = new FilterChain(bitmap);

        // geo runs first, ahead of every other node, and gets -0.2 as its third argument.
        Geometry geo = new Geometry(context, paras, 1.0f, 1.0f, -0.2f);
        StrokeFilter stroke = new StrokeFilter(context, paras, -1.0f, 2.0f);
        surfaceTexture blur = new surfaceTexture(context, paras, 8.0f, 0.01f, 1);
        agedBuffer mat1 = new agedBuffer(context, paras, BitmapLoader.getInstance().load(context, R.drawable.mat_schizzo1));

        imagePath2 tone = new imagePath2(context, paras);


        SharpenFilter sharp = new SharpenFilter(context, paras, 2.0f);

        VignetteFilter vignette = new VignetteFilter(context, paras);
        StrokeFilter strokeBig = new StrokeFilter(context, paras, -4.0f, 1.0f);

        BlendFilter blend = new BlendFilter(context, paras, 2.0f);


        filterChain.begin(geo);
        filterChain.append(stroke);
        filterChain.append(blur);
        filterChain.append(mat1);

        filterChain.branchFrom(mat1);
        filterChain.append(strokeBig);
        filterChain.appendInput(blend, 0);

        filterChain.branchFrom(mat1);
        filterChain.append(tone);
        filterChain.append(sharp);
        filterChain.append(vignette);
        filterChain.appendInput(blend, 1);

        // There is no branchFrom(blend) before this call, so nothing follows the merge.
        filterChain.setOutput(blend);
    }

    @Override
    public void render() {
        filterChain.render();
    }
}
