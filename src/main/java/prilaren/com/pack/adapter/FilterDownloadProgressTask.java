/*
 * Main-thread step that moves a filter row's circular progress to the downloaded fraction.
 */
package prilaren.com.pack.adapter;

class FilterDownloadProgressTask implements Runnable {

    final FilterDownloadCallback callback;
    final long progress;
    final long total;

    FilterDownloadProgressTask(FilterDownloadCallback callback, long progress, long total) {
        this.callback = callback;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public void run() {
        // The 1.0F factor forces float division, so 250 of 1000 gives 0.25 instead of integer 0.
        callback.item.holder.circleProgressView.setProgress(progress * 1.0F / total);
    }
}
