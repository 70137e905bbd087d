/*
 * Shows a spinner, a message, a hidden retry line and a cancel line while faces are detected.
 * tvTips and tvRetry are public and set only in onCreate. After the dialog is shown, the caller
 * can change the message, show retry and give it a listener.
 */
package prilaren.com.pack.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cerdillac.phototool.R;

/**
 * Shown while faces are detected: a spinner, a message (tvTips) the screen may change to an error,
 * a retry button (tvRetry, hidden until the screen shows it) and a cancel button that calls the
 * cancel callback, or with none closes the dialog.
 */
public class FaceDetectDialog extends SafeDialog {

    public interface CancelCallback {
        void onCancel();
    }

    public TextView tvTips;
    public TextView tvRetry;

    private final String tips;
    private CancelCallback cancelCallback;

    public FaceDetectDialog(Context context, String tips) {
        super(context, R.style.Dialog);
        this.tips = tips;
    }

    public void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_face_detect);
        // Back does not close it; only the cancel line does.
        setCancelable(false);
        LinearLayout box = DialogContent.column(this);
        box.addView(new ProgressBar(getContext()));
        tvTips = DialogContent.text(box, tips);
        tvRetry = DialogContent.button(box, getContext().getString(R.string.dialog_retry), null);
        // INVISIBLE keeps its space, so showing it later does not move the cancel line.
        tvRetry.setVisibility(View.INVISIBLE);
        DialogContent.button(box, getContext().getString(R.string.cancel), v -> clickCancel());
    }

    void clickCancel() {
        if (cancelCallback != null) {
            // The dialog stays open; the callback decides whether to close it.
            cancelCallback.onCancel();
        } else {
            dismiss();
        }
    }
}
