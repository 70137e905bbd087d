/*
 * Drives the shared dialogs on a Robolectric activity as a user would. A helper finds a view by
 * its text in the dialog's window, clicks it and drains the main looper, and the tests then check
 * what the listeners heard and whether each dialog is still showing. Idling after every click lets
 * posted dismissals and callbacks finish before the assertions run.
 */
package prilaren.com.pack.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
public class SharedDialogsTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void autoApplyingCancelGoesToTheListenerOrElseCloses() {
        AutoApplyingDialog withListener = new AutoApplyingDialog(activity, "Auto", 1000L, 90L);
        List<String> heard = new ArrayList<>();
        withListener.setCancelListener(() -> heard.add("cancel"));
        withListener.show();
        // With a cancel listener set, the listener gets the cancel and the dialog stays open,
        // which isShowing confirms below.
        click(withListener, activity.getString(R.string.cancel));

        AutoApplyingDialog plain = new AutoApplyingDialog(activity, "Auto", 1000L, 90L);
        plain.show();
        // Advances the main looper's clock by 2 seconds, past the 1000 ms passed to the dialog, so
        // its progress reaches the end value, 90%.
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The text is read before cancel, which closes this dialog.
        String progressAtEnd = plain.tvProgress.getText().toString();
        click(plain, activity.getString(R.string.cancel));

        assertEquals(List.of("cancel"), heard);
        assertTrue(withListener.isShowing());
        assertEquals("90%", progressAtEnd);
        assertFalse(plain.isShowing());
    }

    @Test
    public void customSizeReportsEditsAndEndsWithTheLastValidSize() {
        List<String> heard = new ArrayList<>();
        CustomSizeDialog dialog = new CustomSizeDialog(activity, 1080, 1920, new CustomSizeDialog.CustomSizeListener() {
            @Override
            public void onCustomSizeChanged(int width, int height) {
                heard.add("changed " + width + "x" + height);
            }

            @Override
            public void onCustomSizeConfirmed(boolean canceled, int width, int height) {
                heard.add((canceled ? "canceled " : "confirmed ") + width + "x" + height);
            }
        });
        dialog.show();
        dialog.etWidth.setText("800");
        // Height 0 is not reported, so only the width edit is heard, and cancel carries the last
        // valid size, 800x1920.
        dialog.etHeight.setText("0");
        click(dialog, activity.getString(R.string.cancel));

        assertEquals(List.of("changed 800x1920", "canceled 800x1920"), heard);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void gallerySortHandsOverTheTappedOrderAndCloses() {
        GallerySortDialog dialog = new GallerySortDialog(activity);
        List<Integer> heard = new ArrayList<>();
        dialog.setOnSortSelectedListener(heard::add);
        // The dialog opens with order 1; tapping the new-to-old date row hands 5 to the listener,
        // and the dialog closes.
        dialog.showWithOrder(1);
        click(dialog, activity.getString(R.string.dialog_sort_date_new_old));

        assertEquals(List.of(5), heard);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void editDialogConfirmHandsOverTheTypedText() {
        EditDialog dialog = new EditDialog(activity);
        List<String> heard = new ArrayList<>();
        dialog.show();
        // These setters run after show, so the dialog's views already exist; the callback, set
        // last, still receives the confirm.
        dialog.setInputText("Project 1");
        dialog.setConfirmText("OK");
        dialog.setCallback(heard::add);
        // A null text matches by type alone, so this is the first EditText in the window.
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class, null);
        input.setText("Holiday");
        // The confirm button is found by the OK label set above, so setConfirmText must have
        // changed the button's text.
        click(dialog, "OK");

        assertEquals(List.of("Holiday"), heard);
    }

    @Test
    public void surveyAnswersHandOverTheirNumbers() {
        List<Integer> heard = new ArrayList<>();
        SurveyDialog first = new SurveyDialog(activity);
        first.setAnswerListener(heard::add);
        first.show();
        first.findViewById(R.id.btn3).performClick();
        // Idles after each answer so that its posted work finishes before the next dialog opens.
        ShadowLooper.idleMainLooper();
        SurveyDialog2 second = new SurveyDialog2(activity);
        second.setAnswerListener(heard::add);
        second.show();
        second.findViewById(R.id.btn4).performClick();
        ShadowLooper.idleMainLooper();
        SurveyDialog3 third = new SurveyDialog3(activity);
        third.setSelectListener(heard::add);
        third.show();
        third.findViewById(R.id.btn2).performClick();

        // Each dialog reports the number of its tapped button, in the order tapped.
        assertEquals(List.of(3, 4, 2), heard);
    }

    private static void click(android.app.Dialog dialog, String text) {
        // Clicks the first TextView whose text matches, buttons included since Button extends
        // TextView, then drains the main looper; if no view matches, find returns null and
        // performClick throws.
        find(dialog.getWindow().getDecorView(), TextView.class, text).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search from view, returning the first match or null.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // contentEquals compares the String with whatever CharSequence getText returns, including
        // a Spannable.
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
