/*
 * Tracks one Unsplash image download and drives a progress dialog from its reports. On success it
 * records the download, then on the main thread delivers the item to the detail layout's callback.
 * It does that only while the progress dialog is still showing, and it also closes the detail
 * layout's dialog. Failure just closes the progress dialog. Any other status updates the dialog
 * with the fraction written so far. Every dialog or callback change happens on the main thread.
 */
package prilaren.com.pack.view;

import android.util.Log;

import prilaren.com.pack.dialog.ProgressDialog;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;

class UnsplashDownloadCallback implements DownloadHelper.ProgressListener {
    final UnsplashLookDetailLayout detailLayout;
    final ProgressDialog dialog;
    final String url;

    UnsplashDownloadCallback(UnsplashLookDetailLayout detailLayout, ProgressDialog dialog, String url) {
        this.detailLayout = detailLayout;
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onProgress(String taskKey, long write, long total, DownloadStatus downloadStatus) {
        if (downloadStatus == DownloadStatus.SUCCESS) {
            // trackDownload runs on the thread that reports progress, before the switch to the
            // main thread.
            detailLayout.trackDownload(detailLayout.item);
            ProgressDialog tmpDialog = dialog;
            String path = url;
            ThreadUtil.runOnMainThread(() -> {
                if (detailLayout.callback != null) {
                    // If the progress dialog has already been closed, the pick is not delivered
                    // and only the dismiss below runs.
                    if (tmpDialog != null && tmpDialog.isShowing()) {
                        // The stored url string is passed as the second argument of onPick.
                        detailLayout.callback.onPick(detailLayout.item, path);
                        if (detailLayout.dialog != null) {
                            try {
                                // A failure while dismissing the detail dialog is logged and does
                                // not stop the progress dialog from closing.
                                detailLayout.dialog.dismiss();
                            } catch (Exception e) {
                                Log.e("UnsplashDownload", "update: ", e);
                            }
                        }
                    }
                }

                if (tmpDialog != null) {
                    tmpDialog.dismiss();
                }
            });
        } else if (downloadStatus == DownloadStatus.FAIL) {
            ProgressDialog tmpDialog = dialog;
            ThreadUtil.runOnMainThread(() -> {
                if (tmpDialog != null) {
                    tmpDialog.dismiss();
                }
            });
        } else {
            ProgressDialog tmpDialog = dialog;
            ThreadUtil.runOnMainThread(() -> {
                if (tmpDialog != null) {
                    // Example: 512 of 2048 bytes written gives 0.25.
                    tmpDialog.setProgress(write / (float) total);
                }
            });
            Log.e("UnsplashDownload", "update: " + write / (float) total);
        }
    }
}
