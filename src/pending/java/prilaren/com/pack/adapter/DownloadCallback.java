package prilaren.com.pack.adapter;

import android.util.Log;
import android.view.View;

import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;

/**
 * Relays download progress to the main thread, because views may only be touched there.
 */
class DownloadCallback implements DownloadHelper.ProgressListener {
    final BrushClickListener clickListener;
    final View view;

    DownloadCallback(BrushClickListener listener, View view) {
        this.clickListener = listener;
        this.view = view;
    }

    @Override
    public void onProgress(String url, long downloadSize, long totalSize, DownloadStatus state) {
        // SUCCESS still needs an unzip before the brush is usable.
        if (state == DownloadStatus.SUCCESS) {
            ThreadUtil.runOnMainThread(new UnzipTask(this));
        } else if (state == DownloadStatus.FAIL) {
            Log.e("download failed", clickListener.brush.getFileDir());

            ThreadUtil.runOnMainThread(new DownloadFailedTask(this));
        }
        else {
            // Every other state counts as progress.
            Log.e(url, downloadSize + "--" + totalSize + "--" + state);
            ThreadUtil.runOnMainThread(new DownloadProgressTask(this, downloadSize, totalSize));
        }
    }
}
