/*
 * Shows a non-cancelable dialog that offers a lifetime unlock in exchange for sharing a bundled
 * image, then switches to a confirmation state once the unlock is granted. Every share button goes
 * through onClick. The app-specific buttons share through AppUtil and schedule the unlock only
 * when that call reports success, while the generic button uses the system chooser and schedules
 * it unconditionally. The unlock runs five seconds later on the main thread and applies only if
 * the dialog is still showing; it then sets the lifetime flag in StatusData and rewires btnOk to a
 * plain close.
 */
package prilaren.com.pack.dialog.freelimit;

import android.animation.Animator;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.cerdillac.phototool.R;

import gdut.bsx.share2.Share2;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.dialog.SafeDialog;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.util.AppUtil;
import prilaren.com.pack.util.ThreadUtil;

/**
 * 可统计的终身会员弹窗
 */
public class FreeLifeTimeDialog extends SafeDialog {

    //---view---
    @BindView(R.id.animation_view)
    LottieAnimationView animation_view;
    /**
     * Replaced with the unlocked message once the delayed unlock runs.
     */
    @BindView(R.id.tvTips)
    TextView tvTips;
    /**
     * Container of the share buttons; it is hidden after the unlock so no further share can be
     * started.
     */
    @BindView(R.id.tabShareList)
    View tabShareList;
    @BindView(R.id.btnOk)
    TextView btnOk;
    @BindView(R.id.btnCancel)
    TextView btnCancel;

    //---data---
    private Activity activity;

    /**
     * With cancel and outside-touch turned off, the dialog closes only through its buttons or
     * code, so a stray tap cannot end the five-second unlock wait.
     */
    public FreeLifeTimeDialog(Activity activity){
        super(activity, R.style.CommonDialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Passed to the share builders and to AppUtil, which take an Activity.
        this.activity = activity;
    }

    @OnClick(R.id.btnCancel)
    void clickCancel(){
        dismiss();
    }

    /**
     * btnCancel is also listed here, so a cancel tap reaches this method as well as clickCancel.
     * btnOk lands here only until the unlock replaces its listener.
     */
    @OnClick({R.id.btnOk, R.id.tvShareFacebook, R.id.tvShareWhatsapp
            , R.id.tvSharePinterest, R.id.tvShareOther, R.id.btnCancel})
    void onClick(View view){
        switch (view.getId()){
            case R.id.btnOk:{
                // btnOk doubles as the first share target until the unlocked state takes over.
                shareToApp("com.instagram.android", "ins");
                break;
            }
            case R.id.tvShareFacebook:{
                shareToApp("com.facebook.katana", "facebook");
                break;
            }
            case R.id.tvShareWhatsapp:{
                shareToApp("com.whatsapp", "whatsapp");
                break;
            }
            case R.id.tvSharePinterest:{
                shareToApp("com.pinterest", "pinterest");
                break;
            }
            case R.id.tvShareOther:{
                // 分享
                Activity activity = this.activity;
                Share2.Builder builder = new Share2.Builder(activity);
                builder.setContentType("image/*");
                // Copies the bundled image and hands its URI to the system chooser. No result
                // comes back, so the unlock is scheduled whatever the user picks.
                builder.setShareFileUri(FreeLimitDialog.createShareUri(activity));
                builder.build().shareBySystem();

                scheduleUnlockSuccess("other");
                // These events are logged right after the chooser is launched, without any success
                // check.
                EventLogger.logEvent("获取限免_分享到other");
                EventLogger.logEvent("获取限免_分享到other_成功保存");
                EventLogger.logEvent("获取限免_分享到other_成功解锁");
                break;
            }
            case R.id.btnCancel:{
                // 不分享
                dismiss();
                EventLogger.logEvent("获取限免_不分享");
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_free_life_time);
        // Must run before startEmojiAnimation, which reads animation_view as filled in by bind.
        ButterKnife.bind(this);

        startEmojiAnimation();
    }

    //---events logic---
    private void scheduleUnlockSuccess(final String channel){
        ThreadUtil.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if(isShowing()){
                    EventLogger.logEvent("获取限免_分享到" + channel + "_成功解锁");
                    // 更新终身会员状态
                    StatusData.getInstance().setFreeLifeTime(true);
                    EventLogger.logEvent("终身免费_弹出");

                    tvTips.setText(R.string.Lifetime_VIP_unlocked_tips);
                    tabShareList.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.GONE);
                    // Clears the share icon so the Got it label is centred on its own.
                    btnOk.setCompoundDrawables(null, null, null, null);
                    btnOk.setText(R.string.Got_it);
                    btnOk.setGravity(Gravity.CENTER);
                    // Setting a new listener detaches the bound onClick, so a tap now closes the
                    // dialog instead of starting another share.
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                            EventLogger.logEvent("终身免费_确定");
                        }
                    });
                }
            }
        }, 5000);
    }

    /**
     * Only registers a listener; starting the initial clip is left to the view's own setup. When
     * that clip ends, the view loads the emoji asset and loops it with infinite repeat.
     */
    private void startEmojiAnimation(){
        LottieAnimationView target = animation_view;
        target.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation_view.setAnimation("lotties/emoji_play.json");
                animation_view.setRepeatCount(LottieDrawable.INFINITE);
                animation_view.playAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Logs the attempt first, then copies the share image and asks AppUtil to send it to the given
     * package. Only a true result logs the saved event and schedules the unlock; on false the
     * dialog stays in its share state and nothing more is logged. For example, "pinterest" tags
     * the attempt, saved and later unlocked events with that name.
     */
    private void shareToApp(String packageName, String channelName){
        EventLogger.logEvent("获取限免_分享到" + channelName);

        Activity activity = this.activity;
        Uri uri = FreeLimitDialog.createShareUri(activity);
        boolean shareSuccess = AppUtil.shareToApp(activity, packageName, uri, "image/*");
        if(shareSuccess){
            EventLogger.logEvent("获取限免_分享到" + channelName + "_成功保存");
            scheduleUnlockSuccess(channelName);
        }
    }
}
