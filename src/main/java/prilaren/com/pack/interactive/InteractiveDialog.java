/*
 * Runs one step of an in-app interactive tutorial as a full-screen dialog that cannot be
 * cancelled. The host calls selectLayout with a step, a sub-step and an alternative flag; that
 * picks a layout resource and texts from the Interactive's step list, and setStep and refreshViews
 * then replace the dialog's content and rebind every view field. After each layout change the host
 * adjusts the new views through the setters, such as margins, guide visibility and the next-button
 * state, and learns of button taps through the Callback fields. A before/after CompareLayout
 * survives layout swaps and is released on dismiss. playFinishAnim ends the tutorial and marks it
 * finished.
 */
package prilaren.com.pack.interactive;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.airbnb.lottie.LottieAnimationView;
import com.cerdillac.phototool.R;

import com.bumptech.glide.Glide;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.dialog.SafeDialog;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.view.CompareLayout;
import prilaren.com.pack.view.OkStickersLayoutGrand;
import prilaren.com.pack.view.anim.AnimImageView;

public class InteractiveDialog extends SafeDialog {

    /**
     * Context passed to the constructor, kept for Glide image loads and for building the finish
     * Lottie view.
     */
    private Context context2;

    /**
     * Tutorial definition: supplies the id that selects the layout table, the step list, the asset
     * and template directories, and the finished flag.
     */
    private Interactive interactive;


    /**
     * Becomes true only after onCreate has built the first content; until then setStep only stores
     * values, and onCreate's refreshViews applies them.
     */
    private boolean created;
    private int layoutRes;
    /**
     * Texts for the current step, pushed into tvStepName, tvStepTips and tvHint by refreshViews; a
     * null leaves that view with the text from its layout.
     */
    private String stepName;
    private String stepTips;
    private String stepHint;
    /**
     * Zero-based indices set by selectLayout; stepIndex indexes interactive.getSteps() and is
     * shown one-based in the step labels and in logged events.
     */
    private int stepIndex;
    private int subStepIndex;
    /**
     * Set when the tutorial runs in alternative mode; refreshViews then hides both compare views,
     * some steps pick other layouts or alternative texts, and logged events get an extra suffix.
     */
    private boolean alternative;

    /**
     * Gate checked first in onClick; while false every click is ignored.
     */
    private boolean clickable = true;

    @BindView(R.id.btnCancel)
    @Nullable
    View btnCancel;

    @BindView(R.id.ivStepFinish)
    @Nullable
    ImageView ivStepFinish;
    @BindView(R.id.tvDoNext)
    @Nullable
    View tvDoNext;
    @BindView(R.id.tvGoBack)
    @Nullable
    View tvGoBack;
    @BindView(R.id.btnGuide)
    @Nullable
    View btnGuide;
    @BindView(R.id.buttonsLayoutGrand)
    @Nullable
    OkStickersLayoutGrand buttonsLayoutGrand;
    @BindView(R.id.okStickersLayoutGrand)
    @Nullable
    public OkStickersLayoutGrand okStickersLayoutGrand;
    @BindView(R.id.ivGesture)
    @Nullable
    AnimImageView ivGesture;
    @BindView(R.id.animationViewGuide)
    @Nullable
    LottieAnimationView animationViewGuide;
    @BindView(R.id.ivShowCompare)
    @Nullable
    ImageView ivShowCompare;

    @BindView(R.id.tabCompareLayout)
    @Nullable
    LinearLayout tabCompareLayout;
    /**
     * Built once inside the compare tab and then moved into each new layout's tab by refreshViews,
     * so its loaded images survive step changes; set back to null in dismiss after release.
     */
    private CompareLayout compareLayout;

    @BindView(R.id.ivHint)
    @Nullable
    View ivHint;
    @BindView(R.id.tvHint)
    @Nullable
    TextView tvHint;
    @Nullable
    @BindView(R.id.tvStepNum)
    TextView tvStepNum;
    @Nullable
    @BindView(R.id.tvStepName)
    TextView tvStepName;
    @Nullable
    @BindView(R.id.tvStepTips)
    TextView tvStepTips;


    /**
     * The dialog cannot be closed by the back key or by a touch outside, so the only way out is
     * the cancel button, which reports to onCancel, or dismiss after the finish animation.
     */
    public InteractiveDialog(Context context, Interactive interactive) {
        super(context, R.style.CommonDialog);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.context2 = context;
        this.interactive = interactive;
    }


