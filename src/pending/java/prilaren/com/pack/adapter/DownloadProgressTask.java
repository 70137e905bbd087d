package prilaren.com.pack.adapter;

class DownloadProgressTask implements Runnable {
        final DownloadCallback callback;
        final long downloadSize;
        final long totalSize;

        DownloadProgressTask(DownloadCallback callback, long downloadSize, long totalSize) {
            this.callback = callback;
            this.downloadSize = downloadSize;
            this.totalSize = totalSize;
        }

        @Override
        public void run() {
            // Fraction from 0 to 1, e.g. 512/2048 gives 0.25. A totalSize of 0 yields Infinity or
            // NaN.
            callback.clickListener.holder.circleProgressView.setProgress(downloadSize * 1.0f / totalSize);
        }
    }
