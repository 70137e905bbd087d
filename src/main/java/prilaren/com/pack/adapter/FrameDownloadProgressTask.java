/*
 * Main-thread step that moves a frame row's circular progress to the downloaded fraction.
 */
package prilaren.com.pack.adapter;

class FrameDownloadProgressTask implements Runnable {

    final FrameDownloadCallback callback;
    final long progress;
    final long total;

    FrameDownloadProgressTask(FrameDownloadCallback callback, long progress, long total) {
        this.callback = callback;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public void run() {
        // The 1.0F factor forces float division, so 300 of 600 gives 0.5 instead of integer 0.
        callback.item.holder.circleProgressView.setProgress(progress * 1.0F / total);
    }
}
