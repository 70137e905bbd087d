/*
 * Builds a node graph over the input bitmap once in the constructor, and render delegates to
 * FilterChain.render. A linear head of lut, blur and material comes first. Two branches from
 * material then fill input slots 0 and 1 of blend, and blend's result passes through level and
 * then light, which is the output node. Two drawables, lut_marco and mtr_opaco, come from the
 * shared BitmapLoader during construction.
 */
package app.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.cerdillac.phototool.R;

import app.art.render.nodes.BlendFilter;
import app.art.render.nodes.FilterChain;
import app.art.render.nodes.LightFilter;
import app.art.render.nodes.LutFilter;
import app.art.render.nodes.MaterialFilter;
import app.art.render.nodes.ToastUtil;
import app.art.render.nodes.RenderParams;
import app.art.render.nodes.SharpenFilter;
import app.art.render.nodes.StrokeFilter;
import app.art.render.nodes.VignetteFilter;
import app.art.render.nodes.imagePath2;
import app.art.render.nodes.surfaceTexture;
import app.util.BitmapLoader;

public class MarcoOpacoFilter implements GLBaseTouchView {
    private FilterChain filterChain;

    public MarcoOpacoFilter(Context context, RenderParams paras, Bitmap bitmap) {
        filterChain = new FilterChain(bitmap);

        // VerniceFilter uses the same lut_marco drawable but passes 1.0 as the second argument,
        // where this LutFilter gets 1.4.
        LutFilter lut = new LutFilter(context, paras, 1.0f, 1.4f, 0.0f,
                BitmapLoader.getInstance().load(context, R.drawable.lut_marco));

        surfaceTexture blur = new surfaceTexture(context, paras, 2.0f, 0.04f, 2);
        MaterialFilter material = new MaterialFilter(context, paras, BitmapLoader.getInstance().load(context, R.drawable.mtr_opaco));
        imagePath2 tone = new imagePath2(context, paras);

        SharpenFilter sharp = new SharpenFilter(context, paras, 2.0f);

        VignetteFilter vignette = new VignetteFilter(context, paras);
        StrokeFilter stroke = new StrokeFilter(context, paras, -4.0f, 1.0f);
        BlendFilter blend = new BlendFilter(context, paras, 2.0f);

        ToastUtil level = new ToastUtil(context, paras, 1.0f, 2.0f);

        LightFilter light = new LightFilter(context, paras, 20.0f, 0.02f, 1);

        filterChain.begin(lut);
        filterChain.append(blur);
        filterChain.append(material);

        // first branch: stroke into blend input 0
        filterChain.branchFrom(material);
        filterChain.append(stroke);
        filterChain.appendInput(blend, 0);

        // second branch: tone, sharpen and vignette into blend input 1
        filterChain.branchFrom(material);
        filterChain.append(tone);
        filterChain.append(sharp);
        filterChain.append(vignette);
        filterChain.appendInput(blend, 1);

        // The tail starts from blend once both of its inputs are attached; level and then light
        // run in order, and setOutput names light as the final node.
        filterChain.branchFrom(blend);
        filterChain.append(level);
        filterChain.append(light);

        filterChain.setOutput(light);
    }

    @Override
    public void render() {
        filterChain.render();
    }
}
