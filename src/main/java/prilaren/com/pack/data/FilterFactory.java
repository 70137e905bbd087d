/*
 * Turns a filter name into a GPU filter, and separately keeps one shared blend filter per blend
 * mode. Names in primaryFilterNames get hand-built chains from createBuiltinFilter. Names in
 * secondaryFilterNames load shaders/<name> into a MagicParticlesFilter, and any other name loads
 * it into a TimeFilter; both of these are wrapped in a one-filter FilterGroup. A missing shader
 * yields a plain GpuFilter instead of an error. The blend cache lives on a lazily made instance:
 * init creates and compiles a filter for every mode, getBlendFilter makes a missing one on demand,
 * and release destroys them all.
 */
package prilaren.com.pack.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.Blend;
import prilaren.com.pack.util.AssetLoader;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.video.gpuimage.FilterGroup;
import prilaren.com.pack.video.gpuimage.GpuFilter;
import prilaren.com.pack.video.gpuimage.blend.BlendFilter;
import prilaren.com.pack.video.gpuimage.blend.mode.OverlayBlendFilter;
import prilaren.com.pack.video.gpuimage.filter.BlurFilter;
import prilaren.com.pack.video.gpuimage.filter.DazzlingFilter;
import prilaren.com.pack.video.gpuimage.filter.DuoToneFilter;
import prilaren.com.pack.video.gpuimage.filter.GaussianBlurFilter;
import prilaren.com.pack.video.gpuimage.filter.GrainFilter;
import prilaren.com.pack.video.gpuimage.filter.MagicParticlesFilter;
import prilaren.com.pack.video.gpuimage.filter.SpookyFilter;
import prilaren.com.pack.video.gpuimage.filter.TimeAmountFilter;
import prilaren.com.pack.video.gpuimage.filter.TimeFilter;
import prilaren.com.pack.video.gpuimage.filter.TwoInputFilter;
import prilaren.com.pack.video.gpuimage.filter.VcrDistortionFilter;
import prilaren.com.pack.video.gpuimage.filter.VhsStreakFilter;
import prilaren.com.pack.video.gpuimage.filter.WeirdFilter;

public class FilterFactory {
    private static final String TAG = "FilterFactory";

    /**
     * Only membership matters to createFilter; a listed name without its own branch in
     * createBuiltinFilter gets a group holding a plain GpuFilter.
     */
    public final static List<String> primaryFilterNames = new ArrayList<>();
    /**
     * Each of these names must have a shader asset at shaders/<name>, which
     * createMixedShaderFilter loads.
     */
    public final static List<String> secondaryFilterNames = new ArrayList<>();

    static
    {
        primaryFilterNames.add("Dazzling");
        primaryFilterNames.add("Weird");
        primaryFilterNames.add("Spooky");
        primaryFilterNames.add("Vcrdistortion");
        primaryFilterNames.add("lowpass");
        primaryFilterNames.add("darkpass");
        primaryFilterNames.add("sketch");
        primaryFilterNames.add("Venue");
        primaryFilterNames.add("VHSStreak");
        primaryFilterNames.add("OldTV");
        primaryFilterNames.add("Blur");
        primaryFilterNames.add("Visions");
        primaryFilterNames.add("Dot");
        primaryFilterNames.add("bnw");
        primaryFilterNames.add("Luminance");
        primaryFilterNames.add("Scanvibrate2");
        primaryFilterNames.add("VHSStreak");
        primaryFilterNames.add("RGBGhost");
        primaryFilterNames.add("Coline");
        primaryFilterNames.add("BGhost");
        primaryFilterNames.add("DuoTone");
        primaryFilterNames.add("MagicParticles");
        primaryFilterNames.add("Glitter");
        primaryFilterNames.add("Bad TV");

        secondaryFilterNames.add("PixelGame");
        secondaryFilterNames.add("RainDropsOnWindow");
        secondaryFilterNames.add("RainDrops");
        secondaryFilterNames.add("Star");
        secondaryFilterNames.add("Stardust");
        secondaryFilterNames.add("Snow");
        secondaryFilterNames.add("Snowflake");
        secondaryFilterNames.add("Facula");
        secondaryFilterNames.add("GlitchEffect");
        secondaryFilterNames.add("Fireworks");
        secondaryFilterNames.add("SnowScreen");
        secondaryFilterNames.add("SparksDrifting");
        secondaryFilterNames.add("MasterSpark");
        secondaryFilterNames.add("MotionBlur");
        secondaryFilterNames.add("Blowout");
    }

