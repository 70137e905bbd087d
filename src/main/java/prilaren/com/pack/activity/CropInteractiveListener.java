/*
 * Completes the crop step of the interactive tutorial: when the dialog calls back, it saves the
 * crop and then logs an analytics event for that step.
 */
package prilaren.com.pack.activity;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.interactive.InteractiveDialog;

class CropInteractiveListener implements InteractiveDialog.Callback {

    final CropActivity activity;

    CropInteractiveListener(CropActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.saveCrop();
        EventLogger.logEvent("编辑页面", "交互式教程_裁剪_步骤二_应用裁剪");
    }
}
