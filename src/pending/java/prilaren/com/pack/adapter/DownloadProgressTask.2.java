package prilaren.com.pack.adapter;

/**
 * Reports progress as a fraction, for example 512 of 2048 bytes gives 0.25.
 */
class DownloadProgressTask implements Runnable{
    final DownloadStateListener stateListener;
    final long downloadedBytes;
    final long totalBytes;

    DownloadProgressTask(DownloadStateListener stateListener, long downloadedBytes, long totalBytes) {
        this.stateListener = stateListener;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        // The float cast keeps the division from truncating to 0. A totalBytes of 0 gives NaN or
        // Infinity, not an exception.
        stateListener.clickListener.holder.circleProgressView.setProgress((float) downloadedBytes / totalBytes);
    }
}
