package prilaren.com.pack.activity;

import com.cerdillac.phototool.R;

import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.helper.OpenCVLoader;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;

/**
 * Runs once OpenCV has loaded for the background screen. If it could not load, the screen
 * closes. Otherwise the blur is prepared in the background.
 */
class BackgroundMemoryCallback implements OpenCVLoader.LoadCallback {

    final BackgroundActivity activity;

    BackgroundMemoryCallback(BackgroundActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailed() {
        ToastUtil.showResource(R.string.Memory_Insufficient);
        // The screen is finished because it cannot work without enough memory for its bitmaps.
        activity.finish();
    }

    @Override
    public void onLoaded() {
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();

        ThreadUtil.execute(() -> {
            // The blur at strength 40 runs off the main thread while the loading dialog stays
            // open.
            activity.applyBlur(40);

            // After a one-second delay, a pending result task runs only if the container exists.
            // The dialog is dismissed either way.
            ThreadUtil.runOnMainThreadDelayed(() -> {
                if (activity.pendingResultTask != null && activity.mainContainer != null) {
                    activity.pendingResultTask.run();
                }

                loadingDialog.dismiss();
            }, 1000);

        });
    }
}