    /**
     * Primary names are checked first, so a name in both lists is built by createBuiltinFilter.
     * For example "Snow" becomes a group holding a MagicParticlesFilter of shaders/Snow, and
     * "Wobble" becomes a group holding a TimeFilter of shaders/Wobble.
     */
    public static GpuFilter createFilter(String name) {
        if (primaryFilterNames.contains(name)) {
            return createBuiltinFilter(name);
        }
        else if (secondaryFilterNames.contains(name))
        {
            // 混合shader
            FilterGroup group = new FilterGroup();
            GpuFilter shaderFilter = createMixedShaderFilter(name);
            group.addFilter(shaderFilter);
            return group;
        }
        else
        {
            // shader
            FilterGroup group = new FilterGroup();
            GpuFilter shaderFilter = createShaderFilter(name);
            group.addFilter(shaderFilter);
            return group;
        }
    }

    /**
     * Public, and also used by createBuiltinFilter to chain named shaders. A null or empty name
     * returns a plain GpuFilter without touching assets.
     */
    public static GpuFilter createShaderFilter(String filterName) {
        if (filterName == null || filterName.equals("")) {
            return new GpuFilter();
        }

        String shader = AssetLoader.loadShaderFromAsset("shaders/" + filterName);
        GpuFilter gpuFilter;
        // A null or empty shader falls back to a plain GpuFilter, so a bad name never fails the
        // caller; both outcomes are logged at error level.
        if (shader != null && !shader.equals("")) {
            Log.e(TAG, "createFilterByName: " + filterName);
            gpuFilter = new TimeFilter(shader);
        } else {
            Log.e(TAG, "createFilterByName fail: " + filterName);
            gpuFilter = new GpuFilter();
        }

        return gpuFilter;
    }

    /**
     * Same loading and fallback as createShaderFilter, but the shader is wrapped in a
     * MagicParticlesFilter.
     */
    private static GpuFilter createMixedShaderFilter(String filterName) {
        if (filterName == null || filterName.equals("")) {
            return new GpuFilter();
        }

        String shader = AssetLoader.loadShaderFromAsset("shaders/" + filterName);
        GpuFilter gpuFilter;
        if (shader != null && !shader.equals("")) {
            Log.e(TAG, "createFilterByName: " + filterName);
            gpuFilter = new MagicParticlesFilter(shader);
        } else {
            Log.e(TAG, "createFilterByName fail: " + filterName);
            gpuFilter = new GpuFilter();
        }

        return gpuFilter;
    }

