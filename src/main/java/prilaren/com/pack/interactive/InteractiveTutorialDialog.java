/*
 * Shows a two-page tutorial inside a horizontal scroll view, where each page pairs a large picture
 * with a row of thumbnails and a moving border highlight. showStep switches pages for the back,
 * next and cancel buttons and for swipe gestures, and records the page in step. Pictures are
 * decoded through ThreadUtil. On the main thread an autoplay loop then cross-fades the current
 * page's picture to its next thumbnail once a second. Thumbnail taps pause it for 1.5 seconds, and
 * lastChangeTime acts as a token that stops older loops. Ok and cancel pass results to listeners
 * or dismiss, and dismiss stops autoplay and recycles the bitmaps.
 */
package prilaren.com.pack.interactive;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.dialog.SafeDialog;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.ScreenUtil;

public class InteractiveTutorialDialog extends SafeDialog {

    private static final String TAG = "InteractiveTutorialDial";

    /**
     * Receives 1 from cancel on the second page, or the current step (0 or 1) from ok.
     */
    public interface OnResultListener{
        void onResult(int res);
    }

    @BindView(R.id.imageView1)
    ImageView imageView1;

    @BindView(R.id.imageView2)
    ImageView imageView2;

    @BindView(R.id.btnNext)
    ImageView btnNext;

    @BindView(R.id.btnBack)
    ImageView btnBack;


    @BindView(R.id.tvTips)
    TextView tvTips;

    @BindView(R.id.btnOk)
    TextView btnOk;

    @BindView(R.id.btnCancel)
    TextView btnCancel;

    @BindView(R.id.borderView1)
    View borderView1;

    @BindView(R.id.borderView2)
    View borderView2;

    @BindView(R.id.scrollView)
    HorizontalScrollView scrollView;

    /**
     * Texts from the constructor; initViews hides the matching view when a text is null or empty.
     */
    private String tips;
    private String okText, cancelText;

    private OnResultListener cancelCallback;
    private OnResultListener confirmCallback;

    /**
     * Current page, 0 for the first and 1 for the second; it also picks which strip the autoplay
     * advances.
     */
    private int step = 0;
    /**
     * Page width in pixels; the second page is reached by scrolling to twice this, 600dp.
     */
    private final int pageWidth = ScreenUtil.dpToPx(300);

    /**
     * Scroll offset recorded on ACTION_DOWN and compared on ACTION_UP to decide the swipe
     * direction.
     */
    private int touchStartX;

    /**
     * Both start at the last picture of their strip (index 3 of four, index 1 of two), matching
     * the drawables shown when loading finishes.
     */
    private int thumbIndex1 = 3;
    private int thumbIndex2 = 1;
    private boolean autoPlaying = false;
    /**
     * Token of the newest autoplay chain; scheduleAutoPlay only continues while its argument still
     * equals this value.
     */
    private long lastChangeTime = System.currentTimeMillis();

    /**
     * Bitmaps are kept so releaseBitmaps can recycle them; the drawables wrap the same bitmaps and
     * feed the cross-fades.
     */
    private List<Bitmap> bitmaps1 = new ArrayList<>();
    private List<Bitmap> bitmaps2 = new ArrayList<>();
    private List<Drawable> drawables1 = new ArrayList<>();
    private List<Drawable> drawables2 = new ArrayList<>();

    public InteractiveTutorialDialog(Context context, String tips, String okButtonText, String cancelButtonText) {
        super(context, R.style.CommonDialog);
        this.tips = tips;
        this.okText = okButtonText;
        this.cancelText = cancelButtonText;
    }

    /**
     * Does nothing once the views are unbound. Step 0 scrolls to x 0 and shows next; any other
     * value scrolls to 2 × pageWidth and shows back. The cancel label and tips text set here
     * replace the texts initViews applied, but the visibility chosen there is kept.
     */
    private void showStep(int step){
        if (scrollView == null){
            return;
        }
        if (step == 0){
            scrollView.postDelayed(() -> scrollView.smoothScrollTo(0,0), 16);
            btnNext.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.INVISIBLE);
            btnCancel.setText(R.string.Skip);
            tvTips.setText(R.string.interactive_tutorial_tips);
        }else {
            scrollView.postDelayed(() -> scrollView.smoothScrollTo(pageWidth * 2,0), 16);
            btnNext.setVisibility(View.INVISIBLE);
            btnBack.setVisibility(View.VISIBLE);
            btnCancel.setText(R.string.Close);
            tvTips.setText(R.string.interactive_tutorial_tips2);
        }

