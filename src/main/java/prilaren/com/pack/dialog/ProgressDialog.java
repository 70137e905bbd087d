/*
 * Shows download progress in views that ButterKnife binds from dialog_progress: a circle, a
 * percentage, a message and a cancel button. setProgress clamps and stores the value, and draws it
 * only once the views are bound; onCreate draws whatever was stored. Cancel calls the listener and
 * leaves closing to it, or closes the dialog when no listener is set.
 */
package prilaren.com.pack.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.CircleProgressView;

/**
 * Download progress: a circle and a percentage for a progress from 0 to 1, a message, and a
 * cancel button. Cancel calls the cancel listener, or with none just closes the dialog.
 */
public class ProgressDialog extends SafeDialog {

    public interface OnCancelListener {
        void onCancel();
    }

    @BindView(R.id.circleProgressView)
    CircleProgressView circleProgressView;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.tvSize)
    TextView tvSize;

    private final String tips;
    private float progress;
    private OnCancelListener cancelListener;

    public ProgressDialog(Context context, String tips) {
        super(context, R.style.Dialog);
        this.tips = tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        // Binds the fields from the layout just set; before this call they are null.
        ButterKnife.bind(this);
        setCancelable(false);
        tvTips.setText(tips);
        // The size line is always hidden.
        tvSize.setVisibility(View.GONE);
        showProgress();
    }

    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /** Progress from 0 to 1. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        // tvProgress is bound together with circleProgressView, so non-null means both exist.
        if (tvProgress != null) {
            showProgress();
        }
    }

    private void showProgress() {
        circleProgressView.setProgress(progress);
        // Truncated: 0.999 shows "99%".
        tvProgress.setText((int) (progress * 100) + "%");
    }

    @OnClick(R.id.btnCancel)
    void clickCancel() {
        if (cancelListener != null) {
            cancelListener.onCancel();
        } else {
            dismiss();
        }
    }
}
