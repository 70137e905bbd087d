/*
 * Uses the RecordingGles shadow, which records uniform values, while the "Marco_Opaco" look is
 * built through ArtStyleRenderer and rendered. The private filterChain is then read by reflection
 * to check the layer classes in render order, the inputs wired into the blend layer, the source
 * and output ends, and the uniforms set on given layers. An unknown style name must give a chain
 * of one layer.
 */
package render.effect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.art.render.nodes.RenderParams;
import app.filters.ArtStyleRenderer;
import app.filters.GLBaseTouchView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGles.class)
public class ArtStyleLookTest {

    /**
     * getDeclaredField only searches the look's concrete class, so this works only while
     * filterChain is declared there and not on a superclass.
     */
    private static EffectChain chainOf(Object look) throws Exception {
        Field f = look.getClass().getDeclaredField("filterChain");
        f.setAccessible(true);
        return (EffectChain) f.get(look);
    }

    /**
     * Simple class names as they stand, used to compare render order as a list of strings.
     */
    private static List<String> names(List<CanvasLayer> layers) {
        List<String> names = new ArrayList<>();
        for (CanvasLayer l : layers) names.add(l.getClass().getSimpleName());
        return names;
    }

    @Test
    public void marcoOpacoLookRendersItsGraphWithItsSettings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RenderParams params = new RenderParams();
        params.inputWidth = params.outputWidth = 40;
        params.inputHeight = params.outputHeight = 30;
        GLBaseTouchView look = ArtStyleRenderer.create("Marco_Opaco", context, params,
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // The uniform assertions below read what the recording shadow saw during this render.
        look.render();

        EffectChain chain = chainOf(look);
        List<CanvasLayer> order = chain.getRenderOrder();
        assertEquals(List.of("LutFilter", "surfaceTexture", "MaterialFilter", "StrokeFilter", "imagePath2",
                "SharpenFilter", "VignetteFilter", "BlendFilter", "ToastUtil", "LightFilter"), names(order));
        // Index 7 is the BlendFilter in the expected order.
        CanvasLayer blend = order.get(7);
        assertSame(order.get(3), blend.inputs[0]);   // stroke line into slot 0
        assertSame(order.get(6), blend.inputs[1]);   // tone, sharpen, vignette into slot 1
        // The first layer reads the chain's source directly.
        assertSame(EffectChain.SOURCE, order.get(0).inputs[0]);
        // The last layer in render order is the chain's output.
        assertSame(order.get(9), chain.getOutput());

        assertEquals(1.4f, RecordingGles.uniform(order.get(0), "u_Contrast"));
        assertEquals(0.04f, RecordingGles.uniform(order.get(1), "u_Threshold"));
        // The expected value is an int, so this also checks that the width is passed as an integer
        // uniform.
        assertEquals(2, RecordingGles.uniform(order.get(1), "u_Width"));
        assertEquals(-4.0f, RecordingGles.uniform(order.get(3), "u_Falloff"));
        assertEquals(2.0f, RecordingGles.uniform(blend, "u_Strength"));
        assertEquals(20.0f, RecordingGles.uniform(order.get(9), "u_Strength"));
        // The size uniform follows the 40×30 set on the render params.
        assertArrayEquals(new float[]{40f, 30f}, (float[]) RecordingGles.uniform(order.get(4), "u_Size"), 0f);
    }

    @Test
    public void unknownStyleNameGivesThePlainCopy() throws Exception {
        RenderParams params = new RenderParams();
        GLBaseTouchView look = ArtStyleRenderer.create("no such style", RuntimeEnvironment.getApplication(),
                params, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Default params and a 4×4 bitmap are enough, since no style graph is built for an unknown
        // name.
        assertEquals(List.of("startSave"), names(chainOf(look).getRenderOrder()));
    }
}
