/*
 * Pairs the shared quad vertex shader with the gaussian blur fragment shader. Uniforms and drawing
 * all come from BaseProgram.
 */
package com.prilaren.media.gl.blur;

import com.cerdillac.phototool.R;
import com.prilaren.media.gl.program.BaseProgram;

/**
 * First blur pass: a 2D gaussian of the picture (uTexture0) with radius uIndensity pixels; alpha carries how far each pixel is blurred: 1 everywhere, or outside (uReverse: inside) the circle or strip shape given by uCenter, uScaleX/Y, uRotate, uType, with an edge as soft as uSmooth.
 */
public class GaussianBlurProgram extends BaseProgram {
    /**
     * Shader sources are only read when init() runs on the GL thread.
     */
    public GaussianBlurProgram() {
        super(R.raw.blur_program_vs, R.raw.blur_gaussian_fs);
    }
}
