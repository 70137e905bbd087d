package prilaren.com.pack.adapter;

class DownloadProgressTask implements Runnable {
    final DownloadListener downloadListener;
    final long currentBytes;
    final long totalBytes;

    DownloadProgressTask(DownloadListener downloadListener, long currentBytes, long totalBytes) {
        this.downloadListener = downloadListener;
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        // Float division gives a fraction, for example 512 of 2048 bytes gives 0.25. A totalBytes
        // of 0 produces NaN or infinity.
        downloadListener.itemClickListener.viewHolder.circleProgressView.setProgress(currentBytes * 1.0f / totalBytes);
    }
}
