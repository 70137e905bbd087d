package prilaren.com.pack.adapter;

import android.util.Log;
import android.view.View;

import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;

/**
 * Receives download progress off the main thread and posts each outcome as a task to the main
 * thread, where views may be touched.
 */
class DownloadCallback implements DownloadHelper.ProgressListener {
    final SkyFilterItemClickListener clickListener;
    final View view;

    DownloadCallback(SkyFilterItemClickListener clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void onProgress(String s, long downloaded, long total, DownloadStatus status) {
        if (status == DownloadStatus.SUCCESS) {
            ThreadUtil.runOnMainThread(new DownloadSuccessTask(this));
        } else if (status == DownloadStatus.FAIL) {
            Log.e("download failed", clickListener.filter.getFileDir());
            ThreadUtil.runOnMainThread(new DownloadFailureTask(this));
        } else {
            Log.e(s, downloaded + "--" + total + "--" + status);
            ThreadUtil.runOnMainThread(new DownloadProgressTask(this, downloaded, total));
        }
    }
}
