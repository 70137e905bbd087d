/*
 * Builds the graph once in the constructor, and render delegates to FilterChain.render. mat1, lut,
 * blur and material run in a line. material's result branches into a stroke path for blend input 0
 * and a tone, sharp, vignette path for blend input 1, and blend is the output. Two drawables are
 * loaded via the shared BitmapLoader: lut_marco, which MarcoOpacoFilter also uses, and
 * mtr_vernice1.
 */
package app.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.cerdillac.phototool.R;

import app.art.render.nodes.BlendFilter;
import app.art.render.nodes.FilterChain;
import app.art.render.nodes.LutFilter;
import app.art.render.nodes.ToastUtil;
import app.art.render.nodes.imagePath2;
import app.art.render.nodes.needsReadback;
import app.art.render.nodes.RenderParams;
import app.art.render.nodes.SharpenFilter;
import app.art.render.nodes.StrokeFilter;
import app.art.render.nodes.VignetteFilter;
import app.art.render.nodes.surfaceTexture;
import app.util.BitmapLoader;

public class VerniceFilter implements GLBaseTouchView {
    private FilterChain filterChain;

    public VerniceFilter(Context context, RenderParams paras, Bitmap bitmap) {
        filterChain = new FilterChain(bitmap);

        ToastUtil mat1 = new ToastUtil(context, paras, 2.0f, 3.0f);

        LutFilter lut = new LutFilter(context, paras, 1.0f, 1.0f, 0.0f,
                BitmapLoader.getInstance().load(context, R.drawable.lut_marco));
        surfaceTexture blur = new surfaceTexture(context, paras, 2.0f, 0.03f, 1);
        // material is a needsReadback node given 3.0 and the mtr_vernice1 drawable, and both
        // branches below start from it.
        needsReadback material = new needsReadback(context, paras, 3.0f,
                BitmapLoader.getInstance().load(context, R.drawable.mtr_vernice1));
        imagePath2 tone = new imagePath2(context, paras);

        SharpenFilter sharp = new SharpenFilter(context, paras, 2.0f);

        VignetteFilter vignette = new VignetteFilter(context, paras);
        StrokeFilter stroke = new StrokeFilter(context, paras, -4.0f, 1.0f);
        // blend gets 3.0 here, as in ParcoFilter, while the other two-branch filters pass 2.0.
        BlendFilter blend = new BlendFilter(context, paras, 3.0f);

        filterChain.begin(mat1);
        filterChain.append(lut);
        filterChain.append(blur);
        filterChain.append(material);

        filterChain.branchFrom(material);
        filterChain.append(stroke);
        filterChain.appendInput(blend, 0);

        filterChain.branchFrom(material);
        filterChain.append(tone);
        filterChain.append(sharp);
        filterChain.append(vignette);
        filterChain.appendInput(blend, 1);

        filterChain.setOutput(blend);
    }

    @Override
    public void render() {
        filterChain.render();
    }
}