    /**
     * Fills one FilterGroup per name, adding filters in the order written; an unmatched name gets
     * a single plain GpuFilter.
     */
    private static GpuFilter createBuiltinFilter(String filterName) {
        FilterGroup group = new FilterGroup();
        if (filterName.equals("Blur")) {
            group.addFilter(new BlurFilter());
            // Blur pairs BlurFilter with a GaussianBlurFilter given 20.0f.
            group.addFilter(new GaussianBlurFilter(20.0f));
        } else if (filterName.equals("Dazzling")) {
            group.addFilter(new DazzlingFilter());
        } else if (filterName.equals("Weird")) {
            group.addFilter(new WeirdFilter());
        } else if (filterName.equals("Spooky")) {
            group.addFilter(new SpookyFilter());
        } else if (filterName.equals("Vcrdistortion")) {
            group.addFilter(new VcrDistortionFilter());
        } else if (filterName.equals("Scanvibrate2")) {
            // Built from named shader assets, so each part falls back to a plain GpuFilter on its
            // own if its asset is missing.
            GpuFilter sc1 = createShaderFilter("NoiseLine");
            GpuFilter sc2 = createShaderFilter("WavyTwist");
            group.addFilter(sc1);
            group.addFilter(sc2);
        } else if (filterName.equals("Bad TV")) {
            GpuFilter sc1 = createShaderFilter("NoiseLine");
            GpuFilter sc2 = createShaderFilter("WavyTwist");
            GpuFilter sc3 = createShaderFilter("V-Move");
            createShaderFilter("LineGlitch");

            // The grain filter runs at intensity 0.35, and the overlay blend at 0.4 is given a
            // texture decoded from the filter assets.
            GrainFilter gc = new GrainFilter();
            OverlayBlendFilter ob = new OverlayBlendFilter(0.4f);

            ob.setBitmap(BitmapUtil.decodeStream("filter/FO_7_V2.jpg"));
            gc.setIntensity(0.35f);

            group.addFilter(sc1);
            group.addFilter(sc2);
            group.addFilter(sc3);
            group.addFilter(gc);
            group.addFilter(ob);

        } else if (filterName.equals("VHSStreak")) {
            group.addFilter(new VhsStreakFilter());
        } else if (filterName.equals("RGBGhost")) {
            // The RgbShift stage, with an amount of 0.048, is added only when its asset loads;
            // without it the group holds Glow alone.
            String rgbShift = AssetLoader.loadShaderFromAsset("shaders/RgbShift");
            if(rgbShift != null) {
                group.addFilter(new TimeAmountFilter(rgbShift, 0.048f));
            }
            group.addFilter(createShaderFilter("Glow"));
        } else if (filterName.equals("Coline")) {
            group.addFilter(createShaderFilter("Edge"));
            group.addFilter(createShaderFilter("Linocut"));
            // Same RgbShift stage as RGBGhost but with a smaller amount, 0.017, and placed after
            // Edge and Linocut.
            String rgbShift = AssetLoader.loadShaderFromAsset("shaders/RgbShift");
            if(rgbShift != null) {
                group.addFilter(new TimeAmountFilter(rgbShift, 0.017f));
            }
        } else if (filterName.equals("BGhost")) {
            group.addFilter(createShaderFilter("Wobble"));
            group.addFilter(createShaderFilter("Solarize"));
            group.addFilter(createShaderFilter("Vignette"));
        } else if (filterName.equals("DuoTone")) {
            // These three load shaders/<name> directly into their own filter types, using a plain
            // GpuFilter when the asset is null.
            String fragShader = AssetLoader.loadShaderFromAsset("shaders/" + filterName);
            if(fragShader != null) {
                group.addFilter(new DuoToneFilter(fragShader));
            } else {
                group.addFilter(new GpuFilter());
            }
        } else if (filterName.equals("MagicParticles")) {
            String fragShader = AssetLoader.loadShaderFromAsset("shaders/" + filterName);
            if(fragShader != null) {
                group.addFilter(new MagicParticlesFilter(fragShader));
            } else {
                group.addFilter(new GpuFilter());
            }
        } else if (filterName.equals("Glitter")) {
            String fragShader = AssetLoader.loadShaderFromAsset("shaders/" + filterName);
            if(fragShader != null) {
                TwoInputFilter gpuFilter = new TwoInputFilter(fragShader);
                // The second input is the Glitter.png texture from the same shader asset folder.
                gpuFilter.setBitmap(AssetLoader.decodeBitmapFromAsset(MyApplication.appContext, "shaders/Glitter.png"));
                group.addFilter(gpuFilter);
            } else {
                group.addFilter(new GpuFilter());
            }
        } else {
            group.addFilter(new GpuFilter());
        }
        return group;
    }

    private static FilterFactory instance;

    /** One layer blend filter per blend mode, made on the GL thread and kept until release. */
    private final Map<BlendFilter.BlendMode, BlendFilter> blendFilters = new HashMap<>();

    public static synchronized FilterFactory getInstance() {
        if (instance == null) {
            instance = new FilterFactory();
        }
        return instance;
    }

    /** The filter of the blend's mode at full intensity, or null for a blend without a mode. */
    public BlendFilter getBlendFilter(Blend blend) {
        if (blend == null || blend.blendMode == null) {
            return null;
        }
        // Cached per mode, so every blend with the same mode shares one filter fixed at intensity
        // 1.0. A filter made here has not had init called on it, since only init() does that.
        BlendFilter filter = blendFilters.get(blend.blendMode);
        if (filter == null) {
            filter = blend.blendMode.createFilter(1.0f);
            blendFilters.put(blend.blendMode, filter);
        }
        return filter;
    }

    /** Makes and compiles the filter of every blend mode up front; call on the GL thread. */
    public void init() {
        // Covers every enum value. Filters already made by getBlendFilter are reused, and only
        // those not yet initialized are compiled, so calling init again does little.
        for (BlendFilter.BlendMode mode : BlendFilter.BlendMode.values()) {
            BlendFilter filter = blendFilters.get(mode);
            if (filter == null) {
                filter = mode.createFilter(1.0f);
                blendFilters.put(mode, filter);
            }
            if (!filter.isInitialized()) {
                filter.init();
            }
        }
    }

    /** Destroys the kept blend filters; call on the GL thread. */
    public void release() {
        for (BlendFilter filter : blendFilters.values()) {
            filter.destroy();
        }
        // Clearing after destroy makes the next getBlendFilter or init build new filters instead
        // of handing out destroyed ones.
        blendFilters.clear();
    }
}
