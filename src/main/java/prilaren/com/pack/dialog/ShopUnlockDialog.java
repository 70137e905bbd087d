/*
 * Shows a dialog offering to unlock one pack, described by either a Shop or a StickerGroup, by a
 * paid purchase (unlockType 1) or by watching an ad (unlockType 2). Each constructor sets only one
 * of the two objects and writes analyticsName into a static field shared by all instances.
 * onCreate binds the views and calls refreshViews to fill in the texts and image, and show logs an
 * event picked by unlockType and source. The btnCancel button starts the purchase or the ad flow,
 * and btnOk opens VipActivity. A successful ad calls showUnlockedState and then the listener.
 */
package prilaren.com.pack.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;

import com.prilaren.GlideApp;
import com.prilaren.tracking.AnalyticsTracker;
import com.prilaren.ad.callback.InterstitialAdCallback;

import com.bumptech.glide.Glide;

import prilaren.com.pack.activity.vip.VipActivity;
import prilaren.com.pack.bean.shop.Shop;
import prilaren.com.pack.feature.text.StickerGroup;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.helper.ad.VideoAdCallback;
import prilaren.com.pack.helper.ad.VideoAdManager;
import prilaren.com.pack.network.NetworkUtil;
import prilaren.com.pack.startup.PurchaseUtil;

public class ShopUnlockDialog extends SafeDialog {
    public interface OnUnlockListener {
        void onUnlocked();
    }

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Static, so every constructor overwrites it. Events from any open dialog use the name set by
     * the most recently constructed one. Sources 1 and 2 read this, while sources 3 and 4 read
     * stickerGroup directly.
     */
    public static String analyticsName = "";

    @BindView(R.id.tvTips)
    TextView tvTips;

    @BindView(R.id.ivImage)
    ImageView ivImage;

    @BindView(R.id.tvLucky)
    TextView tvLucky;

    @BindView(R.id.tvNewError)
    TextView tvNewError;

    @BindView(R.id.btnCancel)
    TextView btnCancel;

    @BindView(R.id.btnOk)
    TextView btnOk;

    @BindView(R.id.tabBtns)
    View tabBtns;

    /**
     * Used to format string resources, to start the purchase and the VipActivity screen, and as
     * the host for video ads.
     */
    private Activity activity;
    private int source; // 来源：1 滤镜，2 其他，3 缩略图下，4 详情页
    /**
     * Exactly one of shop and stickerGroup is set, depending on the constructor. Wherever both are
     * checked, shop is tried first.
     */
    private Shop shop; // 需要解锁/已经解锁的pack
    private StickerGroup stickerGroup;

    private int unlockType; // 1 付费解锁，2 看广告解锁
    /**
     * May be null, and every call site checks it. It is called after the unlocked state is shown,
     * never from the paid path.
     */
    private OnUnlockListener unlockListener;

    /**
     * Shop variant: stickerGroup stays null, and the analytics name comes from shop.showName.
     */
    public ShopUnlockDialog(Activity activity, int source, Shop shop, int unlockType, OnUnlockListener unlockListener) {
        super(activity, R.style.Dialog);
        analyticsName = shop.showName;
        this.activity = activity;
        this.source = source;
        this.shop = shop;
        this.unlockType = unlockType;
        this.unlockListener = unlockListener;
    }

    /**
     * The int parameters come in the order unlockType, then source, which is the reverse of the
     * Shop constructor. Both are ints, so passing them swapped still compiles.
     */
    public ShopUnlockDialog(Activity activity, StickerGroup stickerGroup, int unlockType, int source, OnUnlockListener listener) {
        super(activity, R.style.Dialog);
        analyticsName = stickerGroup.getFirebaseCategory();
        this.activity = activity;
        this.stickerGroup = stickerGroup;
        this.unlockType = unlockType;
        this.unlockListener = listener;
        this.source = source;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks views up in it. refreshViews
        // then needs the bound fields.
        setContentView(R.layout.dialog_shop_unlock);
        ButterKnife.bind(this);

        refreshViews();
    }

    private void hook() {

    }

