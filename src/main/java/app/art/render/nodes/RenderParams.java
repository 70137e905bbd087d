/*
 * A plain mutable holder of the input and output sizes. Each node constructor turns it into a crop
 * once, so later changes to its fields do not reach nodes that are already built.
 */
package app.art.render.nodes;

import render.effect.CropRect;

/**
 * Sizes of one render: the input picture and the output.
 */
public class RenderParams {
    public int inputWidth;
    public int inputHeight;
    public int outputWidth;
    public int outputHeight;

    /** The whole input, drawn at the output size, as the effect layers take it. */
    CropRect toCropRect() {
        // A new CropRect is made on every call, so no two nodes share one.
        CropRect crop = new CropRect();
        crop.width = inputWidth;
        crop.height = inputHeight;
        crop.outputWidth = outputWidth;
        crop.outputHeight = outputHeight;
        return crop;
    }
}
