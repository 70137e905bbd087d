/*
 * Shows an edited project's final image, with controls to save it, share it, remove the watermark
 * or open the purchase screen. onCreate reads the project id and analytics context from the
 * launching intent, loads the project and then the image; onResume and a bus event refresh the
 * banner and purchase views. Saving and sharing run file work on a background thread behind a
 * loading dialog and post back to the main thread. After a save, a chain of survey dialogs may
 * follow, and a normal save can also trigger a one-time rate prompt. Each user action logs
 * analytics events built from the intent's context fields.
 */
package prilaren.com.pack.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;
import com.prilaren.ad.admob.banner.BannerAdActivity;
import com.prilaren.share.ShareUtil;

import com.bumptech.glide.Glide;
import com.flyco.dialog.widget.ActionSheetDialog;

import prilaren.com.pack.activity.vip.VipActivity;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.bean.CanvasSize;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.dialog.SurveyDialog;
import prilaren.com.pack.dialog.SurveyDialog2;
import prilaren.com.pack.dialog.SurveyDialog3;
import prilaren.com.pack.dialog.SurveyDialog4;
import prilaren.com.pack.dialog.TipsDialog;
import prilaren.com.pack.event.BaseEvent;
import prilaren.com.pack.helper.ToolboxReorderHelper;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.util.AppUtil;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.util.PrefsManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResultActivity extends BannerAdActivity {

    /**
     * Views injected by ButterKnife.bind in onCreate; they are null before that call.
     */
    @BindView(R.id.ivResult)
    ImageView ivResult;
    @BindView(R.id.btnSave)
    View btnSave;
    @BindView(R.id.ivPurchase)
    View ivPurchase;
    @BindView(R.id.ivWatermark)
    ImageView ivWatermark;
    @BindView(R.id.ivWatermarkDelete)
    ImageView ivWatermarkDelete;
    @BindView(R.id.btnRemoveWatermark)
    View btnRemoveWatermark;
    @BindView(R.id.tabContent)
    View tabContent;

    /**
     * Looked up by id in onCreate; the activity finishes if the lookup fails, so later methods
     * assume it is non-null.
     */
    private Project project;
    /**
     * Set after a successful write of each quality, so repeated taps of the same button skip the
     * disk write but still show the success toast.
     */
    private boolean normalSaved, hdSaved;

    /**
     * Intent-supplied context used only to choose analytics events: 1 and 3 each have their own
     * event names, and other values log nothing extra.
     */
    private int collageType;
    private int tutorialType;
    /**
     * A value above zero marks the toolbox path, which takes priority over the feature, template
     * and category branches in every analytics cascade.
     */
    private int toolboxIndex = 0;
    /**
     * Treated as a flag: any value above zero adds the demo-photo variant of the toolbox events.
     */
    private int toolboxDemoUsed = 0;
    private String analysisCategory;
    private String templateName;
    private String featureName;

    /**
     * Returns early when the installed version code is at or above the configured one, so the
     * prompt can only appear while the config reports a higher version.
     */
    private void showRateDialogIfNeeded() {
        if (AppUtil.getVersionCode() >= ConfigManager.getInstance().getConfig().versionCode) {
            return;
        }
        // Stored counter, capped at 2; the increment below decides whether this save is the one
        // that shows the dialog.
        int saveRateUsFlag = StatusData.getInstance().getSaveRateUsFlag();//最多为2
        ++saveRateUsFlag;

        // Worked case: stored 0 becomes 1, so no dialog; stored 1 becomes 2, so the dialog shows;
        // stored 2 becomes 3, so nothing shows and nothing is stored.
        if (saveRateUsFlag == 2) {
            TipsDialog rateDialog = new TipsDialog(this, getString(R.string.Rate_PicsKit), getString(R.string.Rate_PicsKit_tips), getString(R.string.Rate_Now), getString(R.string.No_thanks));
            rateDialog.show();
            rateDialog.setOkListener(() -> {
                rateDialog.dismiss();
                AppUtil.openMarketByChannel(ResultActivity.this, getPackageName());
                EventLogger.logEvent("完成页", "评星弹窗", "rate");
            });
            rateDialog.setCancelListener(() -> {
                rateDialog.dismiss();
                EventLogger.logEvent("完成页", "评星弹窗", "no");
            });
            EventLogger.logEvent("完成页", "评星弹窗", "触发");
        }

        // Writing only up to 2 freezes the stored value at 2, which is why the prompt appears at
        // most once.
        if (saveRateUsFlag <= 2) {
            StatusData.getInstance().setSaveRateUsFlag(saveRateUsFlag);
        }
    }

    /**
     * The normal save button is hidden right after the image load is queued, so clickSave is not
     * reachable through it while this screen is shown.
     */
    private void setupViews() {
        loadResultImage();
        btnSave.setVisibility(View.GONE);
    }

    /**
     * Non-VIP users are sent to the purchase screen; VIP users confirm removal in an action sheet.
     */
    private void showRemoveWatermarkDialog() {
        if (!PurchaseUtil.isVip()) {
            VipActivity.launch(this, false);
            EventLogger.logEvent("内购页", "进入", "完成页去水印");
        } else {
            String[] items = {getString(R.string.Remove)};
            // The single item is the only option, so any item click counts as confirmation and
            // hides all three watermark views for this screen.
            ActionSheetDialog wmDialog = new ActionSheetDialog(this, items, null);
            wmDialog.title(getString(R.string.sure_remove_watermark));
            wmDialog.show();
            wmDialog.titleTextSize_SP(15);
            wmDialog.setOnOperItemClickL((parent, view, position, id) -> {
                ivWatermark.setVisibility(View.GONE);
                ivWatermarkDelete.setVisibility(View.GONE);
                btnRemoveWatermark.setVisibility(View.GONE);
                wmDialog.dismiss();
                EventLogger.logEvent("完成页", "点击", "去水印");
            });
        }
    }

    /**
     * The loading dialog is created on the main thread and dismissed in the main-thread callback
     * below, whichever path the worker takes.
     */
    private void saveImage(final boolean hd) {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        ThreadUtil.execute(() -> {
            // A one-element array lets the worker lambda set a result that the later main-thread
            // lambda can read.
            final boolean[] saveOk = {true};
            // each quality is written to disk only once per screen
            if (!hd && !normalSaved || hd && !hdSaved) {
                // The file name is the current time in milliseconds plus .png, so each save that
                // writes creates a new file in the camera directory.
                String dstPath = PathManager.getInstance().getCameraDir() + System.currentTimeMillis() + ".png";
                try {
                    if (hd) {
                        BitmapUtil.copyFileAndScan(this, project.getImagePath(), dstPath);
                    } else {
                        // The normal quality decodes the image to fit 1080 by 1080 and writes a
                        // new PNG; the HD branch above copies the original file unchanged.
                        Bitmap dstBitmap = BitmapUtil.decodeFileFitRecycle(project.getImagePath(), 1080, 1080, false);
                        BitmapUtil.saveBitmapAndScan(this, dstBitmap, dstPath);
                        if (dstBitmap != null && !dstBitmap.isRecycled()) {
                            dstBitmap.recycle();
                        }
                    }

                    // These flags are set only when the write above did not throw.
                    if (!hd) {
                        normalSaved = true;
                    } else {
                        hdSaved = true;
                        EventLogger.logEvent("完成页", "点击", "高清保存成功");
                    }
                } catch (Exception e) {
                    // If the scaled save throws, the original file is copied to the same path
                    // instead; a failed HD copy is not retried but reported. The saved flag is
                    // then left unset, so a later tap writes again.
                    e.printStackTrace();
                    if (hd) {
                        saveOk[0] = false;
                    } else {
                        BitmapUtil.copyFileAndScan(this, project.getImagePath(), dstPath);
                    }
                }
            }

            // Runs whether or not a write happened; when both flags were already set, saveOk stays
            // true and the user sees success again.
            ThreadUtil.runOnMainThread(() -> {
                loadingDialog.dismiss();
                if (!saveOk[0]) {
                    ToastUtil.showText("Save failed.");
                    return;
                }
                ToastUtil.showCustomResource(R.string.Successfully_Saved);
                showSurveyDialog();
            });
        });
    }

    /**
     * Returns true once the survey is scheduled, not shown, because the dialog only appears after
     * a 2000 ms delay.
     */
    private boolean showSurveyDialog() {
        // The survey is offered only when the configured rate is at least the stored lucky number;
        // for example rate 30 with lucky number 45 returns false.
        if (ConfigManager.getInstance().getConfig().surveyRate < StatusData.getInstance().getLuckyNum()) {
            return false;
        }
        // This preference is set only once the dialog is actually shown, so a survey cancelled by
        // the guard below can still appear after a later save.
        if (PrefsManager.getInstance().getPrefs().getBoolean("sp.hasDoSurvey", false)) {
            return false;
        }
        SurveyDialog surveyDialog = new SurveyDialog(this);
        // Answer 1 ends the chain with a delayed fade and thanks toast; 2 moves to the second
        // survey; 3 moves to the fourth; other values do nothing.
        surveyDialog.setAnswerListener(answer -> {
            switch (answer) {
                case 1:
                    ThreadUtil.runOnMainThreadDelayed(() -> {
                        if (surveyDialog != null) {
                            surveyDialog.startFadeOut();
                        }
                        ToastUtil.showCustomResource(R.string.Thank_you_for_your_patience);
                    }, 500);
                    break;
                case 2:
                    surveyDialog.dismiss();
                    showSurvey2Dialog();
                    break;
                case 3:
                    surveyDialog.dismiss();
                    showSurvey4Dialog();
                    break;
                default:
                    break;
            }
        });

        // The delayed show is skipped if the activity is finishing or its views are not bound.
        ThreadUtil.runOnMainThreadDelayed(() -> {
            if (isFinishing() || btnSave == null) {
                return;
            }

            surveyDialog.show();
            PrefsManager.getInstance().getPrefs().putBoolean("sp.hasDoSurvey", true);//表示true，弹窗出现，下次不再弹窗
        }, 2000);

        return true;
    }

    /**
     * Final step after answer 3 in the second survey: any selection fades the dialog out after 500
     * ms and thanks the user.
     */
    private boolean showSurvey3Dialog() {
        SurveyDialog3 surveyDialog3 = new SurveyDialog3(this);
        surveyDialog3.setSelectListener(answer -> {
            ThreadUtil.runOnMainThreadDelayed(() -> {
                if (surveyDialog3 != null) {
                    surveyDialog3.fadeOutAndDismiss();
                }
                ToastUtil.showCustomResource(R.string.Thank_you_for_your_patience);
            }, 500);
        });
        surveyDialog3.show();
        return true;
    }

    /**
     * Second survey, reached from answer 2 of the first.
     */
    private boolean showSurvey2Dialog() {
        SurveyDialog2 surveyDialog2 = new SurveyDialog2(this);
        surveyDialog2.setAnswerListener(answer -> {
            // Answers 1, 2 and 4 end here with the thanks toast; answer 3 opens the third survey,
            // and any other value leaves the dialog open.
            if (answer == 1 || answer == 2 || answer == 4) {
                ThreadUtil.runOnMainThreadDelayed(() -> {
                    if (surveyDialog2 != null) {
                        surveyDialog2.startFadeOut();
                    }
                    ToastUtil.showCustomResource(R.string.Thank_you_for_your_patience);
                }, 500);
            } else if (answer == 3) {
                surveyDialog2.dismiss();
                showSurvey3Dialog();
            }
        });
        surveyDialog2.show();
        return true;
    }

    /**
     * Reached from answer 3 of the first survey; any submitted answer list closes it after 500 ms
     * with the thanks toast.
     */
    private boolean showSurvey4Dialog() {
        SurveyDialog4 surveyDialog4 = new SurveyDialog4(this);
        surveyDialog4.setResultListener(answerList -> {
            ThreadUtil.runOnMainThreadDelayed(() -> {
                if (surveyDialog4 != null) {
                    surveyDialog4.fadeOutAndDismiss();
                }
                ToastUtil.showCustomResource(R.string.Thank_you_for_your_patience);
            }, 500);
        });
        surveyDialog4.show();
        return true;
    }
    /**
     * The cache signature is the project's edit time, so an image re-saved at the same path under
     * a new edit time is reloaded rather than served from Glide's cache.
     */
    private void loadResultImage() {
        Glide.with(this)
                .load(project.getImagePath())
                .apply(new com.bumptech.glide.request.RequestOptions().signature(new com.bumptech.glide.signature.ObjectKey(project.editTime)))
                .into(ivResult);
    }

    /**
     * Called from onResume and from bus events of type 1000, so returning from the purchase screen
     * updates these views.
     */
    private void refreshPurchaseState() {
        // The banner stays enabled unless the ad-removal product has been purchased.
        setBannerEnabled(!PurchaseUtil.isPurchased("com.cerdillac.phototool.removeads"));
        // The purchase entry is hidden for VIP users or when checkFreeLimit returns true, and
        // shown otherwise.
        if (PurchaseUtil.isVip() || StatusData.getInstance().checkFreeLimit()) {
            ivPurchase.setVisibility(View.GONE);
        } else {
            ivPurchase.setVisibility(View.VISIBLE);
        }
        // The watermark views are hidden on every refresh, whatever the purchase state.
        ivWatermark.setVisibility(View.GONE);
        ivWatermarkDelete.setVisibility(View.GONE);
        btnRemoveWatermark.setVisibility(View.GONE);
    }

    /**
     * Finishes this screen and returns to whatever activity launched it.
     */
    @OnClick(2131231172)
    void clickBack() {
        finish();
        EventLogger.logEvent("完成页", "点击", "返回编辑页");
    }

    @OnClick(R.id.ivPurchase)
    void clickPurchase() {
        VipActivity.launch(this, false);
        EventLogger.logEvent("内购页", "进入", "完成页");
    }

    @OnClick(R.id.btnFollowIns)
    void clickFollowIns(View view) {
        AppUtil.openInstagram(this);
        EventLogger.logEvent("完成页", "关注解锁vip", "点击");
    }

    @OnClick(R.id.btnFollowPinterest)
    void clickFollowPinterest(View view) {
        AppUtil.openPinterest(this);
        EventLogger.logEvent("完成页", "点击", "关注Pinterest");
    }

    @OnClick(R.id.ivWatermarkDelete)
    void clickWatermarkDelete(View view) {
        showRemoveWatermarkDialog();
    }

    @OnClick(R.id.btnRemoveWatermark)
    void clickRemoveWatermark(View view) {
        showRemoveWatermarkDialog();
    }

    /**
     * Starts the background save first; the rate prompt and analytics below run on the main thread
     * without waiting for the save.
     */
    @OnClick(R.id.btnSave)
    void clickSave(View view) {
        saveImage(false);

        showRateDialogIfNeeded();

        EventLogger.logEvent("完成页", "点击", "普通保存");

        // The collage and tutorial events are independent of each other and of the cascade below,
        // so one tap can log several of them.
        if (collageType == 1) {
            EventLogger.logEvent("工具箱_拼图_保存");
        } else if (collageType == 3) {
            EventLogger.logEvent("模板_拼图_保存");
        }
        if (tutorialType == 1) {
            EventLogger.logEvent("工具箱", "P图学院", "保存");
        } else if (tutorialType == 2) {
            EventLogger.logEvent("Features", "P图学院", "保存");
            EventLogger.logEvent("Features", "教程", "保存");
        }

        // Only the first matching branch logs: toolbox index, then feature name, then template
        // name, then analysis category.
        if (toolboxIndex > 0) {
            EventLogger.logEvent("工具箱", "总", "保存");
            EventLogger.logEvent("工具箱", ToolboxReorderHelper.getToolboxName(toolboxIndex), "保存");
            if (toolboxDemoUsed > 0) {
                EventLogger.logEvent("首页工具箱", ToolboxReorderHelper.getToolboxName(toolboxIndex), "模板照片_保存");
            }
        } else if (featureName != null) {
            EventLogger.logEvent("Features", featureName, "保存");
            if (getIntent().getBooleanExtra("haveUseFeatureDemo", false)) {
                EventLogger.logEvent("Features", this.featureName, "模板照片_保存");
            }
            EventLogger.logEvent("Features", "总保存", "");
        } else {
            // Language types 1 and 2 log under one region label, and every other value logs under
            // the other.
            if (this.templateName != null) {
                if (AppUtil.getLanguageType() != 1 && AppUtil.getLanguageType() != 2) {
                    EventLogger.logEvent("美区", "Templates", this.templateName + "_保存");
                    EventLogger.logEvent("美区", "Templates", "总保存");
                } else {
                    EventLogger.logEvent("中区", "Templates", this.templateName + "_保存");
                    EventLogger.logEvent("中区", "Templates", "总保存");
                }
            } else {
                if (this.analysisCategory != null) {
                    EventLogger.logEvent(this.analysisCategory, "保存", "");
                }
            }
        }
        // This overall counter is logged on every tap, whichever branch matched.
        EventLogger.logEvent("总次数", "保存", "");
    }

    /**
     * Same analytics structure as clickSave, with HD event names, but this path shows no rate
     * prompt.
     */
    @OnClick(R.id.btnSaveHD)
    void clickSaveHD(View view) {
        saveImage(true);
        // The HD event is logged twice: once with the maximum canvas size appended and once
        // without it.
        EventLogger.logEvent("完成页", "点击", "高清保存" + CanvasSize.MAX_SIZE);
        EventLogger.logEvent("完成页", "点击", "高清保存");

        if (collageType == 1) {
            EventLogger.logEvent("工具箱_拼图_高清保存");
        } else if (collageType == 3) {
            EventLogger.logEvent("模板_拼图_高清保存");
        }
        if (tutorialType == 1) {
            EventLogger.logEvent("工具箱", "P图学院", "高清保存");
        } else if (tutorialType == 2) {
            EventLogger.logEvent("Features", "P图学院", "高清保存");
            EventLogger.logEvent("Features", "教程", "高清保存");
        }

        if (toolboxIndex > 0) {
            EventLogger.logEvent("工具箱", "总", "高清保存");
            EventLogger.logEvent("工具箱", ToolboxReorderHelper.getToolboxName(toolboxIndex), "高清保存");
            if (toolboxDemoUsed > 0) {
                EventLogger.logEvent("首页工具箱", ToolboxReorderHelper.getToolboxName(toolboxIndex), "模板照片_高清保存");
            }
        } else if (featureName != null) {
            EventLogger.logEvent("Features", featureName, "高清保存");
            EventLogger.logEvent("Features", "总高清保存", "");

            if (getIntent().getBooleanExtra("haveUseFeatureDemo", false)) {
                EventLogger.logEvent("Features", this.featureName, "模板照片_高清保存");
            }
        } else {
            if (this.templateName != null) {
                if (AppUtil.getLanguageType() != 1 && AppUtil.getLanguageType() != 2) {
                    EventLogger.logEvent("美区", "Templates", this.templateName + "_高清保存");
                    EventLogger.logEvent("美区", "Templates", "总高清保存");
                } else {
                    EventLogger.logEvent("中区", "Templates", this.templateName + "_高清保存");
                    EventLogger.logEvent("中区", "Templates", "总高清保存");
                }
            } else {
                if (this.analysisCategory != null) {
                    EventLogger.logEvent(this.analysisCategory, "高清保存", "");
                }
            }
        }
        EventLogger.logEvent("总次数", "高清保存", "");
    }

    /**
     * Posts event 1003 to the bus before starting the main screen; this activity does not finish
     * itself here.
     */
    @OnClick(2131231230)
    void clickHome() {
        EventBus.getDefault().post(new BaseEvent(1003));
        startActivity(new Intent(this, MainActivity.class));
        EventLogger.logEvent("完成页", "点击", "返回首页");
    }

    /**
     * Analytics are logged right away on the main thread, not after sharing completes.
     */
    @OnClick(R.id.btnShare)
    void clickShare() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        ThreadUtil.execute(() -> {
            try {
                ShareUtil shareUtil = new ShareUtil(ResultActivity.this);
                shareUtil.shareImageFile(project.getImagePath());
            } catch (Throwable t) {
                t.printStackTrace();
                // If sharing the file throws, the screen content is captured scaled to 1080,
                // shared as a bitmap and then recycled.
                Bitmap srcBitmap = BitmapUtil.captureViewScaled(tabContent, 1080);
                ShareUtil shareUtil = new ShareUtil(ResultActivity.this);
                shareUtil.shareBitmap(srcBitmap);
                if (srcBitmap != null && !srcBitmap.isRecycled()) {
                    srcBitmap.recycle();
                }
            }

            // Dismissed after either path, but only if the fallback itself does not throw.
            ThreadUtil.runOnMainThread(loadingDialog::dismiss);
        });

        EventLogger.logEvent("完成页", "点击", "分享");

        if (collageType == 1) {
            EventLogger.logEvent("工具箱_拼图_分享");
        } else if (collageType == 3) {
            EventLogger.logEvent("模板_拼图_分享");
        }
        if (tutorialType == 1) {
            EventLogger.logEvent("工具箱", "P图学院", "分享");
        } else if (tutorialType == 2) {
            EventLogger.logEvent("Features", "P图学院", "分享");
            EventLogger.logEvent("Features", "教程", "分享");
        }

        // The same toolbox, feature, template, category cascade as the save handlers, with share
        // event names.
        if (toolboxIndex > 0) {
            EventLogger.logEvent("工具箱", "总", "分享");
            EventLogger.logEvent("工具箱", ToolboxReorderHelper.getToolboxName(toolboxIndex), "分享");
            if (toolboxDemoUsed > 0) {
                EventLogger.logEvent("首页工具箱", ToolboxReorderHelper.getToolboxName(toolboxIndex), "模板照片_分享");
            }
        } else if (featureName != null) {
            EventLogger.logEvent("Features", featureName, "分享");
            EventLogger.logEvent("Features", "总分享", "");
            if (getIntent().getBooleanExtra("haveUseFeatureDemo", false)) {
                EventLogger.logEvent("Features", this.featureName, "模板照片_分享");
            }
        } else {
            if (templateName != null) {
                if (AppUtil.getLanguageType() != 1 && AppUtil.getLanguageType() != 2) {
                    EventLogger.logEvent("美区", "Templates", this.templateName + "_分享");
                    EventLogger.logEvent("美区", "Templates", "总分享");
                } else {

                    EventLogger.logEvent("中区", "Templates", this.templateName + "_分享");
                    EventLogger.logEvent("中区", "Templates", "总分享");
                }
            } else {
                if (this.analysisCategory != null) {
                    EventLogger.logEvent(this.analysisCategory, "分享", "");
                }
            }
        }
        EventLogger.logEvent("总次数", "分享", "");
    }

    /**
     * Reads the intent before anything uses the project or analytics fields; absent extras default
     * to 0 or null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        ButterKnife.bind(this);

        // Registered before the possible early finish below; onDestroy unregisters in both cases.
        EventBus.getDefault().register(this);

        // These values only pick analytics events in the click handlers and below.
        collageType = getIntent().getIntExtra("fromCollageType", 0);
        tutorialType = getIntent().getIntExtra("fromTutorialType", 0);

        toolboxIndex = getIntent().getIntExtra("toolboxIndex", 0);
        toolboxDemoUsed = getIntent().getIntExtra("haveUseToolboxDemo", 0);
        analysisCategory = getIntent().getStringExtra("analysisCategory");
        featureName = getIntent().getStringExtra("featureName");
        templateName = getIntent().getStringExtra("templateProjectName");

        long projectId = getIntent().getLongExtra("projectId", 0);
        // The id stays in the intent, so a recreated screen can look the project up again here
        // in onCreate.
        project = DataManager2.getInstance().findProjectById(projectId);
        // Returning here keeps setupViews and the entry analytics from running with a null
        // project.
        if (project == null) {
            ToastUtil.showText("Project error.");
            finish();
            return;
        }

        setupViews();

        EventLogger.logEvent("完成页", "点击", "进入总次数");
        EventLogger.logEvent("总次数", "进入完成页", "");
        // Entry events follow the toolbox part of the click cascades; feature and template entries
        // log nothing extra here.
        if (toolboxIndex > 0) {
            EventLogger.logEvent("工具箱", "总", "完成");
            EventLogger.logEvent("工具箱", ToolboxReorderHelper.getToolboxName(toolboxIndex), "完成");
            if (toolboxDemoUsed > 0) {
                EventLogger.logEvent("首页工具箱", ToolboxReorderHelper.getToolboxName(toolboxIndex), "模板照片_完成");
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The purchase state is refreshed before super.onResume, so views are correct when the screen
     * reappears after a purchase.
     */
    @Override
    protected void onResume() {
        refreshPurchaseState();
        super.onResume();
    }

    /**
     * Delivered on the main thread, so it can change view visibility directly; only event type
     * 1000 triggers a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipState(BaseEvent event) {
        if (event.getEventType() == 1000) {
            refreshPurchaseState();
        }
    }
}