    @Override
    public void show() {
        // super.show runs first. Dialog.show calls onCreate on the first show, so the views are
        // bound before any event is logged. A source or unlockType outside the listed cases logs
        // nothing.
        super.show();
        switch (unlockType) {
            case 2: // 看广告解锁
                switch (source) {
                    case 1:
                        //分析点：统计滤镜View下的看广告弹窗。
                        EventLogger.logEvent("商店", "滤镜_" + analyticsName + "_看广告弹窗");
                        break;
                    case 2:
                        //分析点：统计其它看广告弹窗。
                        EventLogger.logEvent("商店", "其他_"+analyticsName+"_看广告弹窗");
                        break;
                    case 4:
                        //分析点：统计包详情页看广告弹窗。
                        EventLogger.logEvent("商店", "详情页_"+stickerGroup.getFirebaseCategory() +"_看广告弹窗");
                        break;
                    case 3:
                        //分析点：统计包缩略图下看广告弹窗。
                        EventLogger.logEvent("商店", stickerGroup.getFirebaseCategory() +"_缩略图下_看广告弹窗");
                        break;
                }
                break;
            case 1: // 付费解锁
                switch (source) {
                    case 1:
                        //分析点：统计滤镜View下的付费解锁。
                        EventLogger.logEvent("商店", "滤镜_"+analyticsName+"_付费解锁");
                        break;
                    case 2:
                        //分析点：统计其它付费解锁
                        EventLogger.logEvent("商店","其他_" +analyticsName +"_付费解锁");
                        break;
                    case 4:
                        //分析点：统计包详情页付费解锁。
                        EventLogger.logEvent("商店","详情页_"+ stickerGroup.getFirebaseCategory() +"_缩略图下_付费解锁");
                        break;
                    case 3:
                        //分析点：统计包缩略图下付费解锁。
                        EventLogger.logEvent("商店", stickerGroup.getFirebaseCategory() +"_付费解锁");
                        break;
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void refreshViews() {
        // Both status texts start hidden. Only handleAdResult makes one of them visible.
        tvLucky.setVisibility(View.GONE);
        tvNewError.setVisibility(View.GONE);

        if (shop != null) {
            Glide.with(ivImage).load(shop.getThumbnailPath()).into(ivImage);
        }else if (stickerGroup != null){
            GlideApp.with(ivImage).load("file:///android_asset/stickers/store/" + stickerGroup.storePreview).into(ivImage);
        }
        hook();

        switch (unlockType) {
            case 1: // 付费解锁
                if (shop != null) {
                    tvTitle.setText(shop.getLocalizedName());
                    // Pack id 7 gets its own tips string. Both strings receive the pack name and
                    // the price with a "$" prefix, so a price of 1.99 shows as "$1.99".
                    if (shop.id == 7){
                        tvTips.setText(activity.getString(R.string.permanently_for_price, shop.getLocalizedName(), "$" + shop.price));
                    }else {
                        tvTips.setText(activity.getString(R.string.Unlock_permanently_for_price, shop.getLocalizedName(), "$" + shop.price));
                    }
                    // btnCancel is the action button despite its name. It shows the price in paid
                    // mode and "Watch" in ad mode.
                    btnCancel.setText("$" + shop.price);
                }else if (stickerGroup != null){
                    tvTitle.setText(stickerGroup.getName());
                    tvTips.setText(activity.getString(R.string.Unlock_permanently_for_price, stickerGroup.getName(), "$" + stickerGroup.price));
                    btnCancel.setText("$" + stickerGroup.price);
                }
                break;

            case 2: // 看广告解锁
                // The title is the same for both pack types. Only the tips text names the pack.
                tvTitle.setText(R.string.Unlock_for_Free);
                if (shop != null) {
                    tvTips.setText(activity.getString(R.string.Watch_video_unlock,
                            shop.getLocalizedName()));
                    btnCancel.setText(R.string.Watch);
                } else if (stickerGroup != null) {
                    tvTips.setText(activity.getString(R.string.Watch_video_unlock,
                            stickerGroup.getName()));
                    btnCancel.setText(R.string.Watch);
                }
                break;

            default:
                break;
        }


    }

    /**
     * Reached only when neither a video nor an interstitial ad could be shown. Offline, the dialog
     * just shows the error text and nothing unlocks. Online, the pack is unlocked anyway and the
     * lucky text appears.
     */
    private void handleAdResult() {
        if (!NetworkUtil.isNetworkConnected()) {
            tvNewError.setVisibility(View.VISIBLE);
        } else {
            tvLucky.setVisibility(View.VISIBLE);
            // This path calls unlockListener, as do the two ad callbacks in watchAdUnlock.
            showUnlockedState();
            if (unlockListener != null) {
                unlockListener.onUnlocked();
            }
        }
    }

    /**
     * Swaps the title and tips for the congratulations text and hides the button row, so no second
     * purchase or ad can be started. It also updates the pack's show state and logs the success
     * event for the source. It is reached from both ad callbacks and from handleAdResult.
     */
    private void showUnlockedState() {
        tvTitle.setText(R.string.Congrats);
        tabBtns.setVisibility(View.GONE);
        if (shop != null) {
            tvTips.setText(activity.getString(R.string.unlocked_pack_limited_time, shop.getLocalizedName()));
            shop.updateShowState();

        } else if (stickerGroup != null) {
            tvTips.setText(activity.getString(R.string.unlocked_pack_limited_time, stickerGroup.getName()));
            stickerGroup.updateShowState();
        }
        switch (source){
            case 1:
                //分析点：统计滤镜View下看广告解锁成功。
                EventLogger.logEvent("商店", "滤镜_"+analyticsName+"_看广告_解锁成功");
                break;
            case 2:
                EventLogger.logEvent("商店", "其他_"+analyticsName+"_看广告_解锁成功");
                break;
            case 4:
                //分析点：统计包详情页看广告解锁成功。
                EventLogger.logEvent("商店", "详情页_"+stickerGroup.getFirebaseCategory() +"_看广告_解锁成功");
                break;
            case 3:
                //分析点：统计包缩略图下看广告解锁成功。
                EventLogger.logEvent("商店",  stickerGroup.getFirebaseCategory() +"_缩略图下_看广告_解锁成功");
                break;
        }
    }

    @OnClick(R.id.ivBack)
    void clickBack() {
        // Closes the dialog without unlocking or logging.
        dismiss();
    }

    @OnClick(R.id.btnCancel)
    void clickCancel() {
        // Any unlockType other than 1 or 2 does nothing, and the dialog stays open.
        switch (unlockType) {
            case 1:
                payUnlock();
                break;

            case 2:
                watchAdUnlock();
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.btnOk)
    void clickOk() {
        // VipActivity receives unlockType and source. The events below are logged after dismiss,
        // which is fine because they read only this object's fields.
        VipActivity.start(activity, false, unlockType, source);
        dismiss();
        switch (unlockType) {
            case 1: // 付费解锁
                switch (source){
                    case 1:
                        //分析点：统计滤镜下付费解锁界面joinPro
                        EventLogger.logEvent("商店", "滤镜_"+analyticsName+"_付费解锁_joinPro");
                        break;
                    case 2:
                        //分析点：统计其它付费解锁界面joinPro。
                        EventLogger.logEvent("商店", "其他_"+analyticsName+"_付费解锁_joinPro");
                        break;
                    case 4:
                        //分析点：统计包详情页下付费解锁界面joinPro。
                        EventLogger.logEvent("商店", "详情页_"+stickerGroup.getFirebaseCategory() +"_付费解锁_joinPro");
                        break;
                    case 3:
                        //分析点：统计包缩略图T付费解锁界面joinPro。
                        EventLogger.logEvent("商店",  stickerGroup.getFirebaseCategory() +"_付费解锁_joinPro");
                        break;
                }
                break;

            case 2: // 看广告解锁
                switch (source){
                    case 1:
                        //分析点：统计滤镜下看广告界面joinPro
                        EventLogger.logEvent("商店", "滤镜_"+analyticsName+"_看广告_JoinPro");
                        break;
                    case 2:
                        //分析点：统计其它看广告界面joinPro。
                        EventLogger.logEvent("商店", "其他_"+analyticsName+"_看广告_JoinPro");
                        break;
                    case 4:
                        //分析点：统计包详情页下看广告界面joinPro。
                        EventLogger.logEvent("商店", "详情页_"+stickerGroup.getFirebaseCategory() +"_看广告_JoinPro");
                        break;
                    case 3:
                        //分析点：统计包缩略图下看广告界面joinPro。
                        EventLogger.logEvent("商店",  stickerGroup.getFirebaseCategory() +"_看广告_JoinPro");
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Logs the pay event, starts the purchase with the pack's sku, and dismisses right after
     * PurchaseUtil.purchase returns. The listener is not called on this path.
     */
    private void payUnlock() {
        switch (source){
            case 1:
                //分析点：统计滤镜View下的付费解锁中的付费。
                EventLogger.logEvent("商店", "滤镜_"+analyticsName+"_付费解锁_付费");
                break;
            case 2:
                //分析点：统计其它付费解锁的付费
                EventLogger.logEvent("商店","其他_" +analyticsName +"_付费解锁_付费");
                break;
            case 4:
                //分析点：统计包详情页付费解锁的付费。
                EventLogger.logEvent("商店","详情页_"+ stickerGroup.getFirebaseCategory() +"_付费解锁_付费");
                break;
            case 3:
                //分析点：统计包缩略图下付费解锁的付费。
                EventLogger.logEvent("商店", stickerGroup.getFirebaseCategory() +"_缩略图下__付费解锁_付费");
                break;
        }

        if (shop != null) {
            // Shop is checked first, matching the constructor that set it. If neither object is
            // set, no purchase starts but the dialog still closes.
            PurchaseUtil.purchase(activity, shop.sku);
        } else if (stickerGroup != null) {
            PurchaseUtil.purchase(activity, stickerGroup.sku);
        }
        dismiss();
    }

    private void watchAdUnlock() {

        // 先尝试视频广告，失败再尝试插屏广告，都失败时按网络状态处理
        if (!VideoAdManager.instance.showVideoAd(activity, new VideoAdCallback() {
            @Override
            public void onAdWatched() {
                // The order is unlocked state first, then the listener, then the video-success
                // event for the source.
                showUnlockedState();
                if (unlockListener != null) {
                    unlockListener.onUnlocked();
                }
                switch (source){
                    case 1:
                        //分析点：统计滤镜View下的看广告解锁广告播放成功。
                        EventLogger.logEvent("商店", "滤镜_"+analyticsName+"_看广告_观看_视频广告_成功");
                        break;
                    case 2:
                        EventLogger.logEvent("商店","其他_"+analyticsName+"_看广告_观看_视频广告_成功");
                        break;
                    case 4:
                        //分析点：统计包详情页看广告解锁广告播放成功。
                        EventLogger.logEvent("商店", "详情页_"+ stickerGroup.getFirebaseCategory() +"_看广告_观看_视频广告_成功");
                        break;
                    case 3:
                        //分析点：统计包缩略图下看广告解锁广告播放成功。
                        EventLogger.logEvent("商店",  stickerGroup.getFirebaseCategory() +"_缩略图下_看广告_观看_视频广告_成功");
                        break;
                }
            }
        })) {
            // The interstitial is requested with btnCancel as its view argument. If it also
            // returns false, handleAdResult decides by network state.
            if (!AnalyticsTracker.getInstance().showInterstitialAd(btnCancel, null, new InterstitialAdCallback() {
                @Override
                public void onAdFinished() {
                    // Same order as the video callback, but it logs the interstitial-success event
                    // instead.
                    showUnlockedState();
                    if (unlockListener != null) {
                        unlockListener.onUnlocked();
                    }
                    switch (source){
                        case 1:
                            //分析点：统计滤镜View下的看广告解锁插屏广告播放成功。
                            EventLogger.logEvent("商店", "滤镜_"+analyticsName+"_看广告_观看_插屏广告_成功");
                            break;
                        case 2:
                            //分析点：统计其它解锁插屏广告成功
                            EventLogger.logEvent("商店","其他_"+analyticsName+"_看广告_观看_插屏广告_成功");
                            break;
                        case 4:
                            //分析点：统计包详情页看广告解锁广告播放成功。
                            EventLogger.logEvent("商店", "详情页_"+ stickerGroup.getFirebaseCategory() +"_看广告_观看_插屏广告_成功");
                            break;
                        case 3:
                            //分析点：统计包缩略图下看广告解锁广告播放成功。
                            EventLogger.logEvent("商店",  stickerGroup.getFirebaseCategory() +"_缩略图下_看广告_观看_插屏广告_成功");
                            break;
                    }
                }
            })) {
                handleAdResult();
            }
        }
        // The "watch" event is logged whichever branch ran, after the ad requests return. On the
        // handleAdResult path, the success event is therefore logged before this one.
        switch (source){
            case 1:
                //分析点：统计滤镜下点操作栏的看广告tracker。
                EventLogger.logEvent("商店", "滤镜_"+analyticsName+"_看广告_观看");
                break;
            case 2:
                //分析点：统计其它的看广告tracker
                EventLogger.logEvent("商店","其他_"+analyticsName +"_看广告_观看");
                break;
            case 4:
                //分析点：统计包详情页的看广告解锁tracker。
                EventLogger.logEvent("商店", "详情页_"+ stickerGroup.getFirebaseCategory() +"_看广告_观看");
                break;
            case 3:
                //分析点：统计包缩略图下的看广告解锁tracker。
                EventLogger.logEvent("商店",  stickerGroup.getFirebaseCategory() +"_缩略图下_看广告_观看");
                break;
        }
    }
}
