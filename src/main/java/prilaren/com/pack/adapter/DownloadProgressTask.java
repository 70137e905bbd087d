/*
 * Each public constructor fills one listener source and passes null for the other two through the
 * private constructor. run updates the first non-null source in a fixed order.
 */
package prilaren.com.pack.adapter;

/**
 * Main-thread update of the circular progress for one download step, on the row whose listener
 * started the download: a brush or sky filter row (DownloadCallback), a favorite filter row
 * (DownloadStateListener) or a watercolor row (DownloadListener).
 */
class DownloadProgressTask implements Runnable {
        final DownloadCallback callback;
        final DownloadStateListener stateListener;
        final DownloadListener downloadListener;
        final long downloadSize;
        final long totalSize;

        DownloadProgressTask(DownloadCallback callback, long downloadSize, long totalSize) {
            this(callback, null, null, downloadSize, totalSize);
        }

        DownloadProgressTask(DownloadStateListener stateListener, long downloadedBytes, long totalBytes) {
            this(null, stateListener, null, downloadedBytes, totalBytes);
        }

        DownloadProgressTask(DownloadListener downloadListener, long currentBytes, long totalBytes) {
            this(null, null, downloadListener, currentBytes, totalBytes);
        }

        private DownloadProgressTask(DownloadCallback callback, DownloadStateListener stateListener,
                                     DownloadListener downloadListener, long downloadSize, long totalSize) {
            this.callback = callback;
            this.stateListener = stateListener;
            this.downloadListener = downloadListener;
            this.downloadSize = downloadSize;
            this.totalSize = totalSize;
        }

        @Override
        public void run() {
            if (stateListener != null) {
                // The (float) cast and the *1.0f below both force float division, so partial
                // progress is not truncated to 0. For example, 512 of 2048 bytes gives 0.25. A
                // totalSize of 0 gives NaN or Infinity rather than an exception.
                stateListener.clickListener.holder.circleProgressView.setProgress((float) downloadSize / totalSize);
            } else if (downloadListener != null) {
                downloadListener.itemClickListener.viewHolder.circleProgressView.setProgress(downloadSize * 1.0f / totalSize);
            } else if (callback.clickListener != null) {
                callback.clickListener.holder.circleProgressView.setProgress(downloadSize * 1.0f / totalSize);
            } else {
                // Reached only for a DownloadCallback built for a filter row, whose
                // filterClickListener is the non-null listener.
                callback.filterClickListener.holder.circleProgressView.setProgress(downloadSize * 1.0f / totalSize);
            }
        }
    }