    // A value of -2 leaves the corresponding layout parameter unchanged.
    private void setViewMargins(View view, int marginLeft, int marginTop, int marginRight, int marginBottom, int width, int height) {
        // The cast below requires the view's parent to be a RelativeLayout. Because
        // ViewGroup.LayoutParams.WRAP_CONTENT is also -2, a width or height of WRAP_CONTENT passed
        // here is treated as no change.
        if (view == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (marginLeft != -2) {
            layoutParams.leftMargin = marginLeft;
        }
        if (marginTop != -2) {
            layoutParams.topMargin = marginTop;
        }
        if (marginRight != -2) {
            layoutParams.rightMargin = marginRight;
        }
        if (marginBottom != -2) {
            layoutParams.bottomMargin = marginBottom;
        }
        if (width != -2) {
            layoutParams.width = width;
        }
        if (height != -2) {
            layoutParams.height = height;
        }
        // Setting the params again makes the view request a new layout pass, so the edited margins
        // take effect.
        view.setLayoutParams(layoutParams);
    }

    /**
     * Stores the layout and texts for a step; once the dialog is created it rebuilds the content
     * at once, otherwise onCreate does so later from these fields.
     */
    private void setStep(int layoutRes, @Nullable String stepName, @Nullable String stepTips, @Nullable String stepHint) {
        this.layoutRes = layoutRes;
        this.stepName = stepName;
        this.stepTips = stepTips;
        this.stepHint = stepHint;
        if (created) {
            showLayout(layoutRes);
        }

    }


    /**
     * Rebuilds the whole dialog from layoutRes and the step fields; every step change runs through
     * here, so any state set on the old views (listeners, margins, visibility) is lost and the
     * host must set it again.
     */
    private void refreshViews() {
        setContentView(layoutRes);
        // setContentView inflates a fresh view tree, so binding again is needed for the fields to
        // point at the new views; ids missing from this layout leave their fields null.
        ButterKnife.bind(this);

        if (tvStepNum != null) {
            if (interactive != null && interactive.getSteps() != null) {
                // Shows the one-based position against the step count, e.g. stepIndex 1 of three
                // steps gives 2/3.
                tvStepNum.setText((stepIndex + 1) + "/" + interactive.getSteps().size());
            }
        }
        if (tvStepName != null) {
            // Prefixes the name with the one-based step number, e.g. stepIndex 0 gives 1. before
            // the name.
            if (stepName != null) {
                tvStepName.setText((stepIndex + 1) + "." + stepName);
            }
        }
        // For tutorial 4 the first step's labels are fixed to step 1 of 3, replacing the count
        // taken from the step list; its later sub-steps get their own fixed labels in
        // selectLayout.
        if (this.interactive.id == 4) {

            if (stepIndex == 0) {
                switch (stepIndex) {
                    case 0:
                        tvStepName.setText("1." + stepName);
                        tvStepNum.setText("1/3");
                        break;
                }

            }


        }


        if (tvStepTips != null) {
            if (stepTips != null) {
                tvStepTips.setText(stepTips);
            }
        }

        if (tvHint != null) {
            if (stepHint != null) {
                tvHint.setText(stepHint);
            }
        }

        // The finish icon follows the enabled state that the new layout gives the next button,
        // until setNextState changes both.
        if (tvDoNext != null && ivStepFinish != null) {
            ivStepFinish.setVisibility(tvDoNext.isEnabled() ? View.VISIBLE : View.INVISIBLE);
        }

        // Links the gesture view to the Lottie guide view of the same layout, so guide playback
        // uses the views just inflated.
        if (ivGesture != null && animationViewGuide != null) {
            ivGesture.setAnimationView(animationViewGuide);
        }

        if (ivShowCompare != null && interactive != null) {
            if (alternative) {
                ivShowCompare.setVisibility(View.GONE);
            } else {
                ivShowCompare.setVisibility(View.VISIBLE);

                // Tutorials 8 and 9 load a different preview file name from the asset directory;
                // all others load the same fixed file name.
                if (interactive.id == 8 || interactive.id == 9) {
                    Glide.with(context2).load(interactive.getFileAssetsDir() + "display.jpg").into(ivShowCompare);
                } else {
                    Glide.with(context2).load(interactive.getFileAssetsDir() + "效果.jpg").into(ivShowCompare);
                }
            }
        }

        if (tabCompareLayout != null) {
            if (alternative) {
                tabCompareLayout.setVisibility(View.GONE);
            } else {
                tabCompareLayout.setVisibility(View.VISIBLE);

                // A view can have only one parent, so the existing compare view is detached from
                // the tab of the previous layout before it is added to the new tab; addView would
                // throw otherwise.
                if (compareLayout != null) {
                    if (compareLayout.getParent() != null) {
                        ((ViewGroup) compareLayout.getParent()).removeView(compareLayout);
                    }
                    tabCompareLayout.addView(compareLayout);
                } else {

                    // Posted so it runs after the tab has been laid out and getWidth and getHeight
                    // return real sizes; only the first time through builds the compare view.
                    tabCompareLayout.post(() -> {
                        // width / height ratio of the tutorial's sample image
                        float aspect = 1f;
                        if (interactive.id == 2) {
                            aspect = 0.786f;
                        } else if (interactive.id == 5) {
                            aspect = 0.6659292f;
                        } else if (interactive.id == 6) {
                            aspect = 1.4992679f;
                        } else if (interactive.id == 7) {
                            aspect = 0.6665f;
                        }

                        int width;
                        int height;
                        // Fits the sample's aspect into the tab. With a 1000 x 800 tab (ratio
                        // 1.25) and tutorial 6 (1.499), the sample is wider, so width is 1000 and
                        // height is (int)(1000 / 1.4992679) = 666; for tutorial 2 (0.786) height
                        // is 800 and width is (int)(800 * 0.786) = 628.
                        if (aspect >= tabCompareLayout.getWidth() / (float) tabCompareLayout.getHeight()) {
                            width = tabCompareLayout.getWidth();
                            height = (int) (tabCompareLayout.getWidth() / aspect);
                        } else {
                            height = tabCompareLayout.getHeight();
                            width = (int) (height * aspect);
                        }
                        // The compare view is inflated at the fitted size and added with that same
                        // size, so the bitmaps decoded below match its pixel box.
                        compareLayout = CompareLayout.inflate2(context2, R.layout.layout_compare_image_1,
                                width, height, 2);
                        tabCompareLayout.addView(compareLayout, width, height);

                        // Runs once the compare view reports ready; the images are only decoded
                        // and set then, and the fade starts after they are in place.
                        compareLayout.readyListener = () -> {


                            // Before image comes from the template directory, with tutorial 7
                            // using a different file name; the after image is always dst.jpg from
                            // the asset directory. Both are decoded to fit the fitted width and
                            // height.
                            String preBg = "pipixia0.jpg";
                            if (interactive.id == 7) {
                                preBg = "pipixia1.jpg";
                            }
                            Bitmap srcBmp = BitmapUtil.decodeFileFit(interactive.getFileTemplateDir() + preBg, width, height);
                            Bitmap dstBmp = BitmapUtil.decodeFileFit(interactive.getFileAssetsDir() + "dst.jpg", width, height);
                            compareLayout.setImages(srcBmp, dstBmp);

                            fadeCompare();
                        };
                    });
                }
            }
        }


    }

    /**
     * Sets layoutRes and rebuilds at once, without checking created; setStep uses it only after
     * onCreate.
     */
    private void showLayout(int layoutRes) {
        this.layoutRes = layoutRes;
        refreshViews();
    }

    /**
     * Sets the callback run when the reset button is tapped, after its event is logged.
     */
    public void setOnReset(Callback onReset) {
        this.onReset = onReset;
    }

    public void setOnUndo(Callback onUndo) {
        this.onUndo = onUndo;
    }

    /**
     * Installs the listener on the buttons layout currently bound; view2 is only checked for null.
     * Because refreshViews binds a new layout instance, this must be called again after each step
     * change.
     */
    public void setButtonsTouchListener(View view2, OkStickersLayoutGrand.UnConsumeTouchListener listener) {
        if (buttonsLayoutGrand == null || view2 == null) {
            return;
        }
        buttonsLayoutGrand.setUnConsumeDispatchTouchEvent(listener);
    }

    public void setOkStickersTouchListener(View view2, OkStickersLayoutGrand.UnConsumeTouchListener listener) {
        if (okStickersLayoutGrand == null || view2 == null) {
            return;
        }
        okStickersLayoutGrand.setUnConsumeDispatchTouchEvent(listener);
    }

    /**
     * Sets only the left and top margins and the size, leaving right and bottom margins as they
     * are by passing -2.
     */
    public void setOkStickersMargins(int marginLeft, int marginTop, int width, int height) {
        setOkStickersLayout(marginLeft, marginTop, -2, -2, width, height);
    }

    /**
     * Applies to the sticker layout bound now, so it must be repeated after each layout change.
     */
    public void setOkStickersLayout(int marginLeft, int marginTop, int marginRight, int marginBottom, int width, int height) {
        setViewMargins(okStickersLayoutGrand, marginLeft, marginTop, marginRight, marginBottom, width, height);
    }

    /**
     * Like setOkStickersMargins but for the guide button: right and bottom margins stay unchanged.
     */
    public void setBtnGuideMargins(int marginLeft, int marginTop, int width, int height) {
        setBtnGuideLayout(marginLeft, marginTop, -2, -2, width, height);
    }

    public void setBtnGuideLayout(int marginLeft, int marginTop, int marginRight, int marginBottom, int width, int height) {
        setViewMargins(btnGuide, marginLeft, marginTop, marginRight, marginBottom, width, height);
    }

    /**
     * Does nothing when the current layout has no gesture view.
     */
    public void setGestureAnimRes(int res) {
        if (ivGesture == null) {
            return;
        }
        ivGesture.setAnimResourceId(res);
    }

    /**
     * Shows or hides the guide button and the gesture animation together; hiding also stops the
     * animation so it does not keep running while gone.
     */
    public void setGuideVisible(boolean visible) {
        if (visible) {
            if (btnGuide != null) {
                btnGuide.setVisibility(View.VISIBLE);
            }
            if (ivGesture != null) {
                // The animation is started before the view is made visible, so it is already
                // running on first display.
                ivGesture.startAnim();
                ivGesture.setVisibility(View.VISIBLE);
            }
        } else {
            if (btnGuide != null) {
                btnGuide.setVisibility(View.GONE);
            }
            if (ivGesture != null) {
                ivGesture.stopAnim();
                ivGesture.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows or hides the hint icon and hint text as a pair; GONE removes them from the layout
     * rather than just hiding them.
     */
    public void setHintVisible(boolean visible) {
        if (visible) {
            if (ivHint != null) {
                ivHint.setVisibility(View.VISIBLE);
            }
            if (tvHint != null) {
                tvHint.setVisibility(View.VISIBLE);
            }
        } else {
            if (ivHint != null) {
                ivHint.setVisibility(View.GONE);
            }
            if (tvHint != null) {
                tvHint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called when the user completes or undoes the step's action. Enabling shakes the next button,
     * hides the guide and hint and shows the finish icon; disabling reverses all of that. Without
     * a next button in the layout nothing changes at all.
     */
    public void setNextState(boolean enabled) {
        if (tvDoNext == null) {
            return;
        }
        if (enabled) {
            // ObjectAnimator spaces the 27 values evenly over 1500 ms, about 58 ms apart, so the
            // button rests for roughly the first and last third and shakes up and down by 10 px in
            // between.
            ObjectAnimator doNextTrans = ObjectAnimator.ofFloat(tvDoNext, "translationY",
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 0, -10, 0, 10, 0, -10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
            doNextTrans.setDuration(1500);
            doNextTrans.start();
            tvDoNext.setEnabled(true);
            setGuideVisible(false);
            setHintVisible(false);
            if (ivStepFinish != null) {
                ivStepFinish.setVisibility(View.VISIBLE);
            }
        } else {
            // Disabling brings the guide and hint back, so the user is shown what to do again.
            tvDoNext.setEnabled(false);
            setGuideVisible(true);
            setHintVisible(true);
            if (ivStepFinish != null) {
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
                // when the step completes.
                ivStepFinish.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * No-argument action the host sets for each button and for finishing; a callback left null
     * makes that button do nothing.
     */
    public interface Callback {
        void call();
    }

    private Callback onCancel;
    private Callback onNext;
    private Callback onBack;
    private Callback onGuide;
    private Callback onReset;
    private Callback onUndo;
    private Callback onRedo;
    private Callback onFinish;
    /**
     * Lottie view created on the first playFinishAnim and kept, so later calls reuse it instead of
     * adding a second one to the root.
     */
    private LottieAnimationView finishAnim;

    /**
     * Called after the finish animation ends and the dialog is dismissed, in both the first-finish
     * and repeat cases.
     */
    public void setOnFinish(Callback onFinish) {
        this.onFinish = onFinish;
    }

    /**
     * Releases the compare view after the dialog is gone and clears the field, so a pending
     * fadeCompare sees null and a later refreshViews builds a new one.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (compareLayout != null) {
            compareLayout.release();
            compareLayout = null;
        }
    }

    /**
     * Waits one second on the main thread, then animates the compare view with the arguments 1f,
     * 0.5f and 1000.
     */
    public void fadeCompare() {
        ThreadUtil.runOnMainThreadDelayed(() -> {
            // The compare view may have been released by dismiss during the delay, so the task
            // quits when it is null.
            if (compareLayout == null) {
                return;
            }
            compareLayout.animateTo(1f, 0.5f, 1000);
        }, 1000);
    }

    /**
     * Plays the full-screen finish animation over root and, when it ends, dismisses the dialog and
     * reports completion. A call while it is still playing is ignored.
     */
    public void playFinishAnim(ViewGroup root) {
        if (finishAnim != null && finishAnim.isAnimating()) {
            return;
        }
        if (finishAnim == null) {
            // Loads the animation from the named asset and sizes it to root's current pixel size,
            // which replaces the MATCH_PARENT values given to the constructor; root must already
            // be laid out for these sizes to be non-zero.
            finishAnim = new LottieAnimationView(context2);
            finishAnim.setAnimation("lottie_finish_anim.json");
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.width = root.getWidth();
            params.height = root.getHeight();
            finishAnim.setLayoutParams(params);
            root.addView(finishAnim);
        } else {
            // Listeners from an earlier run are removed first, otherwise each replay would dismiss
            // and call onFinish once per listener added.
            finishAnim.removeAllAnimatorListeners();
        }
        finishAnim.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Dismissing first also releases the compare view before the host's onFinish runs.
                dismiss();
                // The finished flag is set on the Interactive and stored through the manager only
                // the first time; onFinish is called either way.
                if (!interactive.isFinished) {
                    interactive.isFinished = true;
                    InteractiveManager.getInstance().setFinished(interactive.id, true);
                    if (onFinish != null) {
                        onFinish.call();
                    }
                } else {
                    if (onFinish != null) {
                        onFinish.call();
                    }
                }
            }
        });
        finishAnim.playAnimation();
    }

    /**
     * Returns null until the posted setup in refreshViews has run and after dismiss.
     */
    public CompareLayout getCompareLayout() {
        return compareLayout;
    }

    public int getInteractiveId() {
        return interactive.id;
    }

    /**
     * Null when the current layout has no gesture view.
     */
    @Nullable
    public AnimImageView getGestureView() {
        return ivGesture;
    }

    public int getSubStepIndex() {
        return subStepIndex;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    /**
     * Chooses the layout and texts for a step of the current tutorial, keyed by interactive id,
     * then stepIndex, then subStepIndex. stepIndex must be a valid index into getSteps(), since
     * the step is fetched before any switch. A combination not listed only updates the stored
     * indices and keeps the previous layout.
     */
    public void selectLayout(int stepIndex, int subStepIndex, boolean alternative) {

        // These fields are stored before setStep because refreshViews reads stepIndex for the
        // labels and alternative for the compare views while rebuilding.
        this.stepIndex = stepIndex;
        this.subStepIndex = subStepIndex;
        this.alternative = alternative;

        Interactive.Step step = interactive.getSteps().get(stepIndex);
        switch (interactive.id) {

            // Tutorial 4 numbers its steps 1/3 to 3/3 by hand, since its step indices 0, 1, 2 and
            // 4 do not map one-to-one to displayed numbers.
            case 4:
                switch (stepIndex) {

                    case 0://裁剪
                        setStep(R.layout.dialog_interactive_crop_0, step.getLcName(), step.getLcMessage(), step.getLcHint1());
                        break;
                    case 1://裁剪
                        switch (subStepIndex) {
                            case 0:
                                setStep(R.layout.dialog_interactive_crop_1, step.getLcName(), step.getLcMessage(), null);
                                // These label writes follow setStep, so on a created dialog they
                                // replace the text refreshViews has just written from the step
                                // list.
                                tvStepNum.setText("2/3");
                                tvStepName.setText("2." + stepName);
                                break;
                            case 1:
                                setStep(R.layout.dialog_interactive_crop_2, step.getLcName(), step.getLcMessage(), null);
                                tvStepNum.setText("2/3");
                                tvStepName.setText("2." + stepName);
                                break;


                            case 2:
                                setStep(R.layout.dialog_interactive_crop_3, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 3:
                                setStep(R.layout.dialog_interactive_crop_4, step.getLcName(), step.getLcMessage(), step.getLcHint2());
                                break;

                            case 4:
                                setStep(R.layout.dialog_interactive_crop_14, step.getLcName(), step.getLcMessage(), null);
                                break;
                        }
                        break;
                    case 2://裁剪
                        switch (subStepIndex) {
                            case 0:
                                setStep(R.layout.dialog_interactive_crop_5, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 1:
                                setStep(R.layout.dialog_interactive_crop_6, step.getLcName(), step.getLcMessage(), step.getLcHint1());
                                break;
                            case 2:
                                setStep(R.layout.dialog_interactive_crop_7, step.getLcName(), step.getLcMessage(), step.getLcHint2());
                                break;
                            case 3:
                                setStep(R.layout.dialog_interactive_crop_8, step.getLcName(), step.getLcMessage(), null);
                                // The last sub-step of step index 2 is labelled as step 2 of 3,
                                // like step index 1.
                                tvStepNum.setText("2/3");
                                tvStepName.setText("2." + stepName);
                                break;
                        }
                        break;
                    case 4://裁剪
                        switch (subStepIndex) {
                            case 0:
                                setStep(R.layout.dialog_interactive_crop_9, step.getLcName(), step.getLcMessage(), null);
                                // Step index 4 is displayed as step 3 of 3 on its first and last
                                // sub-steps.
                                tvStepNum.setText("3/3");
                                tvStepName.setText("3." + stepName);
                                break;
                            case 1:
                                setStep(R.layout.dialog_interactive_crop_10, step.getLcName(), step.getLcMessage(), null);
                                break;

                            case 2:
                                setStep(R.layout.dialog_interactive_crop_11, step.getLcName(), step.getLcMessage(), step.getLcHint1());
                                break;

                            case 3:
                                setStep(R.layout.dialog_interactive_crop_12, step.getLcName(), step.getLcMessage(), step.getLcHint2());
                                break;

                            case 4:
                                setStep(R.layout.dialog_interactive_crop_13, step.getLcName(), step.getLcMessage(), step.getLcHint2());
                                tvStepNum.setText("3/3");
                                tvStepName.setText("3." + stepName);
                                break;
                        }
                        break;


                }
                break;

            // Tutorial 5 has only steps 0 and 1; its first sub-step of step 1 has a separate
            // layout and hint in alternative mode.
            case 5:
                switch (stepIndex) {
                    case 0://橡皮擦
                        setStep(R.layout.dialog_interactive_eraser_0, step.getLcName(), step.getLcMessage(), null);
                        break;
                    case 1://橡皮擦
                        switch (subStepIndex) {
                            case 0:
                                if (alternative) {
                                    setStep(R.layout.dialog_interactive_eraser_8, step.getLcName(), step.getLcMessage(), step.getLcAlternativeHint1());
                                } else {
                                    setStep(R.layout.dialog_interactive_eraser_1, step.getLcName(), step.getLcMessage(), step.getLcHint1());
                                }
                                break;
                            case 1:
                                setStep(R.layout.dialog_interactive_eraser_2, step.getLcName(), step.getLcMessage(), step.getLcHint2());
                                break;
                            case 2:
                                setStep(R.layout.dialog_interactive_eraser_3, step.getLcName(), step.getLcMessage(), step.getLcHint3());
                                break;
                            case 3:
                                setStep(R.layout.dialog_interactive_eraser_4, step.getLcName(), step.getLcMessage(), step.getLcHint4());
                                break;
                            case 4:
                                setStep(R.layout.dialog_interactive_eraser_5, step.getLcName(), step.getLcMessage(), step.getLcHint5());
                                break;
                            case 5:
                                setStep(R.layout.dialog_interactive_eraser_6, step.getLcName(), step.getLcMessage(), step.getLcHint6());
                                break;
                            case 6:
                                setStep(R.layout.dialog_interactive_eraser_7, step.getLcName(), step.getLcMessage(), null);
                                break;
                        }
                        break;
                }


                break;
            // Tutorial 7 follows the same shape: an intro step, then seven sub-steps with hints 1
            // to 6 on all but the last.
            case 7:
                switch (stepIndex) {
                    case 0://抠图
                        setStep(R.layout.dialog_interactive_cutout_0, step.getLcName(), step.getLcMessage(), null);
                        break;
                    case 1://抠图
                        switch (subStepIndex) {
                            case 0:
                                setStep(R.layout.dialog_interactive_cutout_1, step.getLcName(), step.getLcMessage(), step.getLcHint1());
                                break;
                            case 1:
                                setStep(R.layout.dialog_interactive_cutout_2, step.getLcName(), step.getLcMessage(), step.getLcHint2());
                                break;
                            case 2:
                                setStep(R.layout.dialog_interactive_cutout_3, step.getLcName(), step.getLcMessage(), step.getLcHint3());
                                break;
                            case 3:
                                setStep(R.layout.dialog_interactive_cutout_4, step.getLcName(), step.getLcMessage(), step.getLcHint4());
                                break;
                            case 4:
                                setStep(R.layout.dialog_interactive_cutout_5, step.getLcName(), step.getLcMessage(), step.getLcHint5());
                                break;
                            case 5:
                                setStep(R.layout.dialog_interactive_cutout_6, step.getLcName(), step.getLcMessage(), step.getLcHint6());
                                break;
                            case 6:
                                setStep(R.layout.dialog_interactive_cutout_7, step.getLcName(), step.getLcMessage(), null);
                                break;
                        }
                        break;
                }


                break;
            // Tutorial 1 steps 1 to 3 pass no hint text, so tvHint keeps whatever its layout
            // holds.
            case 1:
                switch (stepIndex) {
                    case 0://叠加图层
                        setStep(R.layout.dialog_interactive_multilayer_0, step.getLcName(), step.getLcMessage(), null);
                        break;
                    case 1://叠加图层
                        switch (subStepIndex) {
                            case 0:
                                setStep(R.layout.dialog_interactive_multilayer_3, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 1:
                                setStep(R.layout.dialog_interactive_multilayer_4, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 2:
                                setStep(R.layout.dialog_interactive_multilayer_5, step.getLcName(), step.getLcMessage(), null);
                                break;
                        }
                        break;
                    case 2://叠加图层
                        switch (subStepIndex) {
                            case 0:
                                setStep(R.layout.dialog_interactive_multilayer_6, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 1:
                                setStep(R.layout.dialog_interactive_multilayer_7, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 2:
                                setStep(R.layout.dialog_interactive_multilayer_8, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 3:
                                setStep(R.layout.dialog_interactive_multilayer_9, step.getLcName(), step.getLcMessage(), null);
                                break;
                        }
                        break;
                    case 3://叠加图层
                        switch (subStepIndex) {
                            case 0:
                                setStep(R.layout.dialog_interactive_multilayer_12, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 1:
                                setStep(R.layout.dialog_interactive_multilayer_13, step.getLcName(), step.getLcMessage(), null);
                                break;
                            // Sub-steps 1 and 2 share one layout; only the stored subStepIndex
                            // differs.
                            case 2:
                                setStep(R.layout.dialog_interactive_multilayer_13, step.getLcName(), step.getLcMessage(), null);
                                break;
                        }
                        break;
                }
                break;
            // Tutorial 6 picks the alternative hint, and in step 2 also the alternative message,
            // when alternative is set; the adjust_4 and adjust_5 layouts appear in both step 1 and
            // step 2.
            case 6:
                switch (stepIndex) {
                    case 0://调节
                        setStep(R.layout.dialog_interactive_adjust_0, step.getLcName(), step.getLcMessage(), null);
                        break;
                    case 1://调节
                        switch (subStepIndex) {
                            case 0:
                                setStep(R.layout.dialog_interactive_adjust_1, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 1:
                                setStep(R.layout.dialog_interactive_adjust_2, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 2:
                                // Alternative mode swaps hint 1 for alternative hint 1 on the same
                                // layout.
                                setStep(R.layout.dialog_interactive_adjust_3, step.getLcName(), step.getLcMessage(), !alternative ? step.getLcHint1() : step.getLcAlternativeHint1());
                                break;
                            case 3:
                                setStep(R.layout.dialog_interactive_adjust_4, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 4:
                                setStep(R.layout.dialog_interactive_adjust_5, step.getLcName(), step.getLcMessage(), !alternative ? step.getLcHint2() : step.getLcAlternativeHint2());
                                break;
                        }
                        break;
                    case 2://调节
                        switch (subStepIndex) {
                            case 0:
                                // In step 2 the message also switches with alternative mode, not
                                // just the hint.
                                setStep(R.layout.dialog_interactive_adjust_6, step.getLcName(), !alternative ? step.getLcMessage() : step.getLcAlternativeMessage(), null);
                                break;
                            case 1://调节
                                setStep(R.layout.dialog_interactive_adjust_4, step.getLcName(), !alternative ? step.getLcMessage() : step.getLcAlternativeMessage(), null);
                                break;
                            case 2://调节
                                setStep(R.layout.dialog_interactive_adjust_5, step.getLcName(), !alternative ? step.getLcMessage() : step.getLcAlternativeMessage(), !alternative ? step.getLcHint1() : step.getLcAlternativeHint1());
                                break;
                            case 3://调节
                                setStep(R.layout.dialog_interactive_adjust_7, step.getLcName(), !alternative ? step.getLcMessage() : step.getLcAlternativeMessage(), null);
                                break;
                            case 4://调节
                                setStep(R.layout.dialog_interactive_adjust_8, step.getLcName(), !alternative ? step.getLcMessage() : step.getLcAlternativeMessage(), null);
                                break;
                        }
                        break;


                }

                break;
            // Tutorial 10 uses a hint only on step 2, sub-step 3.
            case 10:
                switch (stepIndex) {
                    case 0://混合
                        setStep(R.layout.dialog_interactive_blend_0, step.getLcName(), step.getLcMessage(), null);
                        break;
                    case 1://混合
                        switch (subStepIndex) {
                            case 0:
                                setStep(R.layout.dialog_interactive_blend_1, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 1://混合
                                setStep(R.layout.dialog_interactive_blend_2, step.getLcName(), step.getLcMessage(), null);
                                break;
                        }
                        break;

                    case 2://混合
                        switch (subStepIndex) {
                            case 0:
                                setStep(R.layout.dialog_interactive_blend_3, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 1://混合
                                setStep(R.layout.dialog_interactive_blend_4, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 2://混合
                                setStep(R.layout.dialog_interactive_blend_5, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 3://混合
                                setStep(R.layout.dialog_interactive_blend_6, step.getLcName(), step.getLcMessage(), step.getLcHint1());
                                break;
                            case 4://混合
                                setStep(R.layout.dialog_interactive_blend_7, step.getLcName(), step.getLcMessage(), null);
                                break;
                        }
                        break;
                }
                break;
            // Tutorial 11 walks eleven sub-steps of step 1, with hints 1 to 10 from sub-step 1 on.
            case 11:
                switch (stepIndex) {
                    case 0://涂鸦
                        setStep(R.layout.dialog_interactive_doodle_0, step.getLcName(), step.getLcMessage(), null);
                        break;
                    case 1://涂鸦
                        switch (subStepIndex) {
                            case 0:
                                setStep(R.layout.dialog_interactive_doodle_1, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 1:
                                setStep(R.layout.dialog_interactive_doodle_2, step.getLcName(), step.getLcMessage(), step.getLcHint1());
                                break;
                            case 2:
                                setStep(R.layout.dialog_interactive_doodle_3, step.getLcName(), step.getLcMessage(), step.getLcHint2());
                                break;
                            case 3:
                                setStep(R.layout.dialog_interactive_doodle_4, step.getLcName(), step.getLcMessage(), step.getLcHint3());
                                break;

                            case 4:
                                setStep(R.layout.dialog_interactive_doodle_5, step.getLcName(), step.getLcMessage(), step.getLcHint4());
                                break;
                            case 5:
                                setStep(R.layout.dialog_interactive_doodle_6, step.getLcName(), step.getLcMessage(), step.getLcHint5());
                                break;
                            case 6:
                                setStep(R.layout.dialog_interactive_doodle_7, step.getLcName(), step.getLcMessage(), step.getLcHint6());
                                break;
                            case 7:
                                setStep(R.layout.dialog_interactive_doodle_8, step.getLcName(), step.getLcMessage(), step.getLcHint7());
                                break;
                            case 8:
                                setStep(R.layout.dialog_interactive_doodle_9, step.getLcName(), step.getLcMessage(), step.getLcHint8());
                                break;
                            // Reuses the doodle_5 layout of sub-step 4 but with hint 9.
                            case 9:
                                setStep(R.layout.dialog_interactive_doodle_5, step.getLcName(), step.getLcMessage(), step.getLcHint9());
                                break;
                            case 10:
                                setStep(R.layout.dialog_interactive_doodle_10, step.getLcName(), step.getLcMessage(), step.getLcHint10());
                                break;
                        }
                        break;

                }
                break;
            // Tutorials 9 and 8 both have an intro step and one step of sub-steps; refreshViews
            // loads their preview from a different file name than the others.
            case 9:
                switch (stepIndex) {
                    case 0:
                        setStep(R.layout.dialog_interactive_dispersion_0, step.getLcName(), step.getLcMessage(), null);
                        break;
                    case 1:
                        switch (subStepIndex) {
                            case 0:
                                setStep(R.layout.dialog_interactive_dispersion_1, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 1:
                                setStep(R.layout.dialog_interactive_dispersion_2, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 2:
                                setStep(R.layout.dialog_interactive_dispersion_3, step.getLcName(), step.getLcMessage(), step.getLcHint1());
                                break;
                            case 3:
                                setStep(R.layout.dialog_interactive_dispersion_4, step.getLcName(), step.getLcMessage(), null);
                                break;
                        }
                        break;

                }
                break;
            case 8:
                switch (stepIndex) {
                    case 0:
                        setStep(R.layout.dialog_interactive_colorsplash_0, step.getLcName(), step.getLcMessage(), null);
                        break;
                    case 1:
                        switch (subStepIndex) {
                            case 0:
                                setStep(R.layout.dialog_interactive_colorsplash_1, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 1:
                                setStep(R.layout.dialog_interactive_colorsplash_2, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 2:
                                setStep(R.layout.dialog_interactive_colorsplash_3, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 3:
                                setStep(R.layout.dialog_interactive_colorsplash_4, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 4:
                                // Tutorial 8 shows alternative hint 1 here whatever the
                                // alternative flag is.
                                setStep(R.layout.dialog_interactive_colorsplash_5, step.getLcName(), step.getLcMessage(), step.getLcAlternativeHint1());
                                break;
                            case 5:
                                setStep(R.layout.dialog_interactive_colorsplash_6, step.getLcName(), step.getLcMessage(), null);
                                break;
                        }
                        break;

                }
                break;

            // Tutorial 3 has five steps; step 2 sub-step 2 and step 3 sub-step 0 share the layer_5
            // layout.
            case 3:
                switch (stepIndex) {
                    case 0:
                        setStep(R.layout.dialog_interactive_layer_0, step.getLcName(), step.getLcMessage(), null);
                        break;
                    case 1:
                        switch (subStepIndex) {
                            case 0:
                                setStep(R.layout.dialog_interactive_layer_1, step.getLcName(), step.getLcMessage(), step.getLcHint1());
                                break;
                            case 1:
                                setStep(R.layout.dialog_interactive_layer_2, step.getLcName(), step.getLcMessage(), step.getLcHint2());
                                break;
                        }
                        break;

                    case 2:
                        switch (subStepIndex) {
                            case 0:
                                setStep(R.layout.dialog_interactive_layer_3, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 1:
                                setStep(R.layout.dialog_interactive_layer_4, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 2:
                                setStep(R.layout.dialog_interactive_layer_5, step.getLcName(), step.getLcMessage(), null);
                                break;
                        }
                        break;

                    case 3:
                        switch (subStepIndex) {
                            case 0:
                                setStep(R.layout.dialog_interactive_layer_5, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 1:
                                setStep(R.layout.dialog_interactive_layer_6, step.getLcName(), step.getLcMessage(), step.getLcHint1());
                                break;
                        }
                        break;
                    case 4:
                        switch (subStepIndex) {
                            case 0:
                                setStep(R.layout.dialog_interactive_layer_7, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 1:
                                setStep(R.layout.dialog_interactive_layer_8, step.getLcName(), step.getLcMessage(), null);
                                break;
                        }
                        break;

                }
                break;


            // Tutorial 2 defines only sub-steps 0, 3 and 7 of step 1; other sub-step values keep
            // the current layout.
            case 2:
                switch (stepIndex) {
                    case 0:
                        setStep(R.layout.dialog_interactive_art_0, step.getLcName(), step.getLcMessage(), null);
                        break;
                    case 1:
                        switch (subStepIndex) {
                            case 0:
                                setStep(R.layout.dialog_interactive_art_1, step.getLcName(), step.getLcMessage(), step.getLcHint1());
                                break;
                            case 3:
                                setStep(R.layout.dialog_interactive_art_4, step.getLcName(), step.getLcMessage(), null);
                                break;
                            case 7:
                                setStep(R.layout.dialog_interactive_art_8, step.getLcName(), step.getLcMessage(), step.getLcHint5());
                                break;
                        }
                        break;

                }
                break;


        }
    }

    @OnClick({
            R.id.btnCancel,
            R.id.ivReset,
            R.id.ivUndo,
            R.id.ivRedo,
            R.id.btnGuide,
            R.id.tvDoNext,
            R.id.rootView,
            R.id.tvGoBack
    })
    @Optional
    public void onClick(View v) {
        // Checked before anything else, so while clickable is false taps neither log nor call
        // back.
        if (!clickable) {
            return;
        }
        // The suffix is added to every logged event in alternative mode and is empty otherwise.
        String stickerType = alternative ? "_使用自己的图片" : "";
        switch (v.getId()) {
            case R.id.rootView:
                try {
                    // Taps on the root only give haptic feedback, forced even when the system
                    // setting is off; any exception it throws is printed and ignored.
                    v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnGuide:

                // The guide button is disabled for one second to absorb repeated taps.
                if (btnGuide != null) {
                    btnGuide.setEnabled(false);
                    // The field is read again when the delayed task runs, since a layout change in
                    // the meantime may have rebound it to a new view or to null.
                    btnGuide.postDelayed(() -> {
                        if (btnGuide != null) {
                            btnGuide.setEnabled(true);
                        }
                    }, 1000);
                }
                // Guide taps are not logged, unlike the other action buttons.
                if (onGuide != null) {
                    onGuide.call();
                }
                break;
            case R.id.tvGoBack:
                if (onBack != null) {
                    // Event names join the tutorial name, the mode suffix, the one-based step
                    // number and the action, so stepIndex 0 is logged as step 1.
                    EventLogger.logEvent("编辑页面", "交互式教程_" + interactive.getLcZhName() + stickerType + "_步骤" + (stepIndex + 1) + "_后退");
                    onBack.call();
                }
                break;
            case R.id.tvDoNext:
                if (onNext != null) {
                    EventLogger.logEvent("编辑页面", "交互式教程_" + interactive.getLcZhName() + stickerType + "_步骤" + (stepIndex + 1) + "_下一步");
                    onNext.call();
                }
                break;
            case R.id.ivRedo:
                if (onRedo != null) {
                    EventLogger.logEvent("编辑页面", "交互式教程_" + interactive.getLcZhName() + stickerType + "_步骤" + (stepIndex + 1) + "_重做");
                    onRedo.call();
                }
                break;
            case R.id.ivReset:
                if (onReset != null) {
                    EventLogger.logEvent("编辑页面", "交互式教程_" + interactive.getLcZhName() + stickerType + "_步骤" + (stepIndex + 1) + "_重置");
                    onReset.call();
                }
                break;
            case R.id.ivUndo:
                if (onUndo != null) {
                    EventLogger.logEvent("编辑页面", "交互式教程_" + interactive.getLcZhName() + stickerType + "_步骤" + (stepIndex + 1) + "_撤销");
                    onUndo.call();
                }
                break;
            case R.id.btnCancel:
                if (onCancel != null) {
                    EventLogger.logEvent("编辑页面", "交互式教程_" + interactive.getLcZhName() + stickerType + "_步骤" + (stepIndex + 1) + "_退出");
                    onCancel.call();
                }
                break;
        }
    }

    /**
     * Builds the first content from whatever selectLayout stored before the dialog was shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // refreshViews runs before created is set, so calls to setStep before onCreate are only
        // applied here and later ones rebuild at once.
        refreshViews();
        created = true;
    }

    /**
     * Shows or removes the back button; layouts without one ignore the call.
     */
    public void setBackVisible(boolean visible) {
        if (tvGoBack == null) {
            return;
        }
        if (visible) {
            tvGoBack.setVisibility(View.VISIBLE);
        } else {
            tvGoBack.setVisibility(View.GONE);
        }
    }


    /**
     * Sets the callback run by the cancel button, the only exit the user has since the dialog
     * itself cannot be cancelled.
     */
    public void setOnCancel(Callback onCancel) {
        this.onCancel = onCancel;
    }

    public void setOnNext(Callback onNext) {
        this.onNext = onNext;
    }

    public void setOnBack(Callback onBack) {
        this.onBack = onBack;
    }

    public void setOnGuide(Callback onGuide) {
        this.onGuide = onGuide;
    }

    public void setOnRedo(Callback onRedo) {
        this.onRedo = onRedo;
    }
}
