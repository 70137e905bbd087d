/*
 * Reports a sticker group download to its detail layout. Progress rewrites the price label with a
 * percentage. Completion records the group's download state and switches the label to Use, or back
 * to Download with an error toast. All UI work is posted to the main thread.
 */
package prilaren.com.pack.activity;

import com.cerdillac.phototool.R;

import java.util.Locale;

import prilaren.com.pack.feature.text.StickerGroup;
import prilaren.com.pack.helper.StickerHelper;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.view.StickerGroupDetailLayout;

class StickerDownloadCallback2 implements StickerHelper.DownloadCallback {
    final StickerGroup stickerGroup;
    final StickerGroupDetailLayout layout;

    StickerDownloadCallback2(EditActivity$StickerCallback stickerCallback, StickerGroup g, StickerGroupDetailLayout layout) {
        this.stickerGroup = g;
        this.layout = layout;
    }

    @Override
    public void onProgress(int total, int downloaded, float fraction) {
        // A total of zero or less is ignored, which also keeps 1f / total from dividing by zero.
        if (total <= 0) {
            return;
        }
        ThreadUtil.runOnMainThread(() -> {
            if (layout == null) {
                return;
            }
            float weightFraction = 1f / total;
            // Each of the total parts weighs 1/total; total 4, downloaded 1 and fraction 0.5 give
            // (3 + 0.5) / 4 = 0.875, shown as 87.50%.
            float f = (total - downloaded) * weightFraction + fraction * weightFraction;
            layout.tvPrice.setText(
                String.format(Locale.US, "%.2f%%", f * 100)
            );
        });
    }

    @Override
    public void onComplete(boolean success) {
        ThreadUtil.runOnMainThread(
            () -> {
                // The state is set before the layout check, so it is recorded even when no layout
                // is attached.
                stickerGroup.downloadState =
                    success ? DownloadStatus.SUCCESS : DownloadStatus.FAIL;
                if (layout == null) {
                    return;
                }
                if (success) {
                    layout.useStatus = 1;
                    layout.tvPrice.setText(R.string.Use);
                } else {
                    ToastUtil.showResource(R.string.Network_error_Please_try_again);
                    layout.tvPrice.setText(R.string.Download);
                }
            }
        );
    }
}
