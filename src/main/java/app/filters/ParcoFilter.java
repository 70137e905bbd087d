/*
 * Builds the node graph for this filter once in the constructor, and render then delegates to
 * FilterChain.render. Four nodes run in a line: mat1, lut, blur and stroke. The stroke result is
 * split into a stroke2 path for blend input 0 and a tone, sharp, vignette path for blend input 1.
 * blend, built with 3.0 where most filters here pass 2.0, feeds prev, which is the output.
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
import app.art.render.nodes.previousBitmap;
import app.art.render.nodes.RenderParams;
import app.art.render.nodes.SharpenFilter;
import app.art.render.nodes.StrokeFilter;
import app.art.render.nodes.VignetteFilter;
import app.art.render.nodes.surfaceTexture;
import app.util.BitmapLoader;

public class ParcoFilter implements GLBaseTouchView {
    private FilterChain filterChain;

    public ParcoFilter(Context context, RenderParams paras, Bitmap bitmap) {
        filterChain = new FilterChain(bitmap);

        ToastUtil mat1 = new ToastUtil(context, paras, 3.0f, 2.0f);

        LutFilter lut = new LutFilter(context, paras, 0.8f, 1.0f, 0.0f,
                BitmapLoader.getInstance().load(context, R.drawable.lut_parco));

        // This blur gets 0.0 as its second argument and 1 as its last, where HonoFilter and
        // MarcoOpacoFilter pass 0.03 or 0.04 and 2.
        surfaceTexture blur = new surfaceTexture(context, paras, 2.0f, 0.0f, 1);

        StrokeFilter stroke = new StrokeFilter(context, paras, -1.0f, 1.0f);

        imagePath2 tone = new imagePath2(context, paras);
        SharpenFilter sharp = new SharpenFilter(context, paras, 2.0f);

        VignetteFilter vignette = new VignetteFilter(context, paras);
        StrokeFilter stroke2 = new StrokeFilter(context, paras, -4.0f, 1.0f);
        BlendFilter blend = new BlendFilter(context, paras, 3.0f);

        previousBitmap prev = new previousBitmap(context, paras, 1.5f);

        filterChain.begin(mat1);
        filterChain.append(lut);
        filterChain.append(blur);
        filterChain.append(stroke);

        // Both branches start from the same stroke node, so on the first branch stroke and then
        // stroke2 apply one after the other.
        filterChain.branchFrom(stroke);
        filterChain.append(stroke2);
        filterChain.appendInput(blend, 0);

        filterChain.branchFrom(stroke);
        filterChain.append(tone);
        filterChain.append(sharp);
        filterChain.append(vignette);
        filterChain.appendInput(blend, 1);

        filterChain.branchFrom(blend);
        filterChain.append(prev);

        filterChain.setOutput(prev);
    }

    @Override
    public void render() {
        filterChain.render();
    }
}
