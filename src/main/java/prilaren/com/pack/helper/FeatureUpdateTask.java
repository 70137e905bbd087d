/*
 * Runs on the main thread after a download event. On FAIL it reports false, with the dialog, to
 * the resource callback. On SUCCESS it drops the finished head of the list and starts the next
 * download through FeatureHandlerHelper.downloadNext. Any other status does nothing.
 */
package prilaren.com.pack.helper;

import android.util.Log;

import prilaren.com.pack.download.DownloadStatus;

class FeatureUpdateTask implements Runnable {
    final FeatureProgressCallback callback;
    final DownloadStatus status;

    FeatureUpdateTask(FeatureProgressCallback callback, DownloadStatus status) {
        this.callback = callback;
        this.status = status;
    }

    @Override
    public void run() {
        if (status == DownloadStatus.FAIL) {
            callback.resourceCallback.onChecked(false, callback.dialog);
        } else if (status == DownloadStatus.SUCCESS) {
            try {
                // 当前项下载完成，继续处理剩余项
                callback.list.remove(0);
                FeatureHandlerHelper.downloadNext(
                        callback.list,
                        callback.forceUpdate,
                        callback.dialog,
                        callback.resourceCallback);
            } catch (Exception e) {
                Log.e("FeatureHandlerHelper", "update: " + e);
            }
        }
    }
}
