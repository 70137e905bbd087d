/*
 * Keeps width and height as the current size. Each edit of either field reparses both; when both
 * are positive and differ from the stored pair, it stores them and reports the change. Both
 * buttons run finish, which closes the dialog and reports the stored pair with the cancel flag.
 */
package prilaren.com.pack.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cerdillac.phototool.R;

/**
 * Asks for a canvas width and height in pixels. Each valid edit (both numbers above 0) goes to
 * onCustomSizeChanged; confirm and cancel end with onCustomSizeConfirmed and close the dialog,
 * with the last valid size (the initial one if no edit was valid).
 */
public class CustomSizeDialog extends SafeDialog {

    public interface CustomSizeListener {
        void onCustomSizeChanged(int width, int height);

        void onCustomSizeConfirmed(boolean canceled, int width, int height);
    }

    private int width;
    private int height;
    private final CustomSizeListener listener;
    EditText etWidth;
    EditText etHeight;

    public CustomSizeDialog(Context context, int width, int height, CustomSizeListener listener) {
        super(context, R.style.Dialog);
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_size);
        // Back and taps outside are ignored, so the dialog only ends through Cancel or Confirm.
        setCancelable(false);
        LinearLayout box = DialogContent.column(this);
        DialogContent.text(box, getContext().getString(R.string.Canvas_Size));
        LinearLayout inputs = DialogContent.row(box);
        etWidth = numberInput(inputs, width, R.string.dialog_width);
        etHeight = numberInput(inputs, height, R.string.dialog_height);
        LinearLayout row = DialogContent.row(box);
        DialogContent.rowButton(row, getContext().getString(R.string.cancel), v -> finish(true));
        DialogContent.rowButton(row, getContext().getString(R.string.Confirm), v -> finish(false));
    }

    private EditText numberInput(LinearLayout row, int value, int hintRes) {
        EditText et = new EditText(getContext());
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        // At most four digits, so values stay within 0..9999 and parseInt cannot overflow.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        et.setHint(hintRes);
        // Set before the watcher is attached, so the initial value is not reported as an edit.
        et.setText(String.valueOf(value));
        row.addView(et, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onSizeEdited();
            }
        });
        return et;
    }

    private void onSizeEdited() {
        // Both fields must exist before either can be read.
        if (etWidth == null || etHeight == null) {
            return;
        }
        int w = parse(etWidth);
        int h = parse(etHeight);
        // Every valid keystroke is reported, not just the final value: deleting the last digit of
        // 1080 reports 108. An empty or 0 field is skipped, and the stored size stays as it was.
        if (w > 0 && h > 0 && (w != width || h != height)) {
            width = w;
            height = h;
            if (listener != null) {
                listener.onCustomSizeChanged(width, height);
            }
        }
    }

    private static int parse(EditText et) {
        try {
            // Empty or non-numeric text yields 0, which onSizeEdited treats as invalid.
            return Integer.parseInt(et.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    void finish(boolean canceled) {
        // Closes first, so the listener runs with the dialog already dismissed.
        dismiss();
        if (listener != null) {
            listener.onCustomSizeConfirmed(canceled, width, height);
        }
    }
}
