/*
 * Modal colour picker on SafeDialog whose whole view tree is built in code in onCreate, inside a
 * container taken from dialog_color_picker. ColorPickerBuilder gathers the options, and build
 * hands them to the constructor, which fixes initialColor and the working color. The HSV panel,
 * the alpha bar and the hex keypad all feed setPicked, which stores color, refreshes the hex text
 * and swatch, and reports onColorChanged. finish sends the closing callbacks at most once, whether
 * the dialog ends by OK or by cancel.
 */
package prilaren.com.pack.view.ColorPicker;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cerdillac.phototool.R;

import java.util.Locale;

import prilaren.com.pack.dialog.SafeDialog;

/**
 * Colour picker dialog: a title bar, the HSV panel (colorPickerView), an optional alpha bar, an
 * optional hex value that opens the hex keypad, an optional preview swatch, and cancel / OK
 * (okLayout). While the user picks, each colour goes to onColorChanged. OK sends onColorAdded
 * and then onColorConfirmed with the picked colour; cancel (or back) sends onColorConfirmed with
 * the colour the picker opened with, so the caller can put it back. Either closes the dialog.
 */
public class ColorPicker extends SafeDialog {

    public interface ColorPickerListener {
        void onColorChanged(int color);

        void onColorConfirmed(int color);

        void onColorAdded(int color);
    }

    /**
     * Collects options before the dialog exists. Every flag defaults to shown except preview, and
     * cancelable defaults to true.
     */
    public static class ColorPickerBuilder {
        private final Context context;
        private final int initialColor;
        private boolean showAlpha = true;
        private boolean showHex = true;
        private boolean showPreview;
        private boolean cancelable = true;
        private ColorPickerListener listener;

        public ColorPickerBuilder(Context context, int initialColor) {
            this.context = context;
            this.initialColor = initialColor;
        }

        public ColorPickerBuilder setShowAlpha(boolean showAlpha) {
            this.showAlpha = showAlpha;
            return this;
        }

        public ColorPickerBuilder setShowHex(boolean showHex) {
            this.showHex = showHex;
            return this;
        }

        public ColorPickerBuilder setShowPreview(boolean showPreview) {
            this.showPreview = showPreview;
            return this;
        }

        public ColorPickerBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ColorPickerBuilder setListener(ColorPickerListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Cancelable is applied to the created dialog here. The other options are read later, in
         * the constructor and in onCreate.
         */
        public ColorPicker build() {
            ColorPicker picker = new ColorPicker(context, this);
            picker.setCancelable(cancelable);
            return picker;
        }
    }

    public ColorPickerView colorPickerView;
    public View titleBar;
    public View okLayout;

    /**
     * Kept whole so that onCreate can read the visibility flags and every callback can reach the
     * listener, which may be null.
     */
    private final ColorPickerBuilder options;
    /**
     * Reported on cancel, so the caller can restore the colour it had before picking.
     */
    private final int initialColor;
    private int color;
    /**
     * Read only in onCreate, so setCancelEnabled must run before the dialog is first shown to
     * affect the cancel button.
     */
    private boolean cancelEnabled = true;
    /**
     * Set by the first finish call, so OK and cancel can never both report.
     */
    private boolean finished;
    private SeekBar alphaBar;
    private TextView tvHex;
    private View preview;

    ColorPicker(Context context, ColorPickerBuilder options) {
        super(context, R.style.Dialog);
        this.options = options;
        this.initialColor = options.initialColor;
        // With alpha hidden there is no control for it, so the alpha byte is forced to 0xFF. For
        // example, 0x00336699 becomes 0xFF336699.
        this.color = options.showAlpha ? initialColor : (initialColor | 0xFF000000);
    }

    /** Whether the cancel button is offered. */
    public void setCancelEnabled(boolean enabled) {
        cancelEnabled = enabled;
    }

    /** Whether a touch outside the dialog cancels it. */
    public void setOutsideTouchEnabled(boolean enabled) {
        setCanceledOnTouchOutside(enabled);
    }

