/*
 * Reports the download of one sticker group back to a StickerEditDetailLayout. Every report is
 * moved onto the main thread before it touches the group or the UI. The result is always recorded
 * on the group, but the layout is only changed while that group is still the one shown. Success
 * reloads the group, and failure shows a toast and restores the download label.
 */
package prilaren.com.pack.view;

import com.cerdillac.phototool.R;

import java.util.Locale;

import prilaren.com.pack.feature.text.StickerGroup;
import prilaren.com.pack.helper.StickerHelper;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.download.DownloadStatus;

class StickerDownloadCallback implements StickerHelper.DownloadCallback {
    final StickerEditDetailLayout detailLayout;
    final StickerGroup group;

    StickerDownloadCallback(StickerEditDetailLayout detailLayout, StickerGroup group) {
        this.detailLayout = detailLayout;
        this.group = group;
    }

    @Override
    public void onComplete(boolean success) {
        StickerGroup tmpGroup = group;
        ThreadUtil.runOnMainThread(() -> {
            // The status is written even when another group is now shown, so returning to this
            // group later finds the final state.
            tmpGroup.downloadState = success ? DownloadStatus.SUCCESS : DownloadStatus.FAIL;

            // Compared by reference: only the exact group object now shown gets its UI updated.
            if (tmpGroup != detailLayout.currentGroup) {
                return;
            }
            if (success) {
                detailLayout.loadGroup(tmpGroup);
            } else {
                ToastUtil.showResource(R.string.Network_error_Please_try_again);
                detailLayout.tvDownload.setText(R.string.Download);
            }
        });
    }

    @Override
    public void onProgress(int groups, int doneCount, float progress) {
        // Zero or negative group counts are dropped before the 1/groups share is computed.
        if (groups <= 0) {
            return;
        }
        StickerGroup tmpGroup = group;
        ThreadUtil.runOnMainThread(() -> {
            if (detailLayout.currentGroup != tmpGroup) {
                return;
            }
            float groupProportion = 1.0f / groups;
            float curProgress = groupProportion * (groups - doneCount);
            // Example: groups = 4, doneCount = 1, progress = 0.5 gives 0.25 * 3 + 0.25 * 0.5 =
            // 0.875, shown as "87.50%". Locale.US keeps the decimal point as a dot.
            float totalDownloaded = curProgress + groupProportion * progress;
            detailLayout.tvDownload.setText(String.format(Locale.US, "%.2f%%", totalDownloaded * 100));
        });
    }
}
