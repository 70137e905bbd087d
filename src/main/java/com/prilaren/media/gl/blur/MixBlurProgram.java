/*
 * Pairs the shared quad vertex shader with the mixing fragment shader. Textures, uniforms and
 * drawing come from BaseProgram.
 */
package com.prilaren.media.gl.blur;

import com.cerdillac.phototool.R;
import com.prilaren.media.gl.program.BaseProgram;

/**
 * Fourth blur pass: the picture (uTexture0) mixed with the blurred passes (uTexture1, uTexture2) as far as the shape weight in uTexture2's alpha says; opaque where the picture is.
 */
public class MixBlurProgram extends BaseProgram {
    /**
     * uTexture0 to uTexture2 are bound through bindTexture units 0 to 2.
     */
    public MixBlurProgram() {
        super(R.raw.blur_program_vs, R.raw.blur_mix_fs);
    }
}
