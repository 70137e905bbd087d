/*
 * Maps a lowercase blend-mode name to a new blend filter carrying the given intensity, reached
 * through a stateless, lazily created singleton. Every call builds a fresh filter object, so
 * callers own what they get. Unknown names are logged and fall back to the normal blend.
 */
package prilaren.com.pack.data;

import android.util.Log;

import prilaren.com.pack.video.gpuimage.blend.BlendFilter;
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

public class IntensityMixFactory {

    private static IntensityMixFactory instance;

    private IntensityMixFactory() {
    }

    /**
     * Double-checked locking: after creation, the outer null test avoids taking the lock, and the
     * inner test keeps two racing threads from both constructing an instance.
     */
    public static IntensityMixFactory getInstance() {
        if (instance == null) {
            synchronized (IntensityMixFactory.class) {
                if (instance == null) {
                    instance = new IntensityMixFactory();
                }
            }
        }

        return instance;
    }

    public BlendFilter createBlendFilter(String blendMode, float intensity) {
        // A String switch matches with equals, so case must be exact: "Overlay" misses "overlay"
        // and takes the default branch. A null blendMode throws NullPointerException before any
        // case is tried. The intensity is passed unchanged to whichever constructor is chosen.
        switch (blendMode) {
            case "normal":
                return new NormalBlendFilter(intensity);
            case "softlight":
                return new SoftLightBlendFilter(intensity);
            case "lineardodge":
                return new LinearDodgeBlendFilter(intensity);
            case "linearlight":
                return new LinearLightBlendFilter(intensity);
            case "vividlight":
                return new VividLightBlendFilter(intensity);
            case "opacity":
                return new OpacityBlendFilter(intensity);
            case "overlay":
                return new OverlayBlendFilter(intensity);
            case "screen":
                return new ScreenBlendFilter(intensity);
            case "hardlight":
                return new HardLightBlendFilter(intensity);
            case "pinlight":
                return new PinLightBlendFilter(intensity);
            case "hue":
                return new HueBlendFilter(intensity);
            case "color":
                return new ColorBlendFilter(intensity);
            case "multiply":
                return new MultiplyBlendFilter(intensity);
            case "colorburn":
                return new ColorBurnBlendFilter(intensity);
            case "colordodge":
                return new ColorDodgeBlendFilter(intensity);
            case "divide":
                return new DivideBlendFilter(intensity);
            case "hardmix":
                return new HardMixBlendFilter(intensity);
            case "lighten":
                return new LightenBlendFilter(intensity);
            case "difference":
                return new DifferenceBlendFilter(intensity);
            case "exclusion":
                return new ExclusionBlendFilter(intensity);

            default:
                // An unknown name still yields a working normal blend at the requested intensity,
                // so rendering continues and only the log shows the mismatch.
                Log.e("IntensityMixFactory", "can not find " + blendMode);
                return new NormalBlendFilter(intensity);
        }
    }
}
