/*
 * Animates views. collapse, animateHeight and expand all go through createHeightAnimator, which
 * builds an int ValueAnimator, attaches the given listeners and starts it at once; each update
 * writes the current value into the view's layout height. blink, bounce and shake are standalone
 * effects on a single view.
 */
package prilaren.com.pack.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimUtil {
    /**
     * Animates the height from start to height, then hides the view with GONE when the animation
     * ends, so its space is released after the last frame.
     */
    public static void collapse(final View view, int start, int height) {
        createHeightAnimator(start, height, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                // Assigning the params back is what requests a new layout; changing the height
                // field alone would not re-measure the view.
                view.setLayoutParams(layoutParams);
            }
        }, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs the same height animation and passes the caller's listener for start and end events; a
     * null listener is skipped.
     */
    public static void animateHeight(View view, int start, int height, AnimatorListenerAdapter listener) {
        createHeightAnimator(start, height, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        }, listener);
    }

    public static void expand(final View view, int start, int end) {
        // Made visible before the animator starts, so the growing heights show from the first
        // frame.
        view.setVisibility(View.VISIBLE);
        createHeightAnimator(start, end, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        }, null);
    }

    /**
     * No duration is set, so ValueAnimator's default applies. The returned animator is already
     * running.
     */
    public static Animator createHeightAnimator(int start, int end, ValueAnimator.AnimatorUpdateListener updateListener, AnimatorListenerAdapter listenerAdapter) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        if (updateListener != null) {
            animator.addUpdateListener(updateListener);
        }
        if (listenerAdapter != null) {
            animator.addListener(listenerAdapter);
        }
        animator.start();
        return animator;
    }

    public static void blink(View v) {
        if (v == null){
            return;
        }
        // Fades between full and 30% opacity over 300 ms and reverses on each repeat. With
        // INFINITE repeats it keeps running until the view's animation is cleared.
        Animation horizontalAnimation = new AlphaAnimation(1, 0.3f);
        horizontalAnimation.setDuration(300);
        horizontalAnimation.setInterpolator(new LinearInterpolator());
        horizontalAnimation.setRepeatCount(Animation.INFINITE);
        horizontalAnimation.setRepeatMode(Animation.REVERSE);
        v.startAnimation(horizontalAnimation);
    }

    public static void bounce(View v, long duration, int repeatCount){
        if (v == null){
            return;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "translationY", 0, 50);
        objectAnimator.setDuration(duration);
        objectAnimator.start();
        objectAnimator.setRepeatCount(repeatCount);
        // CycleInterpolator(3) maps progress to a sine of three cycles, so the 0 to 50 range
        // becomes a swing between -50 and +50 pixels three times per duration, ending back at 0.
        CycleInterpolator cycleInterpolator = new CycleInterpolator(3);
        objectAnimator.setInterpolator(cycleInterpolator);
    }


    public static void shake(View v) {
        if (v == null){
            return;
        }
        // Shifts the view by up to 5 px right and down. One sine cycle takes it out to +5, across
        // to -5 and back to 0 within 300 ms.
        Animation animation = new TranslateAnimation(0, 5, 0, 5);
        animation.setDuration(300);
        animation.setInterpolator(new CycleInterpolator(1));
        v.startAnimation(animation);
    }
}
