/*
 * Runs one fragment pass that turns an Adjust's slider positions into a chain of colour operations
 * on a premultiplied layer texture. setAdjust stores the settings and draw hands the texture to
 * onDraw. Before each draw, onDrawArraysPre maps every slider to a small range and packs the
 * results into four vec4 uniforms plus three eight-entry band arrays. The shader unpremultiplies,
 * applies its steps in a fixed order and premultiplies again by the original alpha, so the layer's
 * alpha passes through unchanged.
 */
package prilaren.com.pack.video.gpuimage.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import prilaren.com.pack.bean.Adjust;
import prilaren.com.pack.video.gpuimage.GpuFilter;

/**
 * The adjust panel's sliders in one pass over a layer: blur and sharpen on the neighbouring
 * pixels, then exposure, brightness, contrast, saturation, vibrance, hue, temperature, tint,
 * highlights, shadows, ambiance, the HSL colour bands, fade, vignette and grain. Two-sided
 * sliders are neutral at 50, one-sided ones (grain, blur, vignette, fade) at 0.
 */
public class AdjustPipeline extends GpuFilter {
    /**
     * Order in main: blur replaces c, then sharpen pushes c away from the mean of four unblurred
     * neighbours. Next come exposure in stops through exp2, a brightness offset, contrast about
     * 0.5, saturation about the W-weighted luminance, vibrance, hue rotation, and temperature and
     * tint shifts. Then highlight and shadow lifts weighted by luminance, ambiance, the HSL bands,
     * fade, vignette and noise. Values are clamped only for the hsv conversions and at the end.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texel;\n" +
            // exposure, brightness, contrast, saturation
            "uniform vec4 tone;\n" +
            // vibrance, hue (radians), temperature, tint
            "uniform vec4 colour;\n" +
            // highlights, shadows, ambiance, sharpen
            "uniform vec4 light;\n" +
            // blur, fade, vignette, grain
            "uniform vec4 effect;\n" +
            // per band (red, orange, yellow, green, cyan, blue, purple, magenta): hue, sat, lum
            "uniform float bandHue[8];\n" +
            "uniform float bandSat[8];\n" +
            "uniform float bandLum[8];\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "vec3 rgb2hsv(vec3 c) {\n" +
            "    vec4 K = vec4(0.0, -1.0 / 3.0, 2.0 / 3.0, -1.0);\n" +
            "    vec4 p = mix(vec4(c.bg, K.wz), vec4(c.gb, K.xy), step(c.b, c.g));\n" +
            "    vec4 q = mix(vec4(p.xyw, c.r), vec4(c.r, p.yzx), step(p.x, c.r));\n" +
            "    float d = q.x - min(q.w, q.y);\n" +
            "    return vec3(abs(q.z + (q.w - q.y) / (6.0 * d + 1.0e-10)), d / (q.x + 1.0e-10), q.x);\n" +
            "}\n" +
            "vec3 hsv2rgb(vec3 c) {\n" +
            "    vec3 p = abs(fract(c.xxx + vec3(1.0, 2.0 / 3.0, 1.0 / 3.0)) * 6.0 - 3.0);\n" +
            "    return c.z * mix(vec3(1.0), clamp(p - 1.0, 0.0, 1.0), c.y);\n" +
            "}\n" +
            "float random(vec2 p) {\n" +
            "    return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453);\n" +
            "}\n" +
            "vec3 straight(vec4 s) {\n" +
            "    return s.a > 0.0 ? s.rgb / s.a : s.rgb;\n" +
            "}\n" +
            "void main() {\n" +
            "    vec2 uv = textureCoordinate;\n" +
            "    vec4 base = texture2D(inputImageTexture, uv);\n" +
            "    vec3 c = base.a > 0.0 ? base.rgb / base.a : base.rgb;\n" +
            // blur: a 3 x 3 box of taps spread by the blur amount
            "    if (effect.x > 0.0) {\n" +
            "        vec3 sum = vec3(0.0);\n" +
            "        vec2 r = texel * effect.x * 12.0;\n" +
            "        for (int x = -1; x <= 1; x++) {\n" +
            "            for (int y = -1; y <= 1; y++) {\n" +
            "                vec4 s = texture2D(inputImageTexture, uv + vec2(float(x), float(y)) * r);\n" +
            "                sum += s.a > 0.0 ? s.rgb / s.a : s.rgb;\n" +
            "            }\n" +
            "        }\n" +
            "        c = sum / 9.0;\n" +
            "    }\n" +
            // sharpen: unsharp mask against the four neighbours
            "    if (light.w != 0.0) {\n" +
            "        vec3 n = straight(texture2D(inputImageTexture, uv + vec2(texel.x, 0.0)))\n" +
            "               + straight(texture2D(inputImageTexture, uv - vec2(texel.x, 0.0)))\n" +
            "               + straight(texture2D(inputImageTexture, uv + vec2(0.0, texel.y)))\n" +
            "               + straight(texture2D(inputImageTexture, uv - vec2(0.0, texel.y)));\n" +
            "        c += light.w * (c - n * 0.25) * 2.0;\n" +
            "    }\n" +
            "    c *= exp2(tone.x);\n" +
            "    c += tone.y;\n" +
            "    c = (c - 0.5) * (1.0 + tone.z) + 0.5;\n" +
            "    float lum = dot(clamp(c, 0.0, 1.0), W);\n" +
            "    c = mix(vec3(lum), c, 1.0 + tone.w);\n" +
            "    float mx = max(max(c.r, c.g), c.b);\n" +
            "    float avg = (c.r + c.g + c.b) / 3.0;\n" +
            "    c = mix(c, vec3(mx), (mx - avg) * -colour.x * 3.0);\n" +
            "    if (colour.y != 0.0) {\n" +
            "        vec3 hsv = rgb2hsv(clamp(c, 0.0, 1.0));\n" +
            "        hsv.x = fract(hsv.x + colour.y / 6.2831853);\n" +
            "        c = hsv2rgb(hsv);\n" +
            "    }\n" +
            "    c.r += colour.z * 0.1;\n" +
            "    c.b -= colour.z * 0.1;\n" +
            "    c.g -= colour.w * 0.1;\n" +
            "    lum = dot(clamp(c, 0.0, 1.0), W);\n" +
            "    c += light.x * 0.3 * smoothstep(0.5, 1.0, lum);\n" +
            "    c += light.y * 0.3 * (1.0 - smoothstep(0.0, 0.5, lum));\n" +
            "    c = mix(vec3(lum), c, 1.0 + light.z * 0.3) + light.z * 0.15 * (1.0 - lum) * lum;\n" +
            "    vec3 hsv = rgb2hsv(clamp(c, 0.0, 1.0));\n" +
            "    float hueShift = 0.0;\n" +
            "    float satScale = 0.0;\n" +
            "    float lumShift = 0.0;\n" +
            "    for (int i = 0; i < 8; i++) {\n" +
            "        float centre = float(i) / 8.0;\n" +
            "        float d = abs(hsv.x - centre);\n" +
            "        d = min(d, 1.0 - d);\n" +
            "        float w = max(0.0, 1.0 - d * 8.0) * hsv.y;\n" +
            "        hueShift += w * bandHue[i];\n" +
            "        satScale += w * bandSat[i];\n" +
            "        lumShift += w * bandLum[i];\n" +
            "    }\n" +
            "    hsv.x = fract(hsv.x + hueShift * 0.0833);\n" +
            "    hsv.y = clamp(hsv.y * (1.0 + satScale), 0.0, 1.0);\n" +
            "    hsv.z = clamp(hsv.z + lumShift * 0.25, 0.0, 1.0);\n" +
            "    c = hsv2rgb(hsv);\n" +
            "    c = mix(c, c * 0.75 + 0.18, effect.y);\n" +
            "    c *= 1.0 - effect.z * smoothstep(0.3, 0.9, distance(uv, vec2(0.5)) * 1.2);\n" +
            "    c += (random(uv) - 0.5) * effect.w * 0.25;\n" +
            "    c = clamp(c, 0.0, 1.0);\n" +
            "    gl_FragColor = vec4(c * base.a, base.a);\n" +
            "}\n";

    /**
     * Uniform handles, filled by onInit and used in onDrawArraysPre; they mean something only
     * after the program is built.
     */
    private int texelLocation;
    private int toneLocation;
    private int colourLocation;
    private int lightLocation;
    private int effectLocation;
    private int bandHueLocation;
    private int bandSatLocation;
    private int bandLumLocation;
    /**
     * Starts as a default Adjust, so a draw before setAdjust still has settings to read.
     */
    private Adjust adjust = new Adjust();

