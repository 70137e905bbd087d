/*
 * Shows the settings screen and turns each row tap into an action. The actions are opening the VIP
 * screen, flipping two stored user preferences, opening feedback, the store page, a share chooser,
 * the tutorials or a social link, or sending Main to its templates tab. All rows are wired once in
 * onCreate, which then reads the stored flags to set the feedback badge, the version label and
 * both switches. updateSwitches is the one place that copies the stored HD and watermark flags
 * onto the switch views, so every toggle calls it after writing.
 */
package prilaren.com.pack.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.feedback.Feedback;

import org.greenrobot.eventbus.EventBus;

import prilaren.com.pack.activity.vip.VipActivity;
import prilaren.com.pack.adapter.ProTipsSettingAdapter;
import prilaren.com.pack.databinding.ActivitySettingBinding;
import prilaren.com.pack.event.BaseEvent;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.member.UserData;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.util.AppUtil;

/**
 * The settings screen opened from Main: the VIP screen (with the pro features list), saving in HD,
 * the watermark (only VIP may turn it off), Main's templates tab, the tutorials, feedback, rating,
 * sharing the app and the follow links.
 */
public class SettingActivity extends Activity {
    private ActivitySettingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.backIcon.setOnClickListener(v -> finish());
        // Both VIP rows and every pro tip in the horizontal list lead to the same
        // VipActivity.start call.
        binding.vipTab.setOnClickListener(v -> VipActivity.start(this, false));
        binding.vipEventTab.setOnClickListener(v -> VipActivity.start(this, false));
        ProTipsSettingAdapter tipsAdapter = new ProTipsSettingAdapter(this);
        tipsAdapter.setOnTipClickListener(tip -> VipActivity.start(this, false));
        binding.proTipsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.proTipsList.setAdapter(tipsAdapter);
        binding.saveHdTab.setOnClickListener(v -> {
            // Writes the flipped preference first, then refreshes the switch from the stored value
            // rather than flipping the view directly.
            UserData.getInstance().setSaveHDImage(!UserData.getInstance().isSaveHDImage());
            updateSwitches();
        });
        binding.watermarkTab.setOnClickListener(v -> {
            // For users who are not VIP the tap does nothing: the preference and the switch stay
            // as they are, with no message.
            if (PurchaseUtil.isVip()) {
                UserData.getInstance().setShowWatermark(!UserData.getInstance().isShowWatermark());
                updateSwitches();
            }
        });
        binding.feedbackTab.setOnClickListener(v -> {
            // Clearing the flag before opening feedback keeps the badge hidden on later visits
            // too, since onCreate reads the same flag.
            StatusData.getInstance().setShowFeedbackNew(false);
            binding.feedbackNewTag.setVisibility(View.INVISIBLE);
            Feedback.getInstance().openFeedback(this);
        });
        // The market URI needs an app that handles it; with none, openUri prints the
        // ActivityNotFoundException and the tap has no effect.
        binding.rateUsTab.setOnClickListener(v -> openUri("market://details?id=" + getPackageName()));
        binding.shareTab.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            // The chooser title is whatever text the shareText view currently shows.
            startActivity(Intent.createChooser(intent, binding.shareText.getText()));
        });
        binding.tutorialsTab.setOnClickListener(v -> startActivity(new Intent(this, TutorialAdvanceActivity.class)));
        // Main shows its templates tab on event 1002
        binding.templatesTab.setOnClickListener(v -> {
            EventBus.getDefault().post(new BaseEvent(1002));
            finish();
        });
        binding.instagramTab.setOnClickListener(v -> AppUtil.openInstagram(this));
        binding.youtubeTab.setOnClickListener(v -> AppUtil.openYoutube(this));
        binding.pinterestTab.setOnClickListener(v -> AppUtil.openPinterest(this));

        binding.feedbackNewTag.setVisibility(StatusData.getInstance().isShowFeedbackNew() ? View.VISIBLE : View.INVISIBLE);
        try {
            // If the package lookup fails, the label keeps its layout text and the exception is
            // only printed.
            binding.appVersionText.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        updateSwitches();
    }

    /**
     * Shows each switch's on/off look through its selected state; call after any change to the two
     * preferences.
     */
    private void updateSwitches() {
        binding.saveHdSwitch.setSelected(UserData.getInstance().isSaveHDImage());
        binding.watermarkSwitch.setSelected(UserData.getInstance().isShowWatermark());
    }

    private void openUri(String uri) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
