/*
 * Shows a free-text survey dialog. onCreate inflates dialog_survey4, binds the views and keeps the
 * submit button disabled while the edit field is empty. Submitting starts a one-second fade-out
 * that ends in dismissal, then shows a thank-you toast and logs two events. The second event's
 * name carries at most the first 40 characters of the typed text. The close button logs an event,
 * then passes -1 to resultListener if one is present or dismisses the dialog directly.
 */
package prilaren.com.pack.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.view.GothicBoldTextView;

public class SurveyDialog4 extends SafeDialog {

    @BindView(R.id.btnCancel)
    ImageView btnCancel;
    @BindView(R.id.container)
    ViewGroup container;
    @BindView(R.id.tvEdit)
    EditText tvEdit;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    @BindView(R.id.tvTips)
    GothicBoldTextView tvTips;

    /**
     * Consulted only by clickCancel, which passes it -1 when it is non-null.
     */
    private ResultListener resultListener;

    public SurveyDialog4(Context context){
        super(context, R.style.DialogHasPadding);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_survey4);
        ButterKnife.bind(this);

        // Submit starts disabled; the watcher below enables it once the field has text.
        tvSubmit.setEnabled(false);
        tvEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the length of the whole field rather than the changed range, so deleting
                // the last remaining character gives length 0 and disables submit again.
                if (tvEdit.getText().toString().length() == 0){
                    tvSubmit.setEnabled(false);
                }else{
                    tvSubmit.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.btnCancel)
    void clickCancel(){
        EventLogger.logEvent("调查问卷2_C_关闭");
        // With a listener present, closing is left to the listener; without one, the dialog
        // dismisses itself.
        if (null != resultListener){
            resultListener.onResult(-1);
        }else{
            dismiss();
        }
    }

    public void fadeOutAndDismiss(){
        // Fades the container from alpha 1 to 0 over 1000 ms and dismisses the dialog when the
        // animation ends.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1,0);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                String str = animation.getAnimatedValue().toString();
                float alpha = Float.parseFloat(str);
                Log.e("Alpha", "onAnimationUpdate: " + alpha );
                // container is null before binding or after the bindings are cleared, so those
                // frames are skipped.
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

    public void setResultListener(ResultListener resultListener) {
    }

    @OnClick(R.id.tvSubmit)
    public void onViewClicked(View view) {
        // Returns early for any view other than the submit button.
        if (view.getId() != R.id.tvSubmit) {
            return;
        }
        // The fade runs asynchronously, so the toast and both log calls below execute immediately
        // while the dialog is still fading.
        fadeOutAndDismiss();

        ToastUtil.showCustomResource(R.string.Thank_you_for_your_patience);

        EventLogger.logEvent("调查问卷2_C_提交");

        String str = tvEdit.getText().toString();
        // Caps the answer at 40 characters before appending it to the event name, so a
        // 55-character answer logs only its first 40.
        if (str.length() > 40){
            str = str.substring(0,40);
        }
        EventLogger.logEvent("调查问卷2_C_" + str);
    }

    /**
     * Outcome callback; the only value passed in this class is -1, from the close button.
     */
    public interface ResultListener{
        void onResult(int result);
    }
}
