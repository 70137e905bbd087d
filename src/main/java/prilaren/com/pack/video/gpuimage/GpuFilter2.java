/*
 * A colour lookup filter built on TwoInputFilter's second texture. Each input colour's blue
 * channel picks two neighbouring 64 x 64 tiles of the 8 x 8 table, and red and green pick the
 * texel inside each tile. The two samples are blended by the fraction of blue, and the result is
 * mixed with the original by intensity. percent lives on the Java side and is uploaded right
 * before every draw.
 */
package prilaren.com.pack.video.gpuimage;

import android.opengl.GLES20;

import prilaren.com.pack.video.gpuimage.filter.TwoInputFilter;

/**
 * A colour lookup filter: the second image (setBitmap) is a 512 x 512 lookup table of 8 x 8
 * tiles, mixed over the input by percent (0..1).
 */
public class GpuFilter2 extends TwoInputFilter {
    /**
     * Example: blue 0.5 gives blueColor 31.5. floor 31 is tile row 3, column 7, and ceil 32 is row
     * 4, column 0, blended half and half. The 0.5 / 512 offset and the 0.125 - 1 / 512 span keep
     * samples on texel centers, so red 0 hits the tile's first texel and red 1 hits its 64th.
     */
    private static final String LOOKUP_FRAGMENT_SHADER =
            "precision highp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform lowp float intensity;\n" +
            "void main() {\n" +
            "    highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    highp float blueColor = textureColor.b * 63.0;\n" +
            "    highp vec2 quad1;\n" +
            "    quad1.y = floor(floor(blueColor) / 8.0);\n" +
            "    quad1.x = floor(blueColor) - (quad1.y * 8.0);\n" +
            "    highp vec2 quad2;\n" +
            "    quad2.y = floor(ceil(blueColor) / 8.0);\n" +
            "    quad2.x = ceil(blueColor) - (quad2.y * 8.0);\n" +
            "    highp vec2 texPos1;\n" +
            "    texPos1.x = (quad1.x * 0.125) + 0.5 / 512.0 + ((0.125 - 1.0 / 512.0) * textureColor.r);\n" +
            "    texPos1.y = (quad1.y * 0.125) + 0.5 / 512.0 + ((0.125 - 1.0 / 512.0) * textureColor.g);\n" +
            "    highp vec2 texPos2;\n" +
            "    texPos2.x = (quad2.x * 0.125) + 0.5 / 512.0 + ((0.125 - 1.0 / 512.0) * textureColor.r);\n" +
            "    texPos2.y = (quad2.y * 0.125) + 0.5 / 512.0 + ((0.125 - 1.0 / 512.0) * textureColor.g);\n" +
            "    lowp vec4 newColor1 = texture2D(inputImageTexture2, texPos1);\n" +
            "    lowp vec4 newColor2 = texture2D(inputImageTexture2, texPos2);\n" +
            "    lowp vec4 newColor = mix(newColor1, newColor2, fract(blueColor));\n" +
            "    gl_FragColor = mix(textureColor, vec4(newColor.rgb, textureColor.w), intensity);\n" +
            "}\n";

    private int intensityLocation;
    /**
     * At 1.0 the lookup colour replaces the input entirely; at 0 the input passes through.
     */
    private float percent = 1.0f;

    public GpuFilter2() {
        super(LOOKUP_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up after super.onInit has compiled the program, which this lookup depends on.
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Uploaded directly because onDrawArraysPre runs with the program already in use. No clamp
        // is applied, so values outside 0..1 extrapolate in mix.
        GLES20.glUniform1f(intensityLocation, percent);
    }
}
