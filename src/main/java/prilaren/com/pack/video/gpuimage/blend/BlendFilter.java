/*
 * Composites one image over another on the GPU. Each mode subclass passes its blendColor GLSL text
 * to the constructor, which wraps it with shared colour helpers and a main. That main
 * unpremultiplies both samples, blends them and writes premultiplied source-over output. Intensity
 * lives in a field that is uploaded as a uniform before every draw. blend() swaps in a per-call
 * opacity for that field and initialises the program on first use. BlendMode maps each mode to its
 * subclass.
 */
package prilaren.com.pack.video.gpuimage.blend;

import android.opengl.GLES20;

import prilaren.com.pack.video.gpuimage.GlUtil;
import prilaren.com.pack.video.gpuimage.blend.mode.ColorBlendFilter;
import prilaren.com.pack.video.gpuimage.blend.mode.ColorBurnBlendFilter;
import prilaren.com.pack.video.gpuimage.blend.mode.ColorDodgeBlendFilter;
import prilaren.com.pack.video.gpuimage.blend.mode.DifferenceBlendFilter;
import prilaren.com.pack.video.gpuimage.blend.mode.DivideBlendFilter;
import prilaren.com.pack.video.gpuimage.blend.mode.ExclusionBlendFilter;
import prilaren.com.pack.video.gpuimage.blend.mode.HardLightBlendFilter;
import prilaren.com.pack.video.gpuimage.blend.mode.HardMixBlendFilter;
import prilaren.com.pack.video.gpuimage.blend.mode.HueBlendFilter;
import prilaren.com.pack.video.gpuimage.blend.mode.LightenBlendFilter;
import prilaren.com.pack.video.gpuimage.blend.mode.LinearDodgeBlendFilter;
import prilaren.com.pack.video.gpuimage.blend.mode.LinearLightBlendFilter;
import prilaren.com.pack.video.gpuimage.blend.mode.MultiplyBlendFilter;
import prilaren.com.pack.video.gpuimage.blend.mode.NormalBlendFilter;
import prilaren.com.pack.video.gpuimage.blend.mode.OpacityBlendFilter;
import prilaren.com.pack.video.gpuimage.blend.mode.OverlayBlendFilter;
import prilaren.com.pack.video.gpuimage.blend.mode.PinLightBlendFilter;
import prilaren.com.pack.video.gpuimage.blend.mode.ScreenBlendFilter;
import prilaren.com.pack.video.gpuimage.blend.mode.SoftLightBlendFilter;
import prilaren.com.pack.video.gpuimage.blend.mode.VividLightBlendFilter;
import prilaren.com.pack.video.gpuimage.filter.TwoInputFilter;

/**
 * Puts the second image (the source) over the input (the backdrop) in a blend mode, composited
 * the standard way (W3C compositing): where the backdrop is opaque the blended colour B(b, s)
 * shows, where it is clear the source's own colour, and the source's alpha times intensity says
 * how much of it covers the backdrop. Each mode supplies B as the GLSL function
 * {@code vec3 blendColor(vec3 b, vec3 s)} on straight (not premultiplied) colours.
 */
public class BlendFilter extends TwoInputFilter {

    /** The blend modes of layers and templates, in the order the templates number them from 1. */
    public enum BlendMode {
        NORMAL, MULTIPLY, SCREEN, OVERLAY, SOFT_LIGHT, HARD_LIGHT, COLOR_BURN, COLOR_DODGE,
        LIGHTEN, DIFFERENCE, EXCLUSION, HUE, COLOR, DIVIDE, LINEAR_DODGE, LINEAR_LIGHT, PIN_LIGHT,
        VIVID_LIGHT, HARD_MIX, OPACITY;

        /** A new filter of this mode. */
        public BlendFilter createFilter(float intensity) {
            // NORMAL has no case of its own, so it falls to the default NormalBlendFilter, as
            // would any mode added without a case.
            switch (this) {
                case MULTIPLY: return new MultiplyBlendFilter(intensity);
                case SCREEN: return new ScreenBlendFilter(intensity);
                case OVERLAY: return new OverlayBlendFilter(intensity);
                case SOFT_LIGHT: return new SoftLightBlendFilter(intensity);
                case HARD_LIGHT: return new HardLightBlendFilter(intensity);
                case COLOR_BURN: return new ColorBurnBlendFilter(intensity);
                case COLOR_DODGE: return new ColorDodgeBlendFilter(intensity);
                case LIGHTEN: return new LightenBlendFilter(intensity);
                case DIFFERENCE: return new DifferenceBlendFilter(intensity);
                case EXCLUSION: return new ExclusionBlendFilter(intensity);
                case HUE: return new HueBlendFilter(intensity);
                case COLOR: return new ColorBlendFilter(intensity);
                case DIVIDE: return new DivideBlendFilter(intensity);
                case LINEAR_DODGE: return new LinearDodgeBlendFilter(intensity);
                case LINEAR_LIGHT: return new LinearLightBlendFilter(intensity);
                case PIN_LIGHT: return new PinLightBlendFilter(intensity);
                case VIVID_LIGHT: return new VividLightBlendFilter(intensity);
                case HARD_MIX: return new HardMixBlendFilter(intensity);
                case OPACITY: return new OpacityBlendFilter(intensity);
                default: return new NormalBlendFilter(intensity);
            }
        }
    }

