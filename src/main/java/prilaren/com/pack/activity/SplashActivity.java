/*
 * Runs the launch screen. After a short delay it asks for external storage read and write
 * permissions. Once they are granted, it checks startup failure flags, cleans stale files and
 * opens either the guide screen or the main screen. That work runs inside the completion callback
 * of ToolboxReorderHelper.loadAsync. Navigation is posted to the main thread, while a separate
 * background task loads local configuration for several helpers and then posts a BaseEvent with
 * code 1001 on the default EventBus. The permission helper is created lazily and also receives the
 * permission results forwarded from onRequestPermissionsResult.
 */
package prilaren.com.pack.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cerdillac.phototool.R;
import com.prilaren.utils.FileUtils;

import org.greenrobot.eventbus.EventBus;

import me.drakeet.support.toast.ToastCompat;

import java.io.File;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.manager.BillingStickerManager;
import prilaren.com.pack.event.BaseEvent;
import prilaren.com.pack.helper.DeviceConfig;
import prilaren.com.pack.helper.FavoriteFilterHelper;
import prilaren.com.pack.helper.FillHelper;
import prilaren.com.pack.helper.HintPreferences;
import prilaren.com.pack.helper.PictureDemoHelper;
import prilaren.com.pack.helper.ShapeCache;
import prilaren.com.pack.helper.StickerHelper;
import prilaren.com.pack.helper.TextFontHelper;
import prilaren.com.pack.helper.ToolboxReorderHelper;
import prilaren.com.pack.helper.UnsplashHelper;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.util.PermissionHelper;
import prilaren.com.pack.util.ThreadUtil;

public class SplashActivity extends Activity {
    private PermissionHelper permissionHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("SplashActivity", "OnCreate");
        // When the activity is not the root of its task, it finishes at once, so a second splash
        // flow and its initialization do not run.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);

        // Posted to the main looper 32 ms later, so the permission request runs after onCreate has
        // returned.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Created only once. The callback gets a single grant flag: false shows the no-photos
            // tip with a SplashDismissListener for this activity, and true continues to initMain.
            if (permissionHelper == null) {
                permissionHelper = new PermissionHelper(this,
                        (grant) -> {
                            if (!grant) {
                                permissionHelper.showMessageResWithListener(R.string.no_photos_permission_tip,
                                        new SplashDismissListener(this));
                            } else {
                                initMain();
                            }
                        });
            }

            String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            permissionHelper.requestPermissions(permissions);
        }, 32);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results that arrive before the delayed runnable has created the helper are ignored.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs only after permission is granted, and has two early exits. A shader load failure shows
     * a short toast and finishes 2000 ms later. A null application context shows the memory hint
     * in tvHint and leaves the splash on screen without navigating. Otherwise hints are
     * initialized, and the rest waits for the toolbox order to finish loading.
     */
    private void initMain() {
        if (MyApplication.shaderLoadFailed) {
            try {
                ToastCompat.makeText(this, getString(R.string.Not_Supported_Architecture), Toast.LENGTH_SHORT).show();
                ThreadUtil.runOnMainThreadDelayed(this::finish, 2000L);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return;
        }
        if (MyApplication.appContext == null) {
            try {
                TextView tvHint = findViewById(R.id.tvHint);
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(R.string.MemoryLimited);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return;
        }
        Log.e("SplashActivity", "Splash:initMain");
        HintPreferences.INSTANCE.initHints();

        // Everything below runs in the loadAsync completion callback; navigation is posted to the
        // main thread explicitly.
        ToolboxReorderHelper.instance.loadAsync(() -> {
            // One-time migration. While the stored version is below 3, files in the "interactive/"
            // folder under the images directory are deleted, and the version is set to 3 so later
            // launches skip this. A failed deletion is only logged and the version is still
            // raised, so it is not retried.
            if (StatusData.getInstance().getInteractiveDownVersion() < 3) {
                final String dir = PathManager.getInstance().getImagesDir() + "interactive/";
                Log.e("SplashActivity", "run:清理旧的不需要的内容 " + dir);
                try {
                    FileUtils.deleteFilesInDirectory(new File(dir));
                } catch (Throwable throwable) {
                    Log.e("SplashActivity", "run: 清理失败" + throwable);
                }
                StatusData.getInstance().setInteractiveDownVersion(3);
            }

            // Removes a leftover TempPhoto.jpg from the app's camera folder, then removes the
            // folder itself only if it is now empty.
            String cameraDir = PathManager.getInstance().getAppDir() + "camera";
            String tempPhotoPath = cameraDir + "/TempPhoto.jpg";
            File tempPhotoFile = new File(tempPhotoPath);
            if (tempPhotoFile.exists()) {
                tempPhotoFile.delete();
            }
            File cameraDirFile = new File(cameraDir);
            if (cameraDirFile.exists() && cameraDirFile.isDirectory() && cameraDirFile.list().length == 0) {
                cameraDirFile.delete();
            }

            // Defaults to false, so if reading the preference throws, the main screen opens
            // instead of the guide.
            boolean showGuide = false;
            try {
                showGuide = StatusData.getInstance().isShowSplashGuidePreference();
            } catch (Exception exception) {
                Log.e("SplashActivity", "initMain: ", exception);
            }

            DeviceConfig.INSTANCE.loaded = true;

            // Copied into a final local because both lambdas below capture it.
            final boolean showGuideFinal = showGuide;
            // The splash finishes right after starting the next screen, so back navigation does
            // not return to it.
            ThreadUtil.runOnMainThread(() -> {
                if (showGuideFinal) {
                    startActivity(new Intent(this, SplashGuideActivity.class));
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
            });

            // Runs on a separate task from the navigation above, so the next screen can start
            // before these configs finish loading. Event 1001 is posted only after every load call
            // has returned.
            ThreadUtil.execute(() -> {
                // True only when the guide is being shown and there are no saved projects.
                MyApplication.debugFlag = showGuideFinal && DataManager2.getInstance().getProjectList().isEmpty();

                FavoriteFilterHelper.instance.loadLocalConfig();
                ConfigManager.getInstance().loadAll();
                UnsplashHelper.INSTANCE.loadLocalData();
                UnsplashHelper.INSTANCE.loadRecentData();
                FillHelper.instance.loadConfig();
                PictureDemoHelper.instance.loadLocalConfig();
                TextFontHelper.instance.loadLocalConfig();
                StickerHelper.INSTANCE.loadLocalConfig();
                BillingStickerManager.getInstance().loadLocalConfig(getApplicationContext());
                ShapeCache.instance.loadConfig();

                EventBus.getDefault().post(new BaseEvent(1001));
            });
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 300 goes straight to MainActivity and closes the splash, whatever the
        // result code.
        if (requestCode == 300) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
