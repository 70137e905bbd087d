package prilaren.com.pack.adapter;

/**
 * Main-thread update of the circular progress for one download step.
 */
class DownloadProgressTask implements Runnable {
    final DownloadCallback callback;
    final long downloaded;
    final long total;

    DownloadProgressTask(
            DownloadCallback callback,
            long downloaded,
            long total) {
        this.callback = callback;
        this.downloaded = downloaded;
        this.total = total;
    }

    @Override
    public void run() {
        // Float division; a total of 0 gives NaN or infinity rather than an exception.
        callback.clickListener.holder.circleProgressView.setProgress(downloaded * 1.0f / total);
    }
}
