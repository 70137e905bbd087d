/*
 * Shows a four-answer survey dialog with a close button. It logs an analytics event for closing
 * and for each answer, but not on creation. Picking an answer marks that button selected and
 * disables all four, so only one answer counts. The answer is the button's tag parsed as an
 * integer and is passed to AnswerListener. startFadeOut fades the content container out over one
 * second and then dismisses.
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

public class SurveyDialog2 extends SafeDialog {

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

    @BindView(R.id.btn4)
    TextView btn4;

    @BindView(R.id.tvTips)
    GothicBoldTextView tvTips;

    private AnswerListener answerListener;
    private AnswerListener cancelListener;

    public SurveyDialog2(Context context) {
        super(context,R.style.DialogHasPadding);
    }

    @OnClick(R.id.btnCancel)
    void clickCancel() {
        EventLogger.logEvent("调查问卷2_B_关闭");
        
        // -1 marks a cancel. With a cancel listener set, the dialog stays open for that listener
        // to close; without one, it dismisses here.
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
                // The float from the ofFloat animator, between 1 and 0, is parsed back from its
                // string form and applied as the container's alpha.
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
                // This runs after a natural end and also after a cancel, so the dialog closes
                // either way.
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
        setContentView(R.layout.dialog_survey2);
        // Binding must finish before any click or fade, because both read the bound fields.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn1:
                btn1.setSelected(true);
                EventLogger.logEvent("调查问卷2_B_A");
                break;
            case R.id.btn2:
                btn2.setSelected(true);
                EventLogger.logEvent("调查问卷2_B_B");
                break;
            case R.id.btn3:
                btn3.setSelected(true);
                EventLogger.logEvent("调查问卷2_B_C");
                break;
            case R.id.btn4:
                btn4.setSelected(true);
                EventLogger.logEvent("调查问卷2_B_D");
                break;
        }
        // All four are disabled after any choice, so a second tap cannot send another answer.
        btn1.setEnabled(false);
        btn2.setEnabled(false);
        btn3.setEnabled(false);
        btn4.setEnabled(false);
        if (answerListener != null) {
            // The tag on btn1 to btn4 must hold an integer string. A missing or non-numeric tag
            // throws here.
            answerListener.onAnswer(Integer.parseInt(view.getTag().toString()));
        }
    }

    public interface AnswerListener {
        void onAnswer(int answer);
    }
}
