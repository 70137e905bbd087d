/*
 * Drives the editor's text tool twice: once from the text button to add a layer, and once from the
 * layer edit button to change that layer. It then checks that the edit replaces the same layer and
 * that undo restores its text. The helper typeAndDone plays the text screen the editor launched
 * for a result and feeds its result back to the editor, so each call must follow a click that
 * started that screen.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.ViewGroup;

import com.cerdillac.phototool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.layers.TextLayer;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.view.TextInputLayout;

/** A text layer made through the text screen opens in it again from the edit button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTextLayerTest {

    /** Runs the text screen the editor started: types the text, presses done, hands the result back. */
    private static Intent typeAndDone(EditActivity editor, String text) throws Exception {
        // Takes the editor's most recent start-for-result and consumes it, so a second call
        // without a new click finds nothing to read here.
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        TextActivity screen = Robolectric.buildActivity(TextActivity.class, started).setup().visible().get();
        ToolTestSupport.idle();
        ToolTestSupport.click(screen.findViewById(R.id.btnType));
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The typing overlay is taken as the last child of the content root, so this relies on
        // btnType having added it on top of everything else; if that order changes, the cast
        // fails.
        TextInputLayout input = (TextInputLayout) content.getChildAt(content.getChildCount() - 1);
        input.textView.setText(text);
        // Confirming the overlay commits the typed text first, and only then does the screen's own
        // done button return it.
        input.ivDone.performClick();
        ToolTestSupport.idle();
        ToolTestSupport.click(screen.findViewById(R.id.ivDone));
        // The result is set as the screen finishes, so it is read only after isFinishing turns
        // true.
        ToolTestSupport.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Passes the screen's result to the editor with the Intent the editor started, so the
        // editor matches it to its own request.
        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        return started;
    }

    @Test
    public void editOnATextLayerRedrawsThatLayerWithTheNewText() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Project project = DataManager2.getInstance().createImageProject(ToolTestSupport.solid(60, 40, Color.GRAY));
        EditActivity editor = Robolectric.buildActivity(EditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("projectId", project.id)).setup().get();

        editor.binding.btnText.performClick();
        // A layer added from the text button is requested without the isModify flag.
        assertFalse(typeAndDone(editor, "Hello").getBooleanExtra("isModify", false));
        // Index 1 is the text layer because index 0 holds the picture the project was created
        // from.
        TextLayer layer = (TextLayer) project.layers.get(1);
        assertEquals("Hello", layer.text);
        // Keeps the layer's rendered picture path to prove the edit redraws it rather than only
        // changing the text.
        String firstPicture = layer.image;

        editor.binding.btnLayersEdit.performClick();
        Intent edit = typeAndDone(editor, "World");
        // From the edit button the screen is told it is modifying, and it gets the current text to
        // prefill.
        assertTrue(edit.getBooleanExtra("isModify", false));
        assertEquals("Hello", edit.getStringExtra("text"));
        // Still two layers, and the same object now reads World, so the edit changed the existing
        // TextLayer in place instead of appending one.
        assertEquals(2, project.layers.size());
        assertEquals("World", layer.text);
        assertNotEquals(firstPicture, layer.image);

        editor.binding.ivUndo.performClick();
        assertEquals("Hello", layer.text);
    }
}