    /** GLSL helpers the modes may call: luminosity and saturation for hue and colour. */
    protected static final String COLOR_FUNCTIONS =
            "float lum(vec3 c) { return dot(c, vec3(0.3, 0.59, 0.11)); }\n" +
            "vec3 clipColor(vec3 c) {\n" +
            "    float l = lum(c);\n" +
            "    float n = min(min(c.r, c.g), c.b);\n" +
            "    float x = max(max(c.r, c.g), c.b);\n" +
            "    if (n < 0.0) c = l + (c - l) * l / max(l - n, 0.0001);\n" +
            "    if (x > 1.0) c = l + (c - l) * (1.0 - l) / max(x - l, 0.0001);\n" +
            "    return c;\n" +
            "}\n" +
            "vec3 setLum(vec3 c, float l) { return clipColor(c + (l - lum(c))); }\n" +
            "float sat(vec3 c) { return max(max(c.r, c.g), c.b) - min(min(c.r, c.g), c.b); }\n" +
            "vec3 setSat(vec3 c, float s) {\n" +
            "    float n = min(min(c.r, c.g), c.b);\n" +
            "    float x = max(max(c.r, c.g), c.b);\n" +
            "    return x > n ? (c - n) * s / (x - n) : vec3(0.0);\n" +
            "}\n";

    /**
     * Worked trace: an opaque backdrop b 0.5 under a multiply source 0.8 at alpha 1 and intensity
     * 0.5. Then as is 0.5, ab is 1, mixed is 0.4, colour is 0.5 * 0.4 + 0.5 * 0.5 = 0.45 and alpha
     * is 1. Over a clear backdrop, mixed is just s and the output is s * as with alpha as.
     * Zero-alpha samples become black rather than dividing by zero. blendColor's result is clamped
     * to 0..1 before mixing, so a mode may return out-of-range values.
     */
    private static String fragmentShader(String blendFunction) {
        return "#ifdef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision highp float;\n" +
                "#else\n" +
                "precision mediump float;\n" +
                "#endif\n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 textureCoordinate2;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform float intensity;\n" +
                COLOR_FUNCTIONS +
                blendFunction +
                "void main() {\n" +
                "    vec4 backdrop = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    vec4 source = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                "    vec3 b = backdrop.a > 0.0 ? backdrop.rgb / backdrop.a : vec3(0.0);\n" +
                "    vec3 s = source.a > 0.0 ? source.rgb / source.a : vec3(0.0);\n" +
                "    float as = source.a * intensity;\n" +
                "    float ab = backdrop.a;\n" +
                "    vec3 mixed = (1.0 - ab) * s + ab * clamp(blendColor(b, s), 0.0, 1.0);\n" +
                "    float ao = as + ab * (1.0 - as);\n" +
                "    gl_FragColor = vec4(as * mixed + ab * b * (1.0 - as), ao);\n" +
                "}\n";
    }

    /**
     * Uniform handle; it is valid only after onInit has run on the linked program.
     */
    private int intensityLocation;
    /**
     * Default share of the source; blend() overrides it for one draw only.
     */
    private float intensity;

    /**
     * blendFunction must define vec3 blendColor(vec3 b, vec3 s), because the generated main calls
     * it. It may call lum, setLum, sat and setSat, since COLOR_FUNCTIONS comes before it in the
     * source.
     */
    public BlendFilter(String blendFunction, float intensity) {
        super(fragmentShader(blendFunction));
        this.intensity = intensity;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up after super.onInit, so the program it queries already exists.
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
    }

    /** How much of the source shows, 0..1. */
    public void setIntensity(float intensity) {
        // Only stored here; the value reaches the shader at the next draw, through
        // onDrawArraysPre.
        this.intensity = intensity;
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Uploaded on every draw, so a change made by setIntensity or blend() is seen without
        // re-initialising.
        GLES20.glUniform1f(intensityLocation, intensity);
    }

    /**
     * Draws sourceTexture over backdropTexture into the bound frame buffer, the source's alpha
     * scaled by opacity (0..1).
     */
    public void blend(int backdropTexture, int sourceTexture, float opacity) {
        // Lazy init lets callers blend without calling init first.
        if (!isInitialized()) {
            init();
        }
        // opacity stands in for intensity for this draw only. The kept value is put back after
        // drawFrame, so later draws use the filter's own setting again.
        float kept = intensity;
        intensity = opacity;
        // The source must be bound as the second input before drawFrame, because main samples it
        // from inputImageTexture2.
        setInputTexture(sourceTexture, false);
        // The backdrop is the first input, drawn with the shared quad and texture buffers from
        // GlUtil.
        drawFrame(backdropTexture, GlUtil.VERTEX_BUFFER, GlUtil.TEXTURE_BUFFER);
        intensity = kept;
    }
}
