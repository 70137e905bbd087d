/*
 * Receives download reports for one frame row and turns each into a Runnable posted through
 * ThreadUtil.runOnMainThread. The success, failure and progress tasks then read this object's
 * click listener and view, so row views change only from the main thread.
 */
package prilaren.com.pack.adapter;

import android.util.Log;
import android.view.View;

import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;

class FrameDownloadCallback implements DownloadHelper.ProgressListener {

    final FrameItemClickListener item;
    final View view;

    FrameDownloadCallback(FrameItemClickListener item, View view) {
        this.item = item;
        this.view = view;
    }

    @Override
    public void onProgress(String id, long progress, long total, DownloadStatus status) {
        // Any status other than SUCCESS or FAIL, ING included, is treated as a progress report.
        if (status == DownloadStatus.SUCCESS) {
            ThreadUtil.runOnMainThread(new FrameDownloadSuccessTask(this));
        } else if (status == DownloadStatus.FAIL) {
            Log.e("download failed", item.frame.getFrameUrl());
            ThreadUtil.runOnMainThread(new FrameDownloadFailTask(this));
        } else {
            Log.e(id, progress + "--" + total + "--" + status);
            ThreadUtil.runOnMainThread(new FrameDownloadProgressTask(this, progress, total));
        }
    }

}
