/*
 * Shows a two-option survey dialog. onCreate inflates dialog_survey3 and binds the views. Tapping
 * either option marks it selected, logs an event and disables both options. If a select listener
 * is set, it then receives the number stored in the tapped view's tag. The close button logs its
 * own event, then either hands -1 to cancelListener or, when none is set, dismisses the dialog.
 * fadeOutAndDismiss fades the container out over one second and dismisses the dialog when the
 * animation ends. The bound views are null until onCreate has run.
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

public class SurveyDialog3 extends SafeDialog {

    /**
     * Receives the chosen option's tag number, or -1 when the close button is handled by a cancel
     * listener.
     */
    public interface OptionSelectListener{
        void onOptionChosen(int option);
    }

    @BindView(R.id.btn1)
    TextView btn1;
    @BindView(R.id.btn2)
    TextView btn2;
    @BindView(R.id.btnCancel)
    ImageView btnCancel;
    @BindView(R.id.container)
    ViewGroup container;
    @BindView(R.id.tvTips)
    GothicBoldTextView tvTips;

    private OptionSelectListener selectListener;
    private OptionSelectListener cancelListener;

    public SurveyDialog3(Context context){
        super(context, R.style.DialogHasPadding);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_survey3);
        // Must come after setContentView, because binding looks the views up in the layout just
        // inflated and throws if any is missing.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btnCancel)
    void clickCancel(){
        EventLogger.logEvent("调查问卷2_B_C_关闭");
        // When a cancel listener is present, closing is left to it; only without one does the
        // dialog dismiss itself.
        if (null != cancelListener){
            cancelListener.onOptionChosen(-1);
        }else{
            dismiss();
        }
    }

    public void fadeOutAndDismiss(){
        // Animates alpha from 1 to 0 over 1000 ms; with the default interpolator the value is 0.5
        // at the 500 ms midpoint.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1,0);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                String str = animation.getAnimatedValue().toString();
                float alpha = Float.parseFloat(str);
                Log.e("Alpha", "onAnimationUpdate: " + alpha );
                // container is null before binding or after the bindings are cleared; this check
                // skips the alpha update in those cases.
                if (null != container){
                    container.setAlpha(alpha);
                }
            }
        });
        alphaAnimator.setDuration(1000);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Dismissal waits until the animation ends, by which point the container has faded
                // to alpha 0.
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaAnimator.start();
    }

    public void setSelectListener(OptionSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @OnClick(value = {R.id.btn1,R.id.btn2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn1:
                btn1.setSelected(true);
                EventLogger.logEvent("调查问卷2_B_C_A");
                break;
            case R.id.btn2:
                btn2.setSelected(true);
                EventLogger.logEvent("调查问卷2_B_C_B");
                break;
        }

        // Both options are disabled after any tap, so only one answer can be given in this dialog.
        btn1.setEnabled(false);
        btn2.setEnabled(false);

        if (null != selectListener){
            // The option number comes from the tapped view's tag, so a tag of "2" produces
            // onOptionChosen(2). A null tag makes toString throw, and a non-numeric tag makes
            // parseInt throw.
            String str = view.getTag().toString();
            selectListener.onOptionChosen(Integer.parseInt(str));
        }
    }
}
