/*
 * Builds the node graph once when constructed, and render delegates to FilterChain.render. The
 * chain starts directly at stroke with no head stage. It splits from stroke into a strokeBig path
 * for blend input 0 and a tone, sharp, vignette path for blend input 1. From blend it continues
 * through light, geo and ori, with ori as the output. No drawable resources are loaded, so no
 * BitmapLoader call is made.
 */
package app.filters;

import android.content.Context;
import android.graphics.Bitmap;

import app.art.render.nodes.BlendFilter;
import app.art.render.nodes.FilterChain;
import app.art.render.nodes.LightFilter;
import app.art.render.nodes.imagePath2;
import app.art.render.nodes.RenderParams;
import app.art.render.nodes.SharpenFilter;
import app.art.render.nodes.StrokeFilter;
import app.art.render.nodes.VignetteFilter;
import app.art.render.nodes.originTexture;
import app.art.render.nodes.Geometry;

public class PlainFilter implements GLBaseTouchView {
    private FilterChain filterChain;

    public PlainFilter(Context context, RenderParams paras, Bitmap bitmap) {
        filterChain = new FilterChain(bitmap);

        StrokeFilter stroke = new StrokeFilter(context, paras, -1.5f, 1.0f);

        imagePath2 tone = new imagePath2(context, paras);


        SharpenFilter sharp = new SharpenFilter(context, paras, 2.0f);

        VignetteFilter vignette = new VignetteFilter(context, paras);
        StrokeFilter strokeBig = new StrokeFilter(context, paras, -4.0f, 1.0f);

        BlendFilter blend = new BlendFilter(context, paras, 2.0f);

        LightFilter light = new LightFilter(context, paras, 20.0f, 0.02f, 1);


        // geo gets 1.6, 1.5 and 0.1 here, while SchizzoFilter builds its Geometry with 1.0, 1.0
        // and -0.2.
        Geometry geo = new Geometry(context, paras, 1.6f, 1.5f, 0.1f);
        originTexture ori = new originTexture(context, paras);


        filterChain.begin(stroke);

        filterChain.branchFrom(stroke);
        filterChain.append(strokeBig);
        filterChain.appendInput(blend, 0);

        filterChain.branchFrom(stroke);
        filterChain.append(tone);
        filterChain.append(sharp);
        filterChain.append(vignette);
        filterChain.appendInput(blend, 1);


        filterChain.branchFrom(blend);
        filterChain.append(light);

        // geo and ori follow light on the same line, so ori is the last step and must remain the
        // node passed to setOutput.
        filterChain.append(geo);
        filterChain.append(ori);

        filterChain.setOutput(ori);
    }

    @Override
    public void render() {
        filterChain.render();
    }
}
