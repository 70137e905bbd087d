/*
 * Records in shared preferences which hints count as already shown, and writes an app version
 * value each time hints are set up.
 */
package prilaren.com.pack.helper;

import android.os.Environment;

import java.io.File;

import prilaren.com.pack.util.PrefsManager;
import prilaren.com.pack.util.StorageUtil;

public class HintPreferences {

    public static HintPreferences INSTANCE = new HintPreferences();

    private HintPreferences() {

    }

    /**
     * When the brand folder does not exist in external storage, the three hints are marked as
     * shown so they are skipped. The appVersion value is written on every call either way.
     */
    public void initHints() {
        String brandFolderName = StorageUtil.getBrandFolderName();
        String path = Environment.getExternalStorageDirectory().getPath() + "/" + brandFolderName + "/";

        File file = new File(path);
        if (!file.exists()) { // 目录不存在时不再显示这些提示
            markCutoutHintShown();
            markEffectMenuHintShown();
            markEraserAdjustHintShown();
        }
        PrefsManager.getInstance().getPrefs().putInt("appVersion", 97);
    }

    public void markCutoutHintShown() {
        PrefsManager.getInstance().getPrefs().putBoolean("sp_hasShowCutoutHint", true);
    }

    public void markEffectMenuHintShown() {
        PrefsManager.getInstance().getPrefs().putBoolean("sp_hasShowEffectMenuHint", true);
    }

    public void markEraserAdjustHintShown() {
        PrefsManager.getInstance().getPrefs().putBoolean("hasShowEraserAdjustHint", true);
    }
}
