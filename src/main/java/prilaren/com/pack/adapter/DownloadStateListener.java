/*
 * Receives DownloadHelper progress reports for one favorite filter and turns each one into a task
 * posted through ThreadUtil.runOnMainThread. SUCCESS becomes DownloadSuccessTask, FAIL becomes
 * DownloadFailureTask, and any other status becomes DownloadProgressTask with the byte counts. It
 * keeps the click listener, for its filter and holder, and the tapped view, for dialog context.
 */
package prilaren.com.pack.adapter;

import android.util.Log;
import android.view.View;

import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;

class DownloadStateListener implements DownloadHelper.ProgressListener {
    final FavoriteClickListener clickListener;
    final View v;

    DownloadStateListener(FavoriteClickListener clickListener, View v) {
        this.clickListener = clickListener;
        this.v = v;
    }

    @Override
    public void onProgress(String tag, long downloadedBytes, long totalBytes, DownloadStatus downloadStatus) {
        // No branch touches views here; the view work is always handed to a posted task.
        if (downloadStatus == DownloadStatus.SUCCESS) {
            ThreadUtil.runOnMainThread(new DownloadSuccessTask(this));
        } else if (downloadStatus == DownloadStatus.FAIL) {
            Log.e("download failed",clickListener.filter.getImageUrl());
            ThreadUtil.runOnMainThread(new DownloadFailureTask(this));
        } else {
            Log.e(tag,downloadedBytes + "--" + totalBytes + "--"+downloadStatus);
            ThreadUtil.runOnMainThread(new DownloadProgressTask(this, downloadedBytes, totalBytes));
        }
    }
}
