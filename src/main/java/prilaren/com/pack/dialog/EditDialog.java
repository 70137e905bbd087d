/*
 * Shows a one-line text input with a title and cancel and confirm buttons. Each setter stores its
 * value in a field and also applies it to the view once onCreate has built it, so values set
 * before show appear when the views exist. Confirm passes the current text to the callback and
 * leaves closing to it; cancel closes directly.
 */
package prilaren.com.pack.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cerdillac.phototool.R;
import prilaren.com.pack.callback.ResultCallback;

/**
 * Asks for one line of text (a project's name): title, input with hint, cancel and confirm.
 * Confirm hands the text to the callback, which closes the dialog; cancel closes it.
 * The setters may be called before or after show.
 */
public class EditDialog extends SafeDialog {

    private TextView tvTitle;
    private EditText etInput;
    private TextView btnCancel;
    private TextView btnConfirm;

    /**
     * Defaults used when a setter is never called; the button labels come from string resources in
     * the constructor.
     */
    private String titleText = "";
    private String hintText = "";
    private String inputText = "";
    private String cancelText;
    private String confirmText;
    private ResultCallback<String> callback;

    public EditDialog(Context context) {
        super(context, R.style.Dialog);
        cancelText = context.getString(R.string.cancel);
        confirmText = context.getString(R.string.Confirm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        LinearLayout box = DialogContent.column(this);
        tvTitle = DialogContent.text(box, titleText);
        etInput = new EditText(getContext());
        etInput.setSingleLine(true);
        box.addView(etInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout row = DialogContent.row(box);
        btnCancel = DialogContent.rowButton(row, cancelText, v -> dismiss());
        // The dialog stays open here; with no callback set, confirm does nothing.
        btnConfirm = DialogContent.rowButton(row, confirmText, v -> {
            if (callback != null) {
                callback.onResult(etInput.getText().toString());
            }
        });
        // Applied after the views exist, from values that any setter stored earlier.
        etInput.setHint(hintText);
        etInput.setText(inputText);
        // Puts the cursor after the last character, so typing extends the text.
        etInput.setSelection(etInput.getText().length());
    }

    public void setTitleText(String text) {
        titleText = text;
        if (tvTitle != null) {
            tvTitle.setText(text);
        }
    }

    public void setHintText(String text) {
        hintText = text;
        if (etInput != null) {
            etInput.setHint(text);
        }
    }

    public void setInputText(String text) {
        // Null becomes an empty string, because its length is needed for the selection below.
        inputText = text == null ? "" : text;
        if (etInput != null) {
            etInput.setText(inputText);
            etInput.setSelection(inputText.length());
        }
    }

    public void setCancelText(String text) {
        cancelText = text;
        if (btnCancel != null) {
            btnCancel.setText(text);
        }
    }

    public void setConfirmText(String text) {
        confirmText = text;
        if (btnConfirm != null) {
            btnConfirm.setText(text);
        }
    }

    public void setCallback(ResultCallback<String> callback) {
        this.callback = callback;
    }
}
