/*
 * Pairs the shared quad vertex shader with the radial blur fragment shader. All setup and drawing
 * come from BaseProgram.
 */
package com.prilaren.media.gl.blur;

import com.cerdillac.phototool.R;
import com.prilaren.media.gl.program.BaseProgram;

/**
 * Third blur pass: blurs uTexture0 across the direction uAngle (radians) over uIndensity pixels and mixes it with the first pass (uTexture1); alpha is the spread shape weight.
 */
public class RadialBlurProgram extends BaseProgram {
    /**
     * uTexture0 and uTexture1 are bound through bindTexture units 0 and 1.
     */
    public RadialBlurProgram() {
        super(R.raw.blur_program_vs, R.raw.blur_radial_fs);
    }
}