    /** The colour picked so far, alpha included. */
    public int getColor() {
        return color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_color_picker);
        Context context = getContext();
        // dp rounds half up: 12 dp at density 2.0 gives 24.5, which truncates to 24 px.
        int pad = dp(12);
        // The first child of the content view, from dialog_color_picker, must be a FrameLayout or
        // the cast fails. The box is centred in it at 300 dp wide.
        FrameLayout root = (FrameLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(pad, pad, pad, pad);
        root.addView(box, new FrameLayout.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView title = text(context.getString(R.string.Color));
        titleBar = title;
        box.addView(title);

        colorPickerView = new ColorPickerView(context);
        // The panel holds only hue, saturation and value, so alpha stays in color alone.
        colorPickerView.setColor(color);
        // The panel reports an opaque colour, so only its low 24 bits are taken and the alpha
        // already chosen is kept. Every move is reported, not just the final lift.
        colorPickerView.setOnColorChangeListener((rgb, done) -> setPicked((color & 0xFF000000) | (rgb & 0xFFFFFF), true));
        box.addView(colorPickerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(240)));

        alphaBar = new SeekBar(context);
        alphaBar.setMax(255);
        // The seek position maps directly to the alpha byte, 0 to 255.
        alphaBar.setProgress(Color.alpha(color));
        alphaBar.setVisibility(options.showAlpha ? View.VISIBLE : View.GONE);
        alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress changes that do not come from the user are ignored, so they never
                // report a colour.
                if (fromUser) {
                    // Progress replaces the top byte: progress 128 with color 0xFF336699 gives
                    // 0x80336699.
                    setPicked((progress << 24) | (color & 0xFFFFFF), true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        box.addView(alphaBar);

        LinearLayout valueRow = new LinearLayout(context);
        valueRow.setGravity(Gravity.CENTER_VERTICAL);
        preview = new View(context);
        preview.setVisibility(options.showPreview ? View.VISIBLE : View.GONE);
        valueRow.addView(preview, new LinearLayout.LayoutParams(dp(32), dp(32)));
        tvHex = text("");
        tvHex.setVisibility(options.showHex ? View.VISIBLE : View.GONE);
        tvHex.setOnClickListener(v -> openHexInput());
        valueRow.addView(tvHex, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        box.addView(valueRow);

        LinearLayout buttons = new LinearLayout(context);
        TextView btnCancel = text(context.getString(R.string.cancel));
        btnCancel.setOnClickListener(v -> cancel());
        // INVISIBLE rather than GONE keeps the button's weighted slot, so OK stays in the right
        // half.
        btnCancel.setVisibility(cancelEnabled ? View.VISIBLE : View.INVISIBLE);
        TextView btnOk = text(context.getString(R.string.ok));
        btnOk.setOnClickListener(v -> confirm());
        buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(btnOk, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        okLayout = buttons;
        box.addView(buttons);

        // Back, a touch outside and the cancel button all go through cancel, which fires this
        // listener. The dismiss after OK does not.
        setOnCancelListener(d -> finish(false));
        // Fills the hex text and swatch with the starting colour.
        showValue();
    }

    private void setPicked(int newColor, boolean notify) {
        color = newColor;
        showValue();
        if (notify && options.listener != null) {
            options.listener.onColorChanged(color);
        }
    }

    private void showValue() {
        // These views exist only after onCreate, hence the null checks.
        if (tvHex != null) {
            // Only the RGB part is shown, as six upper-case digits. For example, 0x80336699 shows
            // #336699.
            tvHex.setText(String.format(Locale.US, "#%06X", color & 0xFFFFFF));
        }
        if (preview != null) {
            preview.setBackgroundColor(color);
        }
    }

    private void openHexInput() {
        // The keypad starts from the current RGB, without the leading '#'.
        ColorPickerHexInputDialog hexDialog = new ColorPickerHexInputDialog(getContext(), String.format(Locale.US, "%06X", color & 0xFFFFFF));
        hexDialog.listener = new ColorPickerHexInputDialog.HexInputListener() {
            @Override
            public void onCancel() {
                hexDialog.dismiss();
            }

            @Override
            public void onConfirm(String hex) {
                hexDialog.dismiss();
                // The '#' is added back so that parseColor reads the six digits as an opaque
                // colour.
                int rgb = Color.parseColor("#" + hex);
                // The panel moves to the typed colour, then setPicked keeps the existing alpha, as
                // the panel's own callback does.
                colorPickerView.setColor(rgb);
                setPicked((color & 0xFF000000) | (rgb & 0xFFFFFF), true);
            }
        };
        hexDialog.show();
    }

    /**
     * dismiss does not fire the cancel listener, so here finish reports OK exactly once before the
     * dialog closes.
     */
    void confirm() {
        finish(true);
        dismiss();
    }

    private void finish(boolean ok) {
        if (finished) {
            return;
        }
        finished = true;
        // The flag is already set when there is no listener, so later calls stay silent too.
        if (options.listener == null) {
            return;
        }
        // OK reports onColorAdded and then onColorConfirmed, both with the picked colour. Cancel
        // reports only onColorConfirmed, with initialColor.
        if (ok) {
            options.listener.onColorAdded(color);
            options.listener.onColorConfirmed(color);
        } else {
            options.listener.onColorConfirmed(initialColor);
        }
    }

    /**
     * Builds the centred black labels used for the title, the hex value and both buttons, each
     * with 8 dp padding.
     */
    private TextView text(CharSequence s) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        int pad = dp(8);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private int dp(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
