/*
 * Receives progress for one download started from a brush row or a sky filter row, and turns each
 * report into a Runnable posted with ThreadUtil.runOnMainThread. On success it posts UnzipTask for
 * a brush or DownloadSuccessTask for a filter. On failure it posts DownloadFailedTask or
 * DownloadFailureTask. Any other state posts DownloadProgressTask. The tasks reach the row's
 * holder through the stored listener and get a Context for dialogs from view.
 */
package prilaren.com.pack.adapter;

import android.util.Log;
import android.view.View;

import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;

/**
 * Relays download progress to the main thread, because views may only be touched there.
 * It serves a brush row (BrushClickListener) or a sky filter row (SkyFilterItemClickListener).
 */
class DownloadCallback implements DownloadHelper.ProgressListener {
    /**
     * Each constructor sets exactly one of these two listener fields and leaves the other null.
     */
    final BrushClickListener clickListener;
    final SkyFilterItemClickListener filterClickListener;
    final View view;

    DownloadCallback(BrushClickListener listener, View view) {
        this.clickListener = listener;
        this.filterClickListener = null;
        this.view = view;
    }

    DownloadCallback(SkyFilterItemClickListener clickListener, View view) {
        this.clickListener = null;
        this.filterClickListener = clickListener;
        this.view = view;
    }

    @Override
    public void onProgress(String url, long downloadSize, long totalSize, DownloadStatus state) {
        // A null clickListener means this callback was built for a filter row, so the filter
        // branch handles it.
        if (clickListener == null) {
            onFilterProgress(url, downloadSize, totalSize, state);
            return;
        }
        if (state == DownloadStatus.SUCCESS) {
            ThreadUtil.runOnMainThread(new UnzipTask(this));
        } else if (state == DownloadStatus.FAIL) {
            Log.e("download failed", clickListener.brush.getFileDir());

            ThreadUtil.runOnMainThread(new DownloadFailedTask(this));
        }
        else {
            // Every state other than SUCCESS and FAIL is treated as progress, logged with the
            // downloaded and total byte counts.
            Log.e(url, downloadSize + "--" + totalSize + "--" + state);
            ThreadUtil.runOnMainThread(new DownloadProgressTask(this, downloadSize, totalSize));
        }
    }

    private void onFilterProgress(String s, long downloaded, long total, DownloadStatus status) {
        if (status == DownloadStatus.SUCCESS) {
            ThreadUtil.runOnMainThread(new DownloadSuccessTask(this));
        } else if (status == DownloadStatus.FAIL) {
            Log.e("download failed", filterClickListener.filter.getFileDir());
            ThreadUtil.runOnMainThread(new DownloadFailureTask(this));
        } else {
            Log.e(s, downloaded + "--" + total + "--" + status);
            ThreadUtil.runOnMainThread(new DownloadProgressTask(this, downloaded, total));
        }
    }
}
