/*
 * Plays a Lottie transition in a non-cancelable dialog and reports its end to an optional
 * listener. With a listener, the dialog stays open after the animation and the listener is
 * responsible for closing it; without one, it dismisses itself. In both cases the animation view
 * is hidden half a second after the end.
 */
package prilaren.com.pack.dialog.freelimit;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.cerdillac.phototool.R;

import prilaren.com.pack.dialog.SafeDialog;

/**
 * 限免弹窗的过渡gif动画
 */
public class FreeLimitGifDialog extends SafeDialog {

    @BindView(R.id.animation_view)
    LottieAnimationView animation_view;

    /**
     * Must be set before the animation ends to take effect for that run.
     */
    private OnFinishListener finishListener;

    public FreeLimitGifDialog(Context context) {
        super(context, R.style.CommonDialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Only registers the end handler; starting playback is left to the view as configured by the
     * layout.
     */
    private void startAnimation(){
        LottieAnimationView animationView = this.animation_view;
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(finishListener != null){
                    // This branch leaves the dialog open, so the caller has to dismiss it.
                    finishListener.onFinished();
                }else{
                    dismiss();
                }

                // 延时0.5s回收view的位置
                animation_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(animation_view != null){
                            animation_view.setVisibility(View.GONE);
                        }
                    }
                }, 500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_free_limit_gif);
        // Bind must come before startAnimation, which reads animation_view.
        ButterKnife.bind(this);

        startAnimation();
    }

    public void setFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public interface OnFinishListener{
        void onFinished();
    }
}
