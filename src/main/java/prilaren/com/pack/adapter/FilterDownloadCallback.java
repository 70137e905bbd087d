/*
 * Receives download reports for one filter row and turns each into a Runnable posted through
 * ThreadUtil.runOnMainThread. The success, failure and progress tasks then read this object's
 * click listener and view, so row views change only from the main thread.
 */
package prilaren.com.pack.adapter;

import android.util.Log;
import android.view.View;

import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;

class FilterDownloadCallback implements DownloadHelper.ProgressListener {

    final FilterItemClickListener item;
    final View view;

    FilterDownloadCallback(FilterItemClickListener item, View view) {
        this.item = item;
        this.view = view;
    }

    @Override
    public void onProgress(String id, long progress, long total, DownloadStatus status) {
        // Any status other than SUCCESS or FAIL, ING included, is treated as a progress report.
        if (status == DownloadStatus.SUCCESS) {
            ThreadUtil.runOnMainThread(new FilterDownloadSuccessTask(this));
        } else if (status == DownloadStatus.FAIL) {
            Log.e("download failed", item.filter.getImageUrl());
            ThreadUtil.runOnMainThread(new FilterDownloadFailTask(this));
        } else {
            Log.e(id, progress + "--" + total + "--" + status);
            ThreadUtil.runOnMainThread(new FilterDownloadProgressTask(this, progress, total));
        }
    }

}
