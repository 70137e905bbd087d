package com.prilaren.media.gl.blur;

import com.cerdillac.phototool.R;
import com.prilaren.media.gl.program.BaseProgram;

/**
 * Second blur pass: blurs uTexture0 along the direction uAngle (radians) over uIndensity pixels, the shape weight in alpha with it.
 */
public class DirectionalBlurProgram extends BaseProgram {
    /**
     * Shader sources are only read when init() runs on the GL thread.
     */
    public DirectionalBlurProgram() {
        super(R.raw.blur_program_vs, R.raw.blur_directional_fs);
    }
}
