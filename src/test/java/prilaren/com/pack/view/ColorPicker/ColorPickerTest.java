/*
 * Opens ColorPicker dialogs with alpha and hex hidden and logs every listener call into one list,
 * so the order across both dialogs is checked. The first dialog is dragged on its colour square
 * and confirmed with OK. The second is cancelled, which must report its initial colour as
 * confirmed. Helpers create touch events and find dialog buttons by their label in the window's
 * view tree.
 */
package prilaren.com.pack.view.ColorPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cerdillac.phototool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {

    /**
     * The activity is fully set up so dialogs can attach their windows to it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    private ColorPicker open(int initialColor) {
        ColorPicker picker = new ColorPicker.ColorPickerBuilder(activity, initialColor)
                .setShowAlpha(false)
                .setShowHex(false)
                .setListener(new ColorPicker.ColorPickerListener() {
                    @Override
                    public void onColorChanged(int color) {
                        heard.add("changed " + Integer.toHexString(color));
                    }

                    @Override
                    public void onColorConfirmed(int color) {
                        heard.add("confirmed " + Integer.toHexString(color));
                    }

                    @Override
                    public void onColorAdded(int color) {
                        heard.add("added " + Integer.toHexString(color));
                    }
                })
                .build();
        // The dialog must be showing before its window's decor view holds the buttons that click()
        // searches for.
        picker.show();
        return picker;
    }

    @Test
    public void okAddsAndConfirmsThePickedColourWhileCancelGivesBackTheFirst() {
        ColorPicker picker = open(Color.RED);
        ColorPickerView panel = picker.colorPickerView;
        // Laying the panel out as 300×400 fixes the geometry the touch coordinates below rely on.
        panel.layout(0, 0, 300, 400);
        // at mdpi the square below the 30 px hue strip and 8 px gap spans y 38..400: its left
        // edge has no saturation, half way down is half value, the top is full value
        panel.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 219));
        // Lifting at the square's top edge, y 38, gives full value with no saturation, which is
        // white.
        panel.onTouchEvent(touch(MotionEvent.ACTION_UP, 0, 38));
        click(picker, activity.getString(R.string.ok));

        ColorPicker second = open(Color.BLUE);
        // Cancel is expected to report the initial blue through onColorConfirmed, not the picked
        // colour.
        click(second, activity.getString(R.string.cancel));

        // Expected order: one change per touch, then on OK the colour is added before it is
        // confirmed, then cancel confirms blue.
        assertEquals(List.of("changed " + Integer.toHexString(panelColorAt(0.5f)), "changed ffffffff",
                "added ffffffff", "confirmed ffffffff", "confirmed ff0000ff"), heard);
        // Both OK and cancel must dismiss their dialogs.
        assertFalse(picker.isShowing());
        assertFalse(second.isShowing());
    }

    /** Colour of hue 0 with no saturation at the given value. */
    private static int panelColorAt(float value) {
        // Hue 0 with zero saturation is a grey whose level is set by value alone.
        return Color.HSVToColor(new float[]{0f, 0f, value});
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and the meta state is 0, which is enough for a
        // single-pointer touch.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static void click(ColorPicker picker, String text) {
        find(picker.getWindow().getDecorView(), text).performClick();
        // Runs work posted to the main looper by the click, such as the listener calls and the
        // dismissal, before the assertions.
        ShadowLooper.idleMainLooper();
    }

    /** The TextView showing text under view, or null. */
    public static View find(View view, String text) {
        // contentEquals compares characters, so a styled CharSequence with the same text still
        // matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first over the children, returning the first match, so the first matching
            // label in tree order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
