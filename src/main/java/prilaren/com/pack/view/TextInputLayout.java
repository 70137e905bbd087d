/*
 * Builds its whole UI in code in the constructor. A top row holds back and done icons of fixed
 * size around three equal-width alignment buttons, and an EditText fills the remaining height.
 * Alignment goes through setCurrentGravity, which keeps currentGravity, the field's gravity and
 * the buttons' selected look in step. ivBack, ivDone and textView are public so the owning screen
 * can attach its own handlers; the view itself listens only to the alignment buttons.
 */
package prilaren.com.pack.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cerdillac.phototool.R;

/**
 * Full-screen text entry of the text tools, laid over the activity: a bar with back (ivBack),
 * left / centre / right alignment and done (ivDone), and the text field (textView). The chosen
 * horizontal alignment is currentGravity; the screen reads it and the text on done. create adds
 * it to the activity hidden; show opens it with the keyboard, dismiss removes it.
 */
public class TextInputLayout extends LinearLayout {

    public ImageView ivBack;
    public ImageView ivDone;
    public EditText textView;
    public int currentGravity = Gravity.CENTER_HORIZONTAL;

    private final TextView[] alignButtons = new TextView[3];
    private static final int[] ALIGNMENTS = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
    private static final String[] ALIGN_LABELS = {"L", "C", "R"};

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Dark translucent backdrop over the activity content.
        setBackgroundColor(0xE6000000);
        // Clickable so taps on empty parts of the overlay are consumed instead of reaching the
        // views underneath.
        setClickable(true);
        // 48 dp in pixels, e.g. 144 px at density 3; used for the icon size and the bar height.
        int size = (int) (48 * getResources().getDisplayMetrics().density);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        ivBack = new ImageView(context);
        ivBack.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        bar.addView(ivBack, new LayoutParams(size, size));
        for (int i = 0; i < ALIGNMENTS.length; i++) {
            // Copied into a final local so each button's click sets its own alignment.
            final int alignment = ALIGNMENTS[i];
            TextView button = new TextView(context);
            button.setText(ALIGN_LABELS[i]);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(v -> setCurrentGravity(alignment));
            // Width 0 with weight 1 splits the space between the two icons evenly among the three
            // buttons.
            bar.addView(button, new LayoutParams(0, size, 1f));
            alignButtons[i] = button;
        }
        ivDone = new ImageView(context);
        ivDone.setImageResource(android.R.drawable.ic_menu_save);
        bar.addView(ivDone, new LayoutParams(size, size));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        textView = new EditText(context);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.TRANSPARENT);
        // Height 0 with weight 1 gives the field all the height below the bar.
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // Must run after the buttons and field exist; it syncs them with the default centre
        // alignment.
        setCurrentGravity(currentGravity);
    }

    /** Inflates the input over the activity's content, hidden until show. */
    public static TextInputLayout create(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextInputLayout layout = (TextInputLayout) LayoutInflater.from(activity)
                .inflate(R.layout.layout_text_input, content, false);
        layout.setVisibility(View.GONE);
        content.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    /** Horizontal alignment of the text: Gravity.LEFT, CENTER_HORIZONTAL or RIGHT. */
    public void setCurrentGravity(int gravity) {
        // Vertical bits are dropped, e.g. Gravity.CENTER becomes CENTER_HORIZONTAL. A value that
        // matches none of the three alignments leaves every button unselected.
        currentGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        // Text always starts at the top of the field, whatever the alignment.
        textView.setGravity(currentGravity | Gravity.TOP);
        for (int i = 0; i < ALIGNMENTS.length; i++) {
            boolean selected = ALIGNMENTS[i] == currentGravity;
            alignButtons[i].setSelected(selected);
            alignButtons[i].setTextColor(selected ? 0xFF4061FA : Color.WHITE);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // Puts the overlay above siblings added to the content after it.
        bringToFront();
        // Focus comes first because the keyboard is shown for the focused field.
        textView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hidden before removal, while the field still has a window token.
            imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
        }
        // The view leaves the hierarchy here, so later text input needs a new instance from
        // create.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
