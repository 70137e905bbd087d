/*
 * Builds its content in onCreate, then starts a ValueAnimator whose every update writes the value
 * to both the bar and the percent label. The animator is the only moving part and stops at
 * maxProgress. dismiss cancels it, so no update reaches the views of a closed dialog.
 */
package prilaren.com.pack.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cerdillac.phototool.R;

/**
 * Shown while an automatic cut-out runs, whose real progress is unknown: the bar climbs from 0 to
 * maxProgress percent over durationMillis, slowing as it goes, and waits there until the caller
 * dismisses the dialog. Cancel calls the cancel listener, or with none closes the dialog.
 */
public class AutoApplyingDialog extends SafeDialog {

    public interface CancelListener {
        void onCancel();
    }

    private final String tips;
    private final long durationMillis;
    private final long maxProgress;
    private CancelListener cancelListener;
    private ValueAnimator animator;
    TextView tvProgress;
    ProgressBar progressBar;

    public AutoApplyingDialog(Context context, String tips, long durationMillis, long maxProgress) {
        super(context, R.style.Dialog);
        this.tips = tips;
        this.durationMillis = durationMillis;
        // Clamped to 0..100, the bar's range: 150 becomes 100 and -5 becomes 0.
        this.maxProgress = Math.max(0, Math.min(100, maxProgress));
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auto_applying);
        // A stray tap outside cannot close the dialog and bypass the cancel listener.
        setCanceledOnTouchOutside(false);
        LinearLayout box = DialogContent.column(this);
        DialogContent.text(box, tips);
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // A max of 100 lets the animated percent be set directly as the progress.
        progressBar.setMax(100);
        box.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvProgress = DialogContent.text(box, "");
        DialogContent.button(box, getContext().getString(R.string.cancel), v -> clickCancel());

        // Shows 0% right away, before the first animator frame.
        showProgress(0);
        animator = ValueAnimator.ofInt(0, (int) maxProgress);
        // A negative duration is treated as 0, so the bar jumps straight to maxProgress.
        animator.setDuration(Math.max(0, durationMillis));
        // Decelerating, so most of the climb happens early and the bar then creeps toward
        // maxProgress.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> showProgress((Integer) a.getAnimatedValue()));
        animator.start();
    }

    private void showProgress(int percent) {
        progressBar.setProgress(percent);
        tvProgress.setText(percent + "%");
    }

    /**
     * When a listener is set, closing the dialog is left to it.
     */
    void clickCancel() {
        if (cancelListener != null) {
            cancelListener.onCancel();
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The animator is null when dismiss runs before onCreate.
        if (animator != null) {
            animator.cancel();
        }
        super.dismiss();
    }
}
