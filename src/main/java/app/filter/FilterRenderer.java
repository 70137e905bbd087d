/*
 * Owns an effect chain and the crop it renders. setCrop forwards real crop changes to the chain.
 */
package app.filter;

import android.content.Context;

import render.effect.CropRect;
import render.effect.EffectChain;

public class FilterRenderer {

    protected EffectChain pipeline;
    protected CropRect crop;

    public FilterRenderer(Context context, CropRect crop) {
        this.crop = crop;
        pipeline = new EffectChain();
    }

    public void release() {
        pipeline.clear();
    }

    public int getStageValue(int targetLayer) {
        return pipeline.valueAt(targetLayer);
    }

    public void setCrop(CropRect crop) {
        if (crop == null) return;
        if (this.crop != crop) {
            // An equal crop in a new object is ignored, so the chain is re-cropped only when x, y,
            // width or height differs.
            if (this.crop!=null && crop.width==this.crop.width && crop.height==this.crop.height && crop.x==this.crop.x && crop.y==this.crop.y) return;
            this.crop = crop;
            pipeline.setCrop(crop);
        }
    }
}
