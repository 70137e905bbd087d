package prilaren.com.pack.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.prilaren.feedback.Feedback;

import prilaren.com.pack.databinding.ActivitySettingBinding;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.member.UserData;
import prilaren.com.pack.startup.PurchaseUtil;

/**
 * The settings screen opened from Main: saving in HD, the watermark (only VIP may turn it off),
 * feedback, rating, sharing the app and the tutorials.
 */
public class SettingActivity extends Activity {
    private ActivitySettingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.backIcon.setOnClickListener(v -> finish());
        binding.saveHdTab.setOnClickListener(v -> {
            UserData.getInstance().setSaveHDImage(!UserData.getInstance().isSaveHDImage());
            updateSwitches();
        });
        binding.watermarkTab.setOnClickListener(v -> {
            if (PurchaseUtil.isVip()) {
                UserData.getInstance().setShowWatermark(!UserData.getInstance().isShowWatermark());
                updateSwitches();
            }
        });
        binding.feedbackTab.setOnClickListener(v -> {
            StatusData.getInstance().setShowFeedbackNew(false);
            binding.feedbackNewTag.setVisibility(View.INVISIBLE);
            Feedback.getInstance().openFeedback(this);
        });
        binding.rateUsTab.setOnClickListener(v -> openUri("market://details?id=" + getPackageName()));
        binding.shareTab.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(intent, binding.shareText.getText()));
        });
        binding.tutorialsTab.setOnClickListener(v -> startActivity(new Intent(this, TutorialAdvanceActivity.class)));

        binding.feedbackNewTag.setVisibility(StatusData.getInstance().isShowFeedbackNew() ? View.VISIBLE : View.INVISIBLE);
        try {
            binding.appVersionText.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        updateSwitches();
    }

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
