/*
 * Shows a survey dialog with three answer buttons and a close button. It logs an analytics event
 * on creation, on closing and on each answer. Picking an answer marks that button selected and
 * disables all three, so only one answer is taken. The answer is the button's tag parsed as an
 * integer and is passed to AnswerListener. startFadeOut fades the content container from opaque to
 * transparent over one second and then dismisses.
 */
package prilaren.com.pack.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.view.GothicBoldTextView;

public class SurveyDialog extends SafeDialog {

    @BindView(R.id.container)
    ViewGroup container;

    @BindView(R.id.btnCancel)
    ImageView btnCancel;

    @BindView(R.id.btn1)
    TextView btn1;

    @BindView(R.id.btn2)
    TextView btn2;

    @BindView(R.id.btn3)
    TextView btn3;

    @BindView(R.id.tvTips)
    GothicBoldTextView tvTips;

    private AnswerListener answerListener;
    private AnswerListener cancelListener;

    public SurveyDialog(Context context) {
        super(context,R.style.DialogHasPadding);
    }

    @OnClick(R.id.btnCancel)
    void clickCancel() {
        EventLogger.logEvent("调查问卷2_弹窗_关闭");

        // -1 marks a cancel. When a cancel listener exists, the dialog stays open and closing it
        // is left to that listener.
        if (cancelListener != null) {
            cancelListener.onAnswer(-1);
        } else {
            dismiss();
        }
    }

    /**
     * Fades the content out over one second, then dismisses the dialog.
     */
    public void startFadeOut() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is read back through its string form. It is a float between 1
                // and 0 because the animator was built with ofFloat.
                float v = Float.parseFloat(animation.getAnimatedValue().toString());
                Log.e("Alpha", "onAnimationUpdate: "+v );
                if(container!=null) container.setAlpha(v);
            }
        });
        valueAnimator.setDuration(1000L);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after a cancel, so a cancelled fade still
                // dismisses the dialog.
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    public void setAnswerListener(AnswerListener listener) {
        this.answerListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_survey);
        ButterKnife.bind(this);

        // The view event is logged once per onCreate, which happens when the dialog is first
        // shown.
        EventLogger.logEvent("调查问卷2_弹窗");
    }

    @OnClick({R.id.btn1, R.id.btn2, R.id.btn3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn1:
                btn1.setSelected(true);
                EventLogger.logEvent("调查问卷2_A");
                break;
            case R.id.btn2:
                btn2.setSelected(true);
                EventLogger.logEvent("调查问卷2_B");
                break;
            case R.id.btn3:
                btn3.setSelected(true);
                EventLogger.logEvent("调查问卷2_C");
                break;
        }
        // Disabling all three after any choice blocks a second answer.
        btn1.setEnabled(false);
        btn2.setEnabled(false);
        btn3.setEnabled(false);
        if (answerListener != null) {
            // Each answer button's tag must parse as an integer, or parseInt throws.
            answerListener.onAnswer(Integer.parseInt(view.getTag().toString()));
        }
    }

    public interface AnswerListener {
        void onAnswer(int answer);
    }
}