        this.step = step;
    }

    /**
     * Cross-fades the page's picture from lastIndex to index and slides that page's border to the
     * thumbnail under index. On page 0 the border x is 33 + 60 × index dp, so index 2 gives 153dp.
     * On page 1 it is 78 + 90 × index dp, so index 1 gives 168dp. An index outside the switch
     * keeps the first slot's position.
     */
    private void changePicture(int page, int index, int lastIndex){
        if (borderView1 == null || borderView2 == null){
            return;
        }

        Log.e(TAG, "changePicture: " + lastIndex + "|" + index);

        if (page == 0){
            float newX = ScreenUtil.dpToPx(33);
            ValueAnimator animator;
            switch (index){
                case 0:
                    newX = ScreenUtil.dpToPx(33);
                    break;
                case 1:
                    newX = ScreenUtil.dpToPx(33 + 60);
                    break;
                case 2:
                    newX = ScreenUtil.dpToPx(33 + 60 * 2);
                    break;
                case 3:
                    newX = ScreenUtil.dpToPx(33 + 60 * 3);
                    break;
            }

            // An empty drawable list after a failed load, or an out-of-range index, throws here;
            // the error is logged and the border still moves.
            try {
                Drawable[] drawables = new Drawable[]{
                        drawables1.get(lastIndex),
                        drawables1.get(index)
                };
                TransitionDrawable drawable = new TransitionDrawable(drawables);
                imageView1.setImageDrawable(drawable);
                drawable.startTransition(500); // 切换时间
            }catch (Throwable thr){
                Log.e(TAG, "changePicture: ", thr);
            }

            // The animation starts from the border's current x, so a call made mid-animation
            // continues from wherever the border is.
            animator = ValueAnimator.ofFloat(borderView1.getX(), newX);
            animator.setDuration(500L);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // The views may already be unbound by the time an animation frame runs.
                    if (borderView1 != null){
                        borderView1.setX(value);
                    }
                }
            });

            animator.start();
        }else {
            float newX = ScreenUtil.dpToPx(33 + 45);
            ValueAnimator animator;
            switch (index){
                case 0:
                    newX = ScreenUtil.dpToPx(33 + 45);
                    break;
                case 1:
                    newX = ScreenUtil.dpToPx(33 + 45 + 90);
                    break;
            }

            try {
                Drawable[] drawables = new Drawable[]{
                        drawables2.get(lastIndex),
                        drawables2.get(index)
                };
                TransitionDrawable drawable = new TransitionDrawable(drawables);
                imageView2.setImageDrawable(drawable);
                drawable.startTransition(800);
            }catch (Throwable thr){
                Log.e(TAG, "changePicture: ", thr);
            }

            animator = ValueAnimator.ofFloat(borderView2.getX(), newX);
            animator.setDuration(500L);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    if (borderView2 != null){
                        borderView2.setX(value);
                    }
                }
            });

            animator.start();
        }

    }

    /**
     * Synchronized with releaseBitmaps, so recycling cannot interleave with an autoplay tick. A
     * call proceeds only while time is still the newest token, the views are bound and autoplay is
     * on. Each tick advances the current page's index, wrapping 3 to 0 on the first page and 1 to
     * 0 on the second. It then reposts itself a second later with the same token.
     */
    private synchronized void scheduleAutoPlay(long time){
        if (lastChangeTime != time){
            return;
        }

        if (scrollView == null){
            return;
        }

        if (!autoPlaying){
            return;
        }

        if (step == 0){
            int lastIndex = thumbIndex1;
            thumbIndex1 = (++thumbIndex1) % 4;
            changePicture(step, thumbIndex1, lastIndex);
        }else {
            int lastIndex = thumbIndex2;
            thumbIndex2 = (++thumbIndex2) % 2;
            changePicture(step, thumbIndex2, lastIndex);
        }

        if (autoPlaying){
            scrollView.postDelayed(() -> {
                scheduleAutoPlay(time);
            }, 1000);
        }
    }

    /**
     * Decoding goes through ThreadUtil.execute. The UI part always follows via runOnMainThread,
     * even when decoding failed.
     */
    private void loadPictures(){
      ThreadUtil.execute(() -> {
        try {
            // all pictures are decoded first, so the lists stay empty if any of them fails
            Bitmap deerlet1 = BitmapUtil.decodeStream("interactive/pop_spread/interactive_deerlet_1.webp");
            Bitmap deerlet2 = BitmapUtil.decodeStream("interactive/pop_spread/interactive_deerlet_2.webp");
            Bitmap deerlet3 = BitmapUtil.decodeStream("interactive/pop_spread/interactive_deerlet_3.webp");
            Bitmap deerlet4 = BitmapUtil.decodeStream("interactive/pop_spread/interactive_deerlet_4.webp");
            Bitmap art1 = BitmapUtil.decodeStream("interactive/pop_spread/interactive_art_1.webp");
            Bitmap art2 = BitmapUtil.decodeStream("interactive/pop_spread/interactive_art_2.webp");
            BitmapDrawable deerletDrawable1 = new BitmapDrawable(getContext().getResources(), deerlet1);
            BitmapDrawable deerletDrawable2 = new BitmapDrawable(getContext().getResources(), deerlet2);
            BitmapDrawable deerletDrawable3 = new BitmapDrawable(getContext().getResources(), deerlet3);
            BitmapDrawable deerletDrawable4 = new BitmapDrawable(getContext().getResources(), deerlet4);
            BitmapDrawable artDrawable1 = new BitmapDrawable(getContext().getResources(), art1);
            BitmapDrawable artDrawable2 = new BitmapDrawable(getContext().getResources(), art2);
            bitmaps1.add(deerlet1);
            bitmaps1.add(deerlet2);
            bitmaps1.add(deerlet3);
            bitmaps1.add(deerlet4);
            bitmaps2.add(art1);
            bitmaps2.add(art2);
            drawables1.add(deerletDrawable1);
            drawables1.add(deerletDrawable2);
            drawables1.add(deerletDrawable3);
            drawables1.add(deerletDrawable4);
            drawables2.add(artDrawable1);
            drawables2.add(artDrawable2);
        }catch (Throwable ignore){}
        ThreadUtil.runOnMainThread(() -> {
            if (drawables1 == null){
                return;
            }

            // Shows picture 3 of the first strip and picture 1 of the second, matching the initial
            // thumb indexes; with empty lists the exception is ignored and the images stay
            // unchanged.
            try {
                Drawable drawable = drawables1.get(3);
                Drawable drawable2 = drawables2.get(1);

                imageView1.setImageDrawable(drawable);
                imageView2.setImageDrawable(drawable2);
            }catch (Exception ignore){

            }

            showStep(0);
            autoPlaying = true;
            // Set to 2 because the immediate first tick below advances it to 3, the picture just
            // shown, and moves the border there.
            thumbIndex1 = 2;
            // A fresh token makes any earlier chain stop at its next tick.
            scheduleAutoPlay(lastChangeTime = System.currentTimeMillis());
        });
      });
    }

    /**
     * Uses the bound views, so it must run after ButterKnife.bind in onCreate.
     */
    private void initViews(){

        if (tips == null || tips.length() == 0){
            tvTips.setVisibility(View.GONE);
        }else {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(tips);
        }

        if (okText == null || okText.length() == 0){
            btnOk.setVisibility(View.GONE);
        }else {
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setText(okText);
        }

        if (cancelText == null || cancelText.length() == 0){
            btnCancel.setVisibility(View.GONE);
        }else {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(cancelText);
        }

        // On release, a drag to the right past 50dp goes to page 1, and a shorter one snaps back
        // to page 0. A drag to the left past 50dp goes to page 0, and a shorter one stays on page
        // 1. For example, pressing at scroll x 600dp on page 1 and releasing at 520dp gives diff
        // −80dp, so page 0 shows.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP){
                    int diff = scrollView.getScrollX() - touchStartX;
                    Log.e(TAG, "onTouch: " + diff );

                        if (diff > 0 || (diff == 0 && step == 0)){
                            if (diff > ScreenUtil.dpToPx(50)){
                                showStep(1);
                            }else {
                                showStep(0);
                            }
                        }else {

                            if (Math.abs(diff) > ScreenUtil.dpToPx(50)){
                                showStep(0);
                            }else {
                                showStep(1);
                            }
                        }

                }else if (event.getActionMasked() == MotionEvent.ACTION_DOWN){
                    touchStartX = scrollView.getScrollX();
                }
                // Returning false leaves the event to the scroll view, so it still scrolls under
                // the finger.
                return false;
            }
        });
    }

    @OnClick(R.id.btnBack)
    void clickBack(){
        showStep(0);
    }

    @OnClick(R.id.btnNext)
    void clickNext(){
        showStep(1);
    }

    @OnClick(R.id.btnCancel)
    void clickCancel(){

        // On the first page this button reads Skip and only moves to the second page; there it
        // ends the tutorial.
        if (step == 0){
            showStep(1);
        }else {
            autoPlaying = false;
            if (cancelCallback != null){
                // With a callback set, the dialog is not dismissed here; the callback decides what
                // happens.
                cancelCallback.onResult(1);
            }else {
                dismiss();
            }
        }
    }

    @OnClick(R.id.btnOk)
    void clickOk(){
        autoPlaying = false;
        if (confirmCallback != null){
            // Passes the current page, so the listener learns which page the user confirmed on.
            confirmCallback.onResult(step);
        }else {
            dismiss();
        }
    }

    @OnClick({R.id.thumbView11, R.id.thumbView12, R.id.thumbView13, R.id.thumbView14})
    void clickThumb1(View view) {
        // The thumbnail's tag must be a decimal string holding its index, 0 to 3 here; anything
        // else throws NumberFormatException.
        int target = Integer.parseInt(view.getTag().toString());
        int lastIndex = thumbIndex1;
        thumbIndex1 = target;

        changePicture(0, thumbIndex1, lastIndex);

        // Pauses autoplay and takes a new token. After 1.5 s autoplay resumes with that token,
        // unless a later tap has replaced it, in which case the later tap's resume continues the
        // loop.
        autoPlaying = false;
        long lastTime = lastChangeTime = System.currentTimeMillis();
        ThreadUtil.runOnMainThreadDelayed(() -> {
            autoPlaying = true;
            scheduleAutoPlay(lastTime);
        }, 1500L);
    }

    /**
     * Same as clickThumb1 for the second strip, whose tags are 0 or 1.
     */
    @OnClick({R.id.thumbView21, R.id.thumbView22})
    void clickThumb2(View view){
        int target = Integer.parseInt(view.getTag().toString());
        int lastIndex = thumbIndex2;
        thumbIndex2 = target;

        changePicture(1, thumbIndex2, lastIndex);

        autoPlaying = false;
        long lastTime = lastChangeTime = System.currentTimeMillis();
        ThreadUtil.runOnMainThreadDelayed(() -> {
            autoPlaying = true;
            scheduleAutoPlay(lastTime);
        }, 1500L);
    }

    @Override
    public void dismiss() {
        // Autoplay is turned off before the bitmaps are recycled, so ticks already queued return
        // without animating.
        autoPlaying = false;

        releaseBitmaps();

        super.dismiss();
    }

    /**
     * Recycles each non-null bitmap that is not already recycled, so a second call changes
     * nothing. An error on one bitmap is logged and the rest are still recycled. The lists keep
     * their entries.
     */
    public synchronized void releaseBitmaps() {

        for (int i = 0; i < bitmaps1.size(); i++){
            try {
                Bitmap bitmap = bitmaps1.get(i);
                if(bitmap != null && !bitmap.isRecycled()){
                    bitmap.recycle();
                }
            }catch (Throwable thr){
                Log.e(TAG, "destroyResources: ", thr);
            }
        }

        for (int i = 0; i < bitmaps2.size(); i++){
            try {
                Bitmap bitmap = bitmaps2.get(i);
                if(bitmap != null && !bitmap.isRecycled()){
                    bitmap.recycle();
                }
            }catch (Throwable thr){
                Log.e(TAG, "destroyResources: ", thr);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before binding, and initViews and loadPictures rely on the bound
        // fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_interactive_tutorial);
        ButterKnife.bind(this);
        initViews();
        loadPictures();
    }

    /**
     * Optional; when unset, cancel on the second page only dismisses the dialog.
     */
    public void setCancelCallback(OnResultListener cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public void setConfirmCallback(OnResultListener confirmCallback) {
        this.confirmCallback = confirmCallback;
    }
}
