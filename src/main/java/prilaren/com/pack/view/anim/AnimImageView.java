/*
 * Image view that plays a view animation loaded from an anim resource and can drive a Lottie view
 * alongside it. The resource id comes from attribute index 0 or from setAnimResourceId, and each
 * of these posts startAnim. startAnim loads the animation the first time; for an AnimationSet with
 * a nonzero repeat count, it reruns the set itself on each end, counting down remainingRepeats,
 * where -1 means forever. stopAnim zeroes the count so no rerun follows, cancels both animations
 * and hides the Lottie view.
 */
package prilaren.com.pack.view.anim;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;

import prilaren.com.pack.Styleables;

public class AnimImageView extends AppCompatImageView {
    private int animResourceId;
    private Animation animation;
    private LottieAnimationView animationView;
    /**
     * Reruns left for an AnimationSet: -1 repeats without end, and 0 stops after the current run.
     */
    private int remainingRepeats;

    public AnimImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.AnimImageView,
                defStyleAttr, 0);
        animResourceId = a.getResourceId(0, 0);
        a.recycle();

        if (animResourceId != 0)
            setAnimResourceId(animResourceId);
    }

    public void startAnim(){
        // The animation is loaded only once, so the listener is set up a single time. Repeat state
        // is reset on every start.
        if(animation==null && animResourceId != 0){
            animation = AnimationUtils.loadAnimation(getContext(), animResourceId);
            int repeatCount = animation.getRepeatCount();
            remainingRepeats = repeatCount;
            // Other animation types and a zero repeat count get no listener, so they run by their
            // own settings.
            if(animation instanceof AnimationSet && repeatCount != 0){
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if(remainingRepeats == -1) {
                            AnimImageView.super.startAnimation(animation);
                            if(animationView!=null){
                                animationView.playAnimation();
                            }
                        } else if(remainingRepeats - 1 >= 0){
                            AnimImageView.super.startAnimation(animation);
                            if(animationView!=null){
                                animationView.playAnimation();
                            }
                            remainingRepeats--;
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
        if(animation!=null){
            // Reset here, after any listener set-up, so every restart gets the full repeat count
            // again.
            remainingRepeats = animation.getRepeatCount();
            super.startAnimation(animation);
            if(animationView!=null){
                animationView.playAnimation();
                animationView.setVisibility(VISIBLE);
            }

        }
    }

    public void stopAnim(){
        // Zeroed first, so the end callback that cancel can trigger does not start a rerun.
        remainingRepeats = 0;
        if(animation!=null){
            animation.cancel();
        }
        if(animationView!=null){
            animationView.cancelAnimation();
            animationView.setVisibility(INVISIBLE);
        }

        super.clearAnimation();
    }

    public void setAnimResourceId(int animResourceId) {
        // A different id drops the cached animation so startAnim loads the new one; the same id
        // reuses it.
        if (this.animResourceId != animResourceId)
            animation = null;
        this.animResourceId = animResourceId;
        // Posted, so the start runs after the constructor or the current call has returned.
        post(new Runnable() {
            @Override
            public void run() {
                startAnim();
            }
        });
    }

    public void setAnimationView(LottieAnimationView animationView) {
        this.animationView = animationView;
    }
}