    public AdjustPipeline() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        texelLocation = GLES20.glGetUniformLocation(getProgram(), "texel");
        toneLocation = GLES20.glGetUniformLocation(getProgram(), "tone");
        colourLocation = GLES20.glGetUniformLocation(getProgram(), "colour");
        lightLocation = GLES20.glGetUniformLocation(getProgram(), "light");
        effectLocation = GLES20.glGetUniformLocation(getProgram(), "effect");
        bandHueLocation = GLES20.glGetUniformLocation(getProgram(), "bandHue");
        bandSatLocation = GLES20.glGetUniformLocation(getProgram(), "bandSat");
        bandLumLocation = GLES20.glGetUniformLocation(getProgram(), "bandLum");
    }

    public void setAdjust(Adjust adjust) {
        // A null argument is ignored and the previous settings stay in use.
        if (adjust != null) {
            this.adjust = adjust;
        }
    }

    /** Runs the adjustments on textureId into the filter's buffer and returns its texture. */
    public int draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        return onDraw(textureId, cubeBuffer, textureBuffer);
    }

    /** A two-sided slider (neutral 50) as -1..1. */
    private static float twoSided(int progress) {
        // Not clamped: 0 gives -1, 75 gives 0.5, 100 gives 1, and a value past 100 goes beyond 1.
        return (progress - 50) / 50f;
    }

    /** A one-sided slider (neutral 0) as 0..1. */
    private static float oneSided(int progress) {
        // Negative progress counts as 0, and nothing caps the top, so 100 gives 1 and more gives
        // more.
        return Math.max(0, progress) / 100f;
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        Adjust a = adjust;
        // One texel in texture units, for the neighbour taps. max(1, ...) keeps a zero output size
        // from dividing by zero; an output 1080 wide gives about 0.000926.
        GLES20.glUniform2f(texelLocation, 1f / Math.max(1, getOutputWidth()), 1f / Math.max(1, getOutputHeight()));
        // Exposure at 100 gives tone.x 1, which doubles the colour through exp2, and brightness is
        // scaled to ±0.25. Contrast or saturation at 0 gives a factor of 0, flattening to 0.5 grey
        // or to luminance grey; at 100 either one doubles the spread.
        GLES20.glUniform4f(toneLocation, twoSided(a.exposureProgress), twoSided(a.brightnessProgress) * 0.25f,
                twoSided(a.contrastProgress), twoSided(a.saturationProgress));
        // Hue becomes ±π radians, which the shader divides by 2π, so either end of the slider
        // turns hue half way round. Temperature becomes a ±0.1 shift of red against blue, and tint
        // a ±0.1 shift of green.
        GLES20.glUniform4f(colourLocation, twoSided(a.vibranceProgress), twoSided(a.hueProgress) * (float) Math.PI,
                twoSided(a.tempProgress), twoSided(a.tintProgress));
        // Sharpen is two-sided too. At 25 the weight is -0.5, so c + 2 * -0.5 * (c - mean) lands
        // exactly on the neighbours' mean, and values below 50 soften instead.
        GLES20.glUniform4f(lightLocation, twoSided(a.highlightsProgress), twoSided(a.shadowsProgress),
                twoSided(a.ambianceProgress), twoSided(a.sharpenProgress));
        // Blur at 100 spreads the 3 x 3 taps 12 texels apart. Vignette starts darkening at about
        // 0.25 from the centre and is full past 0.75. Grain adds noise of up to ±0.125.
        GLES20.glUniform4f(effectLocation, oneSided(a.blurProgress), oneSided(a.fadeProgress),
                oneSided(a.vignetteProgress), oneSided(a.grainProgress));
        // The band arrays are rebuilt on every draw. In the shader each band is a triangle of
        // width 1/8 in hue around i/8, scaled by the pixel's saturation, so grey pixels are
        // untouched by band settings.
        float[] hue = new float[8];
        float[] sat = new float[8];
        float[] lum = new float[8];
        // A missing HSL object, a missing array or fewer than 24 entries leaves all eight bands
        // neutral at 0.
        float[] hsl = a.hsl != null ? a.hsl.paramHSL : null;
        for (int i = 0; i < 8; i++) {
            // HSL holds the eight bands' hue, then saturation, then lightness, 0.5 neutral
            hue[i] = hsl != null && hsl.length >= 24 ? (hsl[i] - 0.5f) * 2f : 0f;
            // A stored 0.75 maps to 0.5, which at full band weight makes the shader scale
            // saturation by 1.5. At the ends, a band's hue shifts by 0.0833 of a turn and its
            // lightness moves by 0.25.
            sat[i] = hsl != null && hsl.length >= 24 ? (hsl[8 + i] - 0.5f) * 2f : 0f;
            lum[i] = hsl != null && hsl.length >= 24 ? (hsl[16 + i] - 0.5f) * 2f : 0f;
        }
        GLES20.glUniform1fv(bandHueLocation, 8, hue, 0);
        GLES20.glUniform1fv(bandSatLocation, 8, sat, 0);
        GLES20.glUniform1fv(bandLumLocation, 8, lum, 0);
    }
}
