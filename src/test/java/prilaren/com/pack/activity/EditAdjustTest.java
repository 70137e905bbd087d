/*
 * Opens the editor on a one-layer project and drives its adjust tools the way a user would, then
 * checks three things: the layer's adjust values, the uniforms the GL pass receives, and undo. A
 * GLES20 shadow hands out uniform locations and keeps the last "tone" and "bandSat" values in
 * static fields. The setup method clears those fields before each test, so a null there means no
 * pass has set that uniform yet. Each test builds its own project and activity, so the shadow's
 * fields are the only state the tests share.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.opengl.GLES20;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowGLES20;

import java.util.HashMap;
import java.util.Map;

import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.data.DataManager2;

/**
 * NATIVE graphics mode gives bitmaps real pixels, and the Config line installs ToneGles in place
 * of GLES20 for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EditAdjustTest.ToneGles.class)
public class EditAdjustTest {

    /** GLES20 under test: keeps the last values of AdjustPipeline's "tone" uniform. */
    @Implements(GLES20.class)
    public static class ToneGles extends ShadowGLES20 {
        /**
         * Maps each location handed out back to its uniform name, because the setter calls receive
         * only a location and must tell which uniform they set.
         */
        private static final Map<Integer, String> NAMES = new HashMap<>();
        static float[] tone;
        static float[] bandSat;

        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            // The location is the hash of the name, so the same name always gets the same location
            // in any program, e.g. "tone" always maps to "tone".hashCode().
            NAMES.put(name.hashCode(), name);
            return name.hashCode();
        }

        @Implementation
        protected static void glUniform4f(int location, float x, float y, float z, float w) {
            // Only the "tone" uniform is kept; every other four-float uniform set through this
            // call is ignored.
            if ("tone".equals(NAMES.get(location))) {
                tone = new float[]{x, y, z, w};
            }
        }

        @Implementation
        protected static void glUniform1fv(int location, int count, float[] value, int offset) {
            if ("bandSat".equals(NAMES.get(location))) {
                // Copies count floats starting at offset, so the test sees the values as passed
                // even if the caller reuses its array afterwards.
                bandSat = java.util.Arrays.copyOfRange(value, offset, offset + count);
            }
        }
    }

    @Before
    public void mountStorage() {
        // Marks external storage as mounted before each test builds its project.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The static fields outlive a test, so clearing them stops one test's GL values from
        // satisfying another's null and not-null checks.
        ToneGles.tone = null;
        ToneGles.bandSat = null;
    }

    /**
     * Sends a down, a move and an up at y 5, each 10 ms apart, so the view sees one horizontal
     * drag from fromX to toX.
     */
    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 5, 0));
    }

    @Test
    public void rulerSetsTheLayersBrightnessThroughTheGlPassAndUndoTakesItBack() throws Exception {
        Project project = DataManager2.getInstance().createImageProject(ToolTestSupport.solid(40, 20, Color.RED));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("projectId", project.id);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        Layer layer = project.layers.get(0);
        // a neutral adjust takes no GL pass
        assertNull(ToneGles.tone);

        activity.binding.btnAdjust.performClick();
        activity.binding.brightnessButton.performClick();
        // Tapping brightness shows the ruler at 50, the neutral middle that undo must return to.
        assertEquals(View.VISIBLE, activity.binding.ruler.getVisibility());
        assertEquals(50, activity.binding.ruler.getValue());

        // ten ticks to the left: brightness 60, drawn through AdjustPipeline
        float tick = 10 * activity.getResources().getDisplayMetrics().density;
        // At a density of 1 each tick is 10 px, so the finger moves from 200 to 100; a drag to the
        // left raises the value from 50 to 60.
        drag(activity.binding.ruler, 200, 200 - 10 * tick);
        assertEquals(60, layer.adjust.brightnessProgress);
        assertNotNull(ToneGles.tone);
        // Component 1 of the tone uniform carries brightness, and the test expects 0.2 × 0.25 =
        // 0.05 for a value of 60 while component 0 stays 0.
        assertEquals(0.2f * 0.25f, ToneGles.tone[1], 1e-6);
        assertEquals(0f, ToneGles.tone[0], 1e-6);

        activity.binding.ivUndo.performClick();
        // Undo must restore both the model value and the ruler's position, so both are checked.
        assertEquals(50, layer.adjust.brightnessProgress);
        assertEquals(50, activity.binding.ruler.getValue());
    }

    @Test
    public void theHslPanelSetsTheChosenBandsSaturationThroughTheGlPassAndUndoTakesItBack() throws Exception {
        Project project = DataManager2.getInstance().createImageProject(ToolTestSupport.solid(40, 20, Color.GREEN));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("projectId", project.id);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        Layer layer = project.layers.get(0);

        activity.binding.btnAdjust.performClick();
        activity.binding.hslButton.performClick();
        // The band list's parent is the HSL panel; opening that panel hides the ruler.
        View panel = (View) activity.findViewById(R.id.rvHslColors).getParent();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, activity.binding.ruler.getVisibility());

        // the fourth band (color_hsl.json: green), its saturation up to the end of the bar
        RecyclerView bands = activity.findViewById(R.id.rvHslColors);
        // Runs pending main-thread work so the band list is laid out; without it, position 3 has
        // no view holder and the lookup returns null.
        shadowOf(Looper.getMainLooper()).idle();
        bands.findViewHolderForAdapterPosition(3).itemView.performClick();
        SeekBar saturation = activity.findViewById(R.id.saturationSeekBar);
        // Each band's saturation bar starts at 50, which matches the stored 0.5 that undo later
        // restores.
        assertEquals(50, saturation.getProgress());
        saturation.setProgress(100);
        // setProgress from code reaches the listener with fromUser false, so the test calls the
        // listener itself with fromUser true and then ends the touch, as a finger would.
        shadowOf(saturation).getOnSeekBarChangeListener().onProgressChanged(saturation, 100, true);
        shadowOf(saturation).getOnSeekBarChangeListener().onStopTrackingTouch(saturation);
        // The layer keeps band saturations from index 8 on, so band 3 sits at index 11; progress
        // 100 stores 1.0 there.
        assertEquals(1f, layer.adjust.hsl.paramHSL[8 + 3], 0f);
        assertNotNull(ToneGles.bandSat);
        assertEquals(1f, ToneGles.bandSat[3], 1e-6);
        // Band 0 staying at 0 shows that only the chosen band moved in the array sent to GL.
        assertEquals(0f, ToneGles.bandSat[0], 1e-6);

        activity.binding.ivUndo.performClick();
        assertEquals(0.5f, layer.adjust.hsl.paramHSL[8 + 3], 0f);
        assertEquals(50, saturation.getProgress());
    }
}
