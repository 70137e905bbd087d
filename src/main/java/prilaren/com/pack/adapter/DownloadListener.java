/*
 * Receives download progress callbacks and passes each one to ThreadUtil.runOnMainThread as a
 * task. SUCCESS goes to DownloadSuccessTask and FAIL goes to DownloadFailTask. Any other status
 * goes to DownloadProgressTask with the byte counts. The listener holds the clicked item's
 * ItemClickListener and a View, and those tasks read their Watercolor, ViewHolder and Context from
 * it.
 */
package prilaren.com.pack.adapter;

import android.util.Log;
import android.view.View;

import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;

class DownloadListener implements DownloadHelper.ProgressListener {
    final ItemClickListener itemClickListener;
    final View view;

    DownloadListener(ItemClickListener itemClickListener, View view) {
        this.itemClickListener = itemClickListener;
        this.view = view;
    }

    @Override
    public void onProgress(String fileName, final long currentBytes, final long totalBytes, final DownloadStatus status) {
        if (status == DownloadStatus.SUCCESS) {
            //下载成功
            ThreadUtil.runOnMainThread(new DownloadSuccessTask(this));
        } else if (status == DownloadStatus.FAIL) {
            //下载失败
            Log.e("download failed", itemClickListener.watercolor.getFileDir());
            ThreadUtil.runOnMainThread(new DownloadFailTask(this));
        } else {
            //更新下载进度
            Log.e(fileName, currentBytes + "--" + totalBytes + "--" + status);
            // Every status that is neither SUCCESS nor FAIL is treated as progress, including
            // null. It is logged at error level with the current and total bytes before the task
            // is posted.
            ThreadUtil.runOnMainThread(new DownloadProgressTask(this, currentBytes, totalBytes));
        }
    }
}
