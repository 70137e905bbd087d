/*
 * Runs on the main thread when a frame download succeeds. It marks the frame SUCCESS and hides
 * both download indicators on its row, without saving the state anywhere.
 */
package prilaren.com.pack.adapter;

import prilaren.com.pack.download.DownloadStatus;

class FrameDownloadSuccessTask implements Runnable {

    final FrameDownloadCallback callback;

    FrameDownloadSuccessTask(FrameDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.item.frame.downloadState = DownloadStatus.SUCCESS;
        callback.item.holder.updateDownloadState(callback.item.frame);
    }
}
