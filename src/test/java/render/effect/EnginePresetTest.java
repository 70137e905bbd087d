/*
 * Builds presets through FilterFactory and reads FilterRenderer's private pipeline by reflection.
 * The preset from ballpoint() must give its expected chain, wiring and default uniforms. Changing
 * two of its sliders must change the strengths of their passes, and a resize must reach its size
 * pass. Every listed style name must build a chain whose last layer in render order is its output.
 * Uniforms are read from RecordingGles after getStageValue(7) has been called.
 */
package render.effect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.filter.FilterFactory;
import app.filter.FilterParams;
import app.filter.FilterRenderer;
import app.filter.preset2.GpuFilterBase;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGles.class)
public class EnginePresetTest {

    /**
     * The field is looked up on FilterRenderer, where it is declared, so the same lookup serves
     * any preset built on it.
     */
    private static List<CanvasLayer> renderOrder(GpuFilterBase filter) throws Exception {
        Field f = FilterRenderer.class.getDeclaredField("pipeline");
        f.setAccessible(true);
        return ((EffectChain) f.get(filter)).getRenderOrder();
    }

    private static List<String> names(List<CanvasLayer> layers) {
        List<String> names = new ArrayList<>();
        for (CanvasLayer l : layers) names.add(l.getClass().getSimpleName());
        return names;
    }

    private static GpuFilterBase ballpoint() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh 64×48 crop sets the input and output size for the preset.
        CropRect crop = new CropRect();
        crop.width = crop.outputWidth = 64;
        crop.height = crop.outputHeight = 48;
        return FilterFactory.create("圆珠笔", context, crop, null);
    }

    @Test
    public void ballpointStyleBuildsItsChainWithItsDefaults() throws Exception {
        GpuFilterBase filter = ballpoint();
        // Called before the chain is read, as in every test here, so the recorded uniforms exist.
        filter.getStageValue(7);

        List<CanvasLayer> order = renderOrder(filter);
        assertEquals(List.of("SaturationContrastBrightnessFilter", "OutlineEffect", "ScalingLutFilter", "BlurEffect",
                "SizeFilter", "AbstractnessEffect", "VignetteEffect", "BlurFilter", "ShadowEffect", "LevelEffect",
                "CottonPaperLayer"), names(order));
        // Index 7 is the layer that merges the two branches.
        CanvasLayer merge = order.get(7);
        assertSame(order.get(3), merge.inputs[0]);
        assertSame(order.get(6), merge.inputs[1]);
        assertSame(order.get(2), order.get(4).inputs[0]);   // both branches fork from the ink pass

        assertEquals(0.38f, RecordingGles.uniform(order.get(0), "u_Saturation"));
        assertEquals(2f, RecordingGles.uniform(order.get(0), "u_Contrast"));
        // A small delta absorbs float rounding in values such as 0.13.
        assertEquals(0.13f, (float) RecordingGles.uniform(order.get(0), "u_Brightness"), 1e-6f);
        assertEquals(1.7f, RecordingGles.uniform(order.get(1), "u_Strength"));
        assertEquals(0.045f, (float) RecordingGles.uniform(order.get(1), "u_Threshold"), 1e-6f);
        assertEquals(1, RecordingGles.uniform(order.get(1), "u_Width"));
        assertEquals(1.35f, (float) RecordingGles.uniform(merge, "u_Strength"), 1e-6f);
        // The levels uniform is three floats.
        assertArrayEquals(new float[]{8f, 8f, 224f}, (float[]) RecordingGles.uniform(order.get(9), "u_Levels"), 0f);
    }

    @Test
    public void outlineAndAbstractnessSlidersReachTheirPasses() throws Exception {
        GpuFilterBase filter = ballpoint();
        // Starts from the preset's defaults so only the two changed sliders differ from the
        // default case.
        FilterParams params = filter.createDefaults();
        params.setValue("outline", 0.5f);
        params.setValue("abstractness", 0.2f);
        filter.applyParams(params);
        filter.getStageValue(7);

        List<CanvasLayer> order = renderOrder(filter);
        // An outline of 0.5 gives strength 1.0 on pass 1, against 1.7 by default.
        assertEquals(1.0f, RecordingGles.uniform(order.get(1), "u_Strength"));
        // An abstractness of 0.2 gives 2.0 on pass 5 and 3.0 on the merge at index 7.
        assertEquals(2.0f, (float) RecordingGles.uniform(order.get(5), "u_Strength"), 1e-6f);
        assertEquals(3.0f, (float) RecordingGles.uniform(order.get(7), "u_Strength"), 1e-6f);
    }

    @Test
    public void resizedPresetRendersItsPassesAtTheNewSize() throws Exception {
        GpuFilterBase filter = ballpoint();
        // Resizing after the preset is built must reach the size pass at index 4.
        filter.resize(100, 80);
        filter.getStageValue(7);
        CanvasLayer size = renderOrder(filter).get(4);
        assertArrayEquals(new float[]{100f, 80f}, (float[]) RecordingGles.uniform(size, "u_Size"), 0f);
    }

    @Test
    public void everyStyleNameBuildsAChainThatRenders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String[] names = {"stamp", "rich", "comics", "obama", "dark", "bloom", "ink", "scribble", "grunge", "oil",
                "hatch", "lux", "bold", "grain", "coal", "cartoon", "canvas", "watercolor", "lively", "sweet", "child",
                "paint", "oldtimer", "sketch", "pixy", "flow", "ringo", "sketchpencil", "flag", "graphite",
                "抽象风", "写实风", "彩色绘画", "柔和黑白", "铅笔", "墨水钢笔", "蓝色墨水", "圆珠笔", "技术绘画", "薄荷"};
        for (String name : names) {
            // Each name gets its own 32×32 crop, so no preset shares size state with another.
            CropRect crop = new CropRect();
            crop.width = crop.outputWidth = 32;
            crop.height = crop.outputHeight = 32;
            GpuFilterBase filter = FilterFactory.create(name, context, crop, null);
            // Default params are applied before rendering so each preset runs with its defaults.
            filter.applyParams(filter.createDefaults());
            filter.getStageValue(7);
            List<CanvasLayer> order = renderOrder(filter);
            // The style name is the failure message, which shows which preset broke.
            assertEquals(name, order.get(order.size() - 1), getOutput(filter));
            // Each filter is released before the next name is built.
            filter.release();
        }
    }

    /**
     * The same reflective read as renderOrder, returning the chain's output layer.
     */
    private static CanvasLayer getOutput(GpuFilterBase filter) throws Exception {
        Field f = FilterRenderer.class.getDeclaredField("pipeline");
        f.setAccessible(true);
        return ((EffectChain) f.get(filter)).getOutput();
    }
}
