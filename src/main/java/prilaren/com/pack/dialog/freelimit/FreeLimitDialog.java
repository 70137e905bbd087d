/*
 * Presents the free-limit offer in two modes: a gift mode reached through the one-time gift flow,
 * and a share mode opened directly by showShareDialog. showGiftFlow chains three dialogs: a Lottie
 * transition dialog, then this dialog in gift mode, then FreeLifeTimeDialog once this one is
 * dismissed. The flow sets the StatusData counter to 0, so later calls return false while the
 * counter stays at that value. In share mode the confirm button sends a bundled image through the
 * system chooser, and createShareUri builds that image for FreeLifeTimeDialog too.
 */
package prilaren.com.pack.dialog.freelimit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;
import com.prilaren.utils.FileUtils;

import com.bumptech.glide.Glide;
import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import java.io.File;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.dialog.SafeDialog;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.view.VideoView.MutedVideoView;

/**
 * 限免弹窗
 */
public class FreeLimitDialog extends SafeDialog{

    @BindView(R.id.mutedVideoView)
    MutedVideoView mutedVideoView;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.tvTips)
    TextView tvTips;

    @BindView(R.id.btnOk)
    TextView btnOk;
    @BindView(R.id.btnCancel)
    TextView btnCancel;

    /**
     * True when opened by the gift flow. It picks the button content in bindContent and decides
     * whether confirm shares.
     */
    private boolean giftMode;
    private Activity activity;

    /**
     * android.resource URI built in the constructor and loaded into ivImage by Glide.
     */
    private String imageUri;

    /**
     * Shorthand for the gift flow with no dismiss listener from the caller.
     */
    public static boolean show2(Activity activity){
        return showGiftFlow(activity, null);
    }

    /**
     * Runs only when StatusData's counter equals -1 and then returns true; any other value shows
     * nothing and returns false. True means the dialogs are up, not that the user has finished
     * them.
     */
    public static boolean showGiftFlow(Activity activity, DialogInterface.OnDismissListener onDismissListener){
        if(StatusData.getInstance().getFreeLimitTimes() == -1){
            final FreeLimitGifDialog dialog = new FreeLimitGifDialog(activity);
            // Setting a finish listener stops the transition dialog from dismissing itself, so it
            // stays open under the gift dialog until the dismiss handler below closes it.
            dialog.setFinishListener(new FreeLimitGifDialog.OnFinishListener() {
                @Override
                public void onFinished() {
                    FreeLimitDialog freeLimitDialog = new FreeLimitDialog(activity, true);
                    if(freeLimitDialog.getWindow() != null){
                        freeLimitDialog.getWindow().setWindowAnimations(R.style.center_anim_style);
                    }
                    // Gift mode can be left only through its confirm button, since cancel is
                    // hidden and back and outside taps are disabled.
                    freeLimitDialog.setCancelable(false);
                    freeLimitDialog.setCanceledOnTouchOutside(false);
                    freeLimitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog1) {
                            // Closes the transition dialog still underneath before opening the
                            // lifetime dialog.
                            dialog.dismiss();

                            FreeLifeTimeDialog lifeTimeDialog = new FreeLifeTimeDialog(activity);
                            lifeTimeDialog.show();

                            // The caller's listener goes on the lifetime dialog, the last in the
                            // chain, so it fires when the whole flow closes rather than when this
                            // dialog does.
                            if(onDismissListener != null){
                                lifeTimeDialog.setOnDismissListener(onDismissListener);
                            }
                            EventLogger.logEvent("获取限免_领取礼包");
                        }
                    });
                    freeLimitDialog.show();

                    // The counter is changed only after the animation has ended and the gift
                    // dialog is shown.
                    StatusData.getInstance().setFreeLimitTimes(0);
                    EventLogger.logEvent("编辑页面", "付费资源_确定_弹窗");
                }
            });
            dialog.show();

            return true;
        }

        return false;
    }

    /**
     * Private, so instances come only from showGiftFlow and showShareDialog, which also set the
     * window animations.
     */
    private FreeLimitDialog(Activity activity, boolean giftMode) {
        super(activity, R.style.CommonDialog);

        this.activity = activity;
        this.giftMode = giftMode;

        imageUri = "android.resource://" + activity.getPackageName() + "/2131427489";
    }

    /**
     * Copies the bundled asset to a fixed file name in the camera directory on each call and wraps
     * that file in a URI through Share2's FileUtil. The path is the camera directory string and
     * the file name joined directly.
     */
    static Uri createShareUri(Context context){
        String path = PathManager.getInstance().getCameraDir() + "free_limit_share_img.jpg";
        File temp = new File(path);
        FileUtils.copyAssets(context, "free_limit_share_img.jpg", path);
        return FileUtil.getFileUri(context, "image/*", temp);
    }

    @OnClick(R.id.btnCancel)
    void clickCancel(){
        dismiss();
    }

    @OnClick(R.id.btnOk)
    void clickOk(){
        // Dismissing first matters in gift mode, because the flow's dismiss listener is what opens
        // the lifetime dialog.
        dismiss();

        if(!giftMode){
            Activity activity = this.activity;
            Uri uri = createShareUri(activity);
            Share2.Builder builder = new Share2.Builder(activity);
            builder.setContentType("image/*");
            builder.setShareFileUri(uri);
            builder.build().shareBySystem();
        }

        EventLogger.logEvent("编辑页面", "限免_弹窗_确定");
    }

    @Override
    public void dismiss() {
        // mutedVideoView is null before onCreate binds the views, hence the check; doing the
        // release here frees the player however dismiss is reached.
        if(mutedVideoView != null){
            mutedVideoView.release();
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_free_limit);
        ButterKnife.bind(this);

        bindContent();
    }

    private void bindContent(){
        mutedVideoView.setVisibility(View.GONE);
        Glide.with(activity).load(imageUri).into(ivImage);

        // The hint depends on what consumeFreeLifeTime returns at bind time: true shows the
        // lifetime VIP label, false the limited-time label.
        if(StatusData.getInstance().consumeFreeLifeTime()){
            tvHint.setText(R.string.FREE_Lifetime_VIP);
        }else{
            tvHint.setText(R.string.Limited_Time_Free);
        }

        if(giftMode){
            tvTips.setText(R.string.limit_pop_tips);
            btnCancel.setVisibility(View.GONE);

            Drawable drawableT = activity.getResources().getDrawable(R.drawable.free_icon_gifthdpi);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // first set to its minimum size.
            drawableT.setBounds(0, 0, drawableT.getMinimumWidth(), drawableT.getMinimumHeight());
            btnOk.setCompoundDrawables(drawableT, null, null, null);
            btnOk.setText(R.string.CLAIM_GIFT);
        }else{
            tvTips.setText(R.string.All_features_free_tips);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(R.string.Got_it);

            Drawable drawableT = activity.getResources().getDrawable(R.drawable.free_icon_sharehdpi);
            drawableT.setBounds(0, 0, drawableT.getMinimumWidth(), drawableT.getMinimumHeight());
            btnOk.setCompoundDrawables(drawableT, null, null, null);
            btnOk.setText(R.string.Share_to_friends);
        }
    }

    /**
     * Share mode slides in from the bottom and, unlike gift mode, keeps the default cancel
     * settings.
     */
    public static void showShareDialog(Activity activity){
        FreeLimitDialog limitDialog = new FreeLimitDialog(activity, false);
        if(limitDialog.getWindow() != null){
            limitDialog.getWindow().setWindowAnimations(R.style.bottom_anim_style);
        }
        limitDialog.show();
    }
}
