/*
 * Looks up word art styles by name and applies them to a StrokeShadowTextView. The styled item
 * must set the font key, a loaded typeface, the colour and the outline size, and the "Default"
 * item must set the asset path back and the colour to white. It also checks that TextFontHelper
 * resolves a font from a name found only in its translation list.
 */
package prilaren.com.pack.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.Color;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prilaren.com.pack.feature.text.TextArtItem;
import prilaren.com.pack.view.StrokeShadowTextView;

@RunWith(RobolectricTestRunner.class)
public class WordArtHelperTest {

    @Test
    public void appliesAConfigStyleWithItsFontAndResetsOnDefault() {
        // the word art style names its font by a name the font config lists
        TextArtItem item = WordArtHelper.instance.findItem("wordart_red");
        // Built on the Robolectric application context so the helper can load font assets for it.
        StrokeShadowTextView textView = new StrokeShadowTextView(RuntimeEnvironment.getApplication());

        WordArtHelper.instance.applyItem(item, textView);

        assertEquals("Impact", textView.fontKey);
        // This is an identity check: any typeface object other than the platform default shows a
        // font was actually loaded for the key.
        assertNotSame(Typeface.DEFAULT, textView.typeface);
        assertEquals(Color.parseColor("#FF2020"), textView.color);
        // Compared within 1e-4 because the outline size is a float.
        assertEquals(3f, textView.outlineSize, 1e-4);
        // a name known only through the translation list finds its font
        assertEquals("Times New Roman", TextFontHelper.instance.findFont("TimesNewRoman").name);

        // Applying the "Default" item to the same view must overwrite the styled values, not just
        // add to them.
        WordArtHelper.instance.applyItem(WordArtHelper.instance.findItem("Default"), textView);
        assertEquals("Default", textView.fontAssetPath);
        assertEquals(Color.WHITE, textView.color);
    }
}
