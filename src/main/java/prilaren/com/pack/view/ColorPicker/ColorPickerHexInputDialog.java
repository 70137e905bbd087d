/*
 * Shows a bottom-anchored dialog with a hex keypad for typing a six-digit RGB color code, keeping
 * the typed digits in hexValue. Every key press goes through onViewClicked, which edits hexValue
 * and calls refreshHex to redraw the "#"-prefixed text. Once exactly six digits are present,
 * refreshHex also fills the preview panel with that color. Done with six digits hands the string,
 * without "#", to the listener's onConfirm; Done with fewer digits, or Cancel, calls onCancel and
 * dismisses.
 */
package prilaren.com.pack.view.ColorPicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.cerdillac.phototool.R;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.dialog.SafeDialog;
import prilaren.com.pack.view.GothicTextView;

public class ColorPickerHexInputDialog extends SafeDialog {
    /**
     * Outcome callbacks; every call site checks listener for null first, so leaving it unset is
     * allowed.
     */
    public interface HexInputListener {
        void onCancel();
        void onConfirm(String hex);
    }

    @BindView(R.id.new_color_panel)
    View newColorPanel;
    @BindView(R.id.preview_layout)
    LinearLayout previewLayout;
    @BindView(R.id.et_hex)
    TextView etHex;
    @BindView(R.id.hex_layout)
    LinearLayout hexLayout;
    @BindView(R.id.tvDelete)
    TextView tvDelete;
    @BindView(R.id.tvA)
    GothicTextView tvA;
    @BindView(R.id.tvB)
    GothicTextView tvB;
    @BindView(R.id.tvC)
    GothicTextView tvC;
    @BindView(R.id.tvD)
    GothicTextView tvD;
    @BindView(R.id.tvE)
    GothicTextView tvE;
    @BindView(R.id.tvF)
    GothicTextView tvF;
    @BindView(R.id.tv1)
    GothicTextView tv1;
    @BindView(R.id.tv2)
    GothicTextView tv2;
    @BindView(R.id.tv3)
    GothicTextView tv3;
    @BindView(R.id.tv4)
    GothicTextView tv4;
    @BindView(R.id.tv5)
    GothicTextView tv5;
    @BindView(R.id.tv6)
    GothicTextView tv6;
    @BindView(R.id.tv7)
    GothicTextView tv7;
    @BindView(R.id.tv8)
    GothicTextView tv8;
    @BindView(R.id.tv9)
    GothicTextView tv9;
    @BindView(R.id.tvCancel)
    GothicTextView tvCancel;
    @BindView(R.id.tv0)
    GothicTextView tv0;
    @BindView(R.id.tvDone)
    GothicTextView tvDone;

    /**
     * Assigned by the caller after construction and read only when Cancel or Done is pressed.
     */
    public HexInputListener listener;

    /**
     * Typed digits without the leading "#", zero to six characters long; digit keys stop appending
     * at six.
     */
    private String hexValue;

    /**
     * hexValue must be non-null because its length is read directly; any length other than six
     * becomes white, for example "fff" turns into "ffffff".
     */
    public ColorPickerHexInputDialog(Context context, String hexValue) {
        super(context, R.style.CommonDialog);

        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.bottom_anim_style);
        }

        this.hexValue = hexValue;
        if (hexValue.length() != 6) {
            this.hexValue = "ffffff";
        }
        initDialog();
    }

    private void initDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_color_hex_input, null);
        this.setContentView(view);

        // Binding must follow setContentView because it finds the views in the content just set,
        // and refreshHex then needs the bound etHex and newColorPanel.
        ButterKnife.bind(this);

        refreshHex();
    }

    private void refreshHex() {
        etHex.setText("#" + hexValue);
        // Below six characters only the text changes and the panel keeps its last color, e.g.
        // "ff00" shows "#ff00" over the previous swatch; six characters must be hex digits, since
        // Color.parseColor throws IllegalArgumentException otherwise.
        if (hexValue.length() == 6) {
            newColorPanel.setBackgroundColor(Color.parseColor("#" + hexValue));
        }
    }

    @OnLongClick(R.id.tvDelete)
    public boolean onDeleteLongClick () {
        hexValue = "";
        refreshHex();
        // Returning true consumes the long press, so no ordinary click follows to delete again.
        return true;
    }

    @OnClick({R.id.tvDelete, R.id.tvA, R.id.tvB, R.id.tvC, R.id.tvD, R.id.tvE, R.id.tvF, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv9, R.id.tvCancel, R.id.tv0, R.id.tvDone})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tvCancel) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
            return;
        } else if (view.getId() == R.id.tvDelete) {
            // Without this check substring would get an end index of -1 and throw on an empty
            // value.
            if (hexValue.length() == 0) {
                return;
            }
            hexValue = hexValue.substring(0, hexValue.length() - 1);
            refreshHex();
        } else if (view.getId() == R.id.tvDone) {
            // Both events are logged on every Done press, whatever the digit count.
            EventLogger.logEvent("字体", "颜色", "键入色号");
            EventLogger.logEvent("文字", "颜色", "色值");

            if (hexValue.length() != 6) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            } else {
                // This path does not call dismiss itself, unlike both cancel paths.
                if (listener != null) {
                    listener.onConfirm(hexValue);
                }
            }
            return;
        }

        // Delete also reaches this point and appends an empty suffix
        if (hexValue.length() == 6) {
            return;
        }

        // Only the sixteen digit keys set s, always in upper case, so a starting "ffffff" trimmed
        // to "ffff" plus "A" gives "ffffA"; parseColor accepts mixed case.
        String s = "";
        switch (view.getId()) {
            case R.id.tv0:
                s = "0";
                break;
            case R.id.tv1:
                s = "1";
                break;
            case R.id.tv2:
                s = "2";
                break;
            case R.id.tv3:
                s = "3";
                break;
            case R.id.tv4:
                s = "4";
                break;
            case R.id.tv5:
                s = "5";
                break;
            case R.id.tv6:
                s = "6";
                break;
            case R.id.tv7:
                s = "7";
                break;
            case R.id.tv8:
                s = "8";
                break;
            case R.id.tv9:
                s = "9";
                break;

            case R.id.tvA:
                s = "A";
                break;
            case R.id.tvB:
                s = "B";
                break;
            case R.id.tvC:
                s = "C";
                break;
            case R.id.tvD:
                s = "D";
                break;
            case R.id.tvE:
                s = "E";
                break;
            case R.id.tvF:
                s = "F";
                break;
        }
        hexValue = hexValue + s;
        refreshHex();
    }
}
