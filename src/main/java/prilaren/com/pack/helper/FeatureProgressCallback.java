/*
 * Listens to download progress for a queue of feature resources. On every event it posts a
 * FeatureUpdateTask carrying the status to the main thread and ignores the sizes. It holds the
 * remaining list, force flag, dialog and callback the task needs to continue the queue.
 */
package prilaren.com.pack.helper;

import java.util.List;

import prilaren.com.pack.dialog.FeaturesProgressDialog;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;

final class FeatureProgressCallback implements DownloadHelper.ProgressListener {
    final FeatureHandlerHelper.ResourceCheckCallback resourceCallback;
    final FeaturesProgressDialog dialog;
    final List list;
    final Boolean forceUpdate;

    FeatureProgressCallback(FeatureHandlerHelper.ResourceCheckCallback resourceCallback, FeaturesProgressDialog dialog, List list, Boolean forceUpdate) {
        this.resourceCallback = resourceCallback;
        this.dialog = dialog;
        this.list = list;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void onProgress(String filePath, long currentSize, long totalSize, DownloadStatus status) {
        ThreadUtil.runOnMainThread(new FeatureUpdateTask(this, status));
    }
}
