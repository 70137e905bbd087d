/*
 * Drives the art menu, from its style list and bars through undo, and its toolbox and feature
 * entries. ArtGles records every float uniform set, together with the concatenated shader source
 * of its program. drawn() searches that record from the newest end, so a test picks out a pass by
 * a substring of its shader plus a uniform name. The open, row and drag helpers come from
 * EditEffectsMenuTest. SET is cleared before each test, and each undo is followed by idling the
 * main looper so its posted redraw runs before the checks.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.pack.activity.EditEffectsMenuTest.drag;
import static prilaren.com.pack.activity.EditEffectsMenuTest.open;
import static prilaren.com.pack.activity.EditEffectsMenuTest.row;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLES20;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prilaren.com.pack.adapter.ArtStyleGroupAdapter;
import prilaren.com.pack.adapter.ArtStyleListAdapter;
import prilaren.com.pack.adapter.FilterListAdapter;
import prilaren.com.pack.bean.feature.Feature;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.databinding.ActivityEditBinding;

/**
 * The style tab's art menu through its own controls: a style from the list on the layer, drawn
 * in the layer's effect chain (the uniforms its GL passes are given), the four bars, undo; and
 * the toolbox and feature entries that open it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EditArtStyleTest.ArtGles.class)
public class EditArtStyleTest {

    /** GLES20 under test: each float uniform set, with the shader source of its program. */
    @Implements(GLES20.class)
    public static class ArtGles extends ShadowGLES20 {
        /**
         * Maps a shader id to its source and keeps it until the shader is attached to a program.
         */
        private static final Map<Integer, String> SHADERS = new HashMap<>();
        private static final Map<Integer, String> PROGRAMS = new HashMap<>();
        private static final List<String[]> LOCATIONS = new ArrayList<>();
        static final List<String[]> SET = new ArrayList<>();

        @Implementation
        protected static void glShaderSource(int shader, String string) {
            SHADERS.put(shader, string);
        }

        @Implementation
        protected static void glAttachShader(int program, int shader) {
            // A program's source is the concatenation of its attached shaders, so a mark taken
            // from either the vertex or the fragment shader finds the program.
            PROGRAMS.merge(program, SHADERS.get(shader), String::concat);
        }

        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            // Every lookup adds a new entry, even for a name already asked, so no two lookups
            // share a location.
            LOCATIONS.add(new String[]{PROGRAMS.get(program), name});
            // Returning the size makes locations start at 1, so glUniform1f subtracts 1 to find
            // the entry: the first lookup gets location 1, stored at index 0.
            return LOCATIONS.size();
        }

        @Implementation
        protected static void glUniform1f(int location, float x) {
            String[] at = LOCATIONS.get(location - 1);
            // Each set is stored as the program source, the uniform name and the value as text, in
            // call order.
            SET.add(new String[]{at[0], at[1], String.valueOf(x)});
        }
    }

    /** The last value given to the uniform in a program whose shaders contain mark, or null. */
    private static Float drawn(String mark, String uniform) {
        // Walking from the end returns the most recent value, so a pass drawn again after a bar
        // moves reports its new value.
        for (int i = ArtGles.SET.size() - 1; i >= 0; i--) {
            String[] set = ArtGles.SET.get(i);
            // set[0] is null when the program had no attached shader at lookup time; such entries
            // never match.
            if (set[0] != null && set[0].contains(mark) && set[1].equals(uniform)) {
                return Float.valueOf(set[2]);
            }
        }
        return null;
    }

    /** The normal blend that puts the styled picture over the layer's, and the grain pass. */
    private static final String BLEND = "return s; }";
    /**
     * Both constants are substrings of shader source, used only to pick out the blend pass and the
     * grain pass in drawn().
     */
    private static final String GRAIN = "43758.5453";

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only SET is cleared; the lookup tables keep growing, which keeps every location handed
        // out earlier valid.
        ArtGles.SET.clear();
    }

    private static int shown(EditActivity activity) {
        // Reads pixel (5, 5) of the bitmap the selected layer's view currently shows; the starting
        // layer here reads Color.RED.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.selectedLayerView.getContentView()).getDrawable()).getBitmap();
        return bitmap.getPixel(5, 5);
    }

    private static void undo(EditActivity activity) {
        activity.binding.ivUndo.performClick();
        // The redraw after undo is posted to the main looper, and idling lets it run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aStyleFromTheListIsDrawnOnTheLayerItsBarsSetItAndUndoTakesItBack() throws Exception {
        EditActivity activity = open(new Intent());
        ActivityEditBinding b = activity.binding;
        Layer layer = activity.selectedLayerView.getLayer();
        String picture = layer.getImagePath(activity.project.id);
        assertEquals(Color.RED, shown(activity));

        b.btnStyle.performClick();
        assertEquals(View.VISIBLE, b.styleMenuLayout.getVisibility());
        b.btnArt.performClick();
        assertEquals(View.VISIBLE, b.groupMenuLayout.getVisibility());
        assertEquals(3, b.rvGroups.getAdapter().getItemCount());
        assertTrue(b.rvGroups.getAdapter() instanceof ArtStyleGroupAdapter);
        // the original, then the three groups' 4 + 4 + 3 styles
        assertTrue(b.rvList.getAdapter() instanceof ArtStyleListAdapter);
        assertEquals(12, b.rvList.getAdapter().getItemCount());
        assertEquals(View.GONE, b.intensitySeekBar.getVisibility());

        // Sketch (an engine style, type 0): its art effect (FilterFactory's pencil) draws the layer
        row(activity, 1).performClick();
        assertEquals("sketch", layer.artStyle.name);
        assertEquals("PencilFilter", layer.artStyle.artEffect.getClass().getSimpleName());
        // Picking sketch draws its Sobel pass at strength 2.0 for the default outline of 1.0, the
        // blend at full intensity 1.0, and grain at 0.
        assertEquals(2.0f, drawn("Sobel", "u_Strength"), 1e-6);
        assertEquals(1.0f, drawn(BLEND, "intensity"), 1e-6);
        assertEquals(0f, drawn(GRAIN, "intensity"), 1e-6);
        // the GL stand-in reads back no pixels: the red picture is drawn through the passes
        assertNotEquals(Color.RED, shown(activity));
        assertEquals(View.VISIBLE, b.intensitySeekBar.getVisibility());
        assertEquals(b.tvScaleGrain.getText().toString(), activity.getString(com.cerdillac.phototool.R.string.label_grain_btn));

        // intensity (inverted: 40 keeps 60 % of the style) and grain, drawn as they move
        drag(b.intensitySeekBar, 40);
        // The bar is inverted: intensity = 1 − progress / 100, so 40 gives 0.6, and the blend
        // uniform follows at once.
        assertEquals(0.6f, layer.artStyle.intensity, 1e-6);
        assertEquals(0.6f, drawn(BLEND, "intensity"), 1e-6);
        drag(b.scaleSeekBar, 30);
        // The grain bar is not inverted: 30 gives 0.3.
        assertEquals(0.3f, layer.artStyle.grain, 1e-6);
        assertEquals(0.3f, drawn(GRAIN, "intensity"), 1e-6);

        // a second tap on the style: its outline and abstractness on the bars
        row(activity, 1).performClick();
        // A second tap on the picked style switches the bars' labels and values to outline and
        // abstractness.
        assertEquals(activity.getString(com.cerdillac.phototool.R.string.Outline), b.tvIntensity.getText().toString());
        assertEquals(50, b.intensitySeekBar.getProgress());
        drag(b.intensitySeekBar, 30);
        // Per these assertions, an outline of 1.0 drew strength 2.0 and 0.6 draws 1.2, so the
        // Sobel strength is twice the outline; 30 on the bar gives 0.6.
        assertEquals(0.6f, layer.artStyle.outline, 1e-6);
        assertEquals(1.2f, drawn("Sobel", "u_Strength"), 1e-6);
        // both bars wait for the art effect's drawing to be done
        assertFalse(b.scaleSeekBar.isEnabled());
        // Idling 200 ms lets the art effect finish drawing, after which both bars are enabled
        // again for the next drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(b.scaleSeekBar.isEnabled());
        assertTrue(b.intensitySeekBar.isEnabled());
        drag(b.scaleSeekBar, 51);
        assertEquals(0.25f, layer.artStyle.abstractness, 1e-6);
        // Abstractness feeds the Kuwahara pass: 51 on the bar gives 0.25 and a strength of 2.5.
        assertEquals(2.5f, drawn("Kuwahara", "u_Strength"), 1e-6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // another style starts from the original picture, which stays the layer's
        row(activity, 2).performClick();
        assertEquals("graphite", layer.artStyle.name);
        // Picking graphite leaves the layer's image path and its red file unchanged, so styles are
        // drawn from the stored picture rather than written into it.
        assertEquals(picture, layer.getImagePath(activity.project.id));
        assertEquals(Color.RED, BitmapFactory.decodeFile(picture).getPixel(5, 5));

        // undo of the graphite record (named in the toast): the last sketch record, all its values
        undo(activity);
        assertEquals("Undo: Art Graphite", ShadowToast.getTextOfLatestToast());
        // Records are undone newest first: graphite, abstractness, outline, grain, intensity, then
        // the pick. Undoing graphite brings back all four sketch values.
        assertEquals("sketch", layer.artStyle.name);
        assertEquals(0.25f, layer.artStyle.abstractness, 1e-6);
        assertEquals(0.6f, layer.artStyle.outline, 1e-6);
        assertEquals(0.3f, layer.artStyle.grain, 1e-6);
        assertEquals(0.6f, layer.artStyle.intensity, 1e-6);
        undo(activity);
        // The second undo reverts only abstractness; outline keeps its 0.6.
        assertEquals(0f, layer.artStyle.abstractness, 1e-6);
        assertEquals(0.6f, layer.artStyle.outline, 1e-6);
        undo(activity);
        undo(activity);
        undo(activity);
        // After the outline, grain and intensity records are undone, the values are back at the
        // sketch defaults: intensity 1.0, grain 0, outline 1.0.
        assertEquals(1.0f, layer.artStyle.intensity, 1e-6);
        assertEquals(0f, layer.artStyle.grain, 1e-6);
        assertEquals(1.0f, layer.artStyle.outline, 1e-6);
        // the pick itself: no style, the picture shown and saved as it was
        undo(activity);
        assertNull(layer.artStyle);
        assertEquals(Color.RED, shown(activity));
        // drawProject renders the picture that would be saved, so its centre checks the export as
        // well as the view.
        Bitmap saved = activity.drawProject();
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertEquals(View.GONE, b.intensitySeekBar.getVisibility());
        // the filter menu takes its list and intensity bar back
        b.btnFilters.performClick();
        assertTrue(b.rvList.getAdapter() instanceof FilterListAdapter);
        // The filter menu installs its own bar listener, so later intensity moves no longer reach
        // an art style.
        assertFalse(shadowOf(b.intensitySeekBar).getOnSeekBarChangeListener() instanceof IntensitySeekListener);
    }

    @Test
    public void aOnePassLookRendersTheLayersPictureOnceAndHasNoSettings() throws Exception {
        EditActivity activity = open(new Intent());
        ActivityEditBinding b = activity.binding;
        Layer layer = activity.selectedLayerView.getLayer();
        b.btnStyle.performClick();
        b.btnArt.performClick();
        // Looks: hono, marco_opaco (type 1), rendered by ArtStyle.render (its LUT pass's contrast)
        row(activity, 10).performClick();
        assertEquals("marco_opaco", layer.artStyle.name);
        // A look has no art effect; it draws through its LUT pass, whose contrast uniform is found
        // by searching the source for the uniform's own name.
        assertEquals(1.4f, drawn("u_Contrast", "u_Contrast"), 1e-6);
        assertNull(layer.artStyle.artEffect);
        drag(b.intensitySeekBar, 100);
        // Progress 100 on the inverted bar gives intensity 0, so the blend draws none of the look.
        assertEquals(0f, drawn(BLEND, "intensity"), 1e-6);
        // a second tap keeps intensity and grain: a look has no outline or abstractness
        row(activity, 10).performClick();
        // A look has no outline or abstractness, so the label stays on intensity after the second
        // tap.
        assertEquals(activity.getString(com.cerdillac.phototool.R.string.edit_intensity), b.tvIntensity.getText().toString());
        // the original takes the style off
        row(activity, 0).performClick();
        // Row 0 is the original: picking it clears artStyle, and the red picture shows again.
        assertNull(layer.artStyle);
        assertEquals(Color.RED, shown(activity));
    }

    @Test
    public void theToolboxsArtAndAnArtFeatureOpenTheMenuTheFeatureWithItsStyle() throws Exception {
        // toolboxIndex 1 opens the editor on the style tab with the art list showing and no style
        // picked yet.
        EditActivity fromToolbox = open(new Intent().putExtra("toolboxIndex", 1));
        assertTrue(fromToolbox.binding.btnStyle.isChecked());
        assertEquals(View.VISIBLE, fromToolbox.binding.groupMenuLayout.getVisibility());
        assertTrue(fromToolbox.binding.rvList.getAdapter() instanceof ArtStyleListAdapter);
        assertNull(fromToolbox.selectedLayerView.getLayer().artStyle);
        // the menu's Done gives the style tab back
        fromToolbox.binding.btnSubDone.performClick();
        assertEquals(View.VISIBLE, fromToolbox.binding.styleMenuLayout.getVisibility());

        // A feature of type "art" with filterId 3 opens the art menu with that style already
        // picked, which here is comics.
        Feature feature = new Feature("Comics", 580, 780);
        feature.feature = "art";
        feature.params = new Feature.Params();
        feature.params.filterType = "art";
        feature.params.filterId = 3;
        EditActivity fromFeature = open(new Intent().putExtra("feature", feature));
        assertTrue(fromFeature.binding.rvList.getAdapter() instanceof ArtStyleListAdapter);
        assertEquals("comics", fromFeature.selectedLayerView.getLayer().artStyle.name);
        // Cancel takes the menu's picks back
        fromFeature.binding.btnSubCancel.performClick();
        // Cancel removes the style the feature picked and returns to the style tab.
        assertNull(fromFeature.selectedLayerView.getLayer().artStyle);
        assertEquals(View.VISIBLE, fromFeature.binding.styleMenuLayout.getVisibility());
    }
}
