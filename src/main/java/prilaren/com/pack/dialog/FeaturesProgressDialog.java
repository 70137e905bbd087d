/*
 * Shows a message, a horizontal bar and a percentage for a task's progress, plus an optional
 * cancel line. setProgress may be called before or after show. The value is clamped to 0..1 and
 * stored, then drawn once the bar exists; onCreate draws whatever was stored.
 */
package prilaren.com.pack.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cerdillac.phototool.R;

/**
 * Progress of a feature's download or apply: a message, a bar and a percentage for a progress
 * from 0 to 1, and, when made cancelable, a cancel button that calls the cancel callback (or with
 * none closes the dialog).
 */
public class FeaturesProgressDialog extends SafeDialog {

    public interface CancelCallback {
        void onCancel();
    }

    private final String tips;
    private final boolean showCancel;
    private CancelCallback cancelCallback;
    private float progress;
    ProgressBar progressBar;
    TextView tvProgress;

    public FeaturesProgressDialog(Context context, String tips, boolean showCancel) {
        super(context, R.style.Dialog);
        this.tips = tips;
        this.showCancel = showCancel;
    }

    public void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    /** Progress from 0 to 1. */
    public void setProgress(float progress) {
        // Clamped so the bar and text stay in range: 1.5 becomes 1 (100%) and -0.2 becomes 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        // Before onCreate there are no views; the stored value is drawn there instead.
        if (progressBar != null) {
            showProgress();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_features_progress);
        setCancelable(false);
        LinearLayout box = DialogContent.column(this);
        DialogContent.text(box, tips);
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        box.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvProgress = DialogContent.text(box, "");
        TextView btnCancel = DialogContent.button(box, getContext().getString(R.string.cancel), v -> clickCancel());
        // GONE rather than INVISIBLE, so a non-cancelable dialog has no empty gap.
        btnCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        // Must follow creation of both progressBar and tvProgress, which showProgress writes.
        showProgress();
    }

    private void showProgress() {
        // Truncated, not rounded: 0.456 gives 45 on the bar (max 100) and "45%".
        int percent = (int) (progress * 100);
        progressBar.setProgress(percent);
        tvProgress.setText(percent + "%");
    }

    void clickCancel() {
        if (cancelCallback != null) {
            cancelCallback.onCancel();
        } else {
            dismiss();
        }
    }
}
