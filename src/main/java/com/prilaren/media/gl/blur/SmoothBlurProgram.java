/*
 * Pairs the shared quad vertex shader with the shape preview fragment shader. All setup and
 * drawing come from BaseProgram.
 */
package com.prilaren.media.gl.blur;

import com.cerdillac.phototool.R;
import com.prilaren.media.gl.program.BaseProgram;

/**
 * Preview of the shape while it is edited: the blurred picture (uTexture0) with the shape's soft edge (uCenter, uScaleX/Y, uRotate, uType, uSmooth) tinted white.
 */
public class SmoothBlurProgram extends BaseProgram {
    /**
     * Shader sources are only read when init() runs on the GL thread.
     */
    public SmoothBlurProgram() {
        super(R.raw.blur_program_vs, R.raw.blur_smooth_fs);
    }
}
