/*
 * Runs its shader over the crop region with only the base layer's input; it sets no uniforms
 * itself.
 */
package render.effect;

import android.content.Context;

import com.cerdillac.phototool.R;

public class ScrawlFilter extends CanvasLayer {
    public ScrawlFilter(Context context, CropRect port) {
        loadShader(context, R.raw.scrawl_fsh);
        setInput(port, false);
    }
}
