package prilaren.com.pack.view.clippathlayout.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame whose pages swap with a clip-path reveal. transitionIn(page) shows the page on top,
 * growing from the adapter's start point until it covers the frame. transitionOut(page, hide)
 * shrinks the page on top back to that point, uncovering the given page; with hide the shrunk
 * page ends GONE. Each returns its animator, not yet started.
 */
public class TransitionFrameLayout extends FrameLayout {

    private static final long DURATION = 400L;

    private TransitionAdapter adapter;
    private View clippedChild;
    private float fraction = 1f;

    public TransitionFrameLayout(Context context) {
        super(context);
    }

    public TransitionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TransitionAdapter adapter) {
        this.adapter = adapter;
    }

    public Animator transitionIn(View page) {
        page.setVisibility(View.VISIBLE);
        page.bringToFront();
        return reveal(page, 0f, 1f, false);
    }

    public Animator transitionOut(View page, boolean hideCurrent) {
        View current = getChildAt(getChildCount() - 1);
        page.setVisibility(View.VISIBLE);
        if (current == page) {
            return reveal(page, 1f, 1f, false);
        }
        return reveal(current, 1f, 0f, hideCurrent);
    }

    private Animator reveal(View child, float from, float to, boolean hideAtEnd) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> {
            clippedChild = child;
            fraction = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                clippedChild = child;
                fraction = from;
                invalidate();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (hideAtEnd || to == 1f) {
                    clippedChild = null;
                    fraction = 1f;
                } else {
                    clippedChild = child;
                    fraction = to;
                }
                if (hideAtEnd) {
                    child.setVisibility(View.GONE);
                }
                invalidate();
            }
        });
        return animator;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child != clippedChild || adapter == null) {
            return super.drawChild(canvas, child, drawingTime);
        }
        canvas.save();
        canvas.clipPath(adapter.getClipPath(getWidth(), getHeight(), fraction));
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return result;
    }
}
