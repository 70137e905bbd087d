/*
 * Receives download progress and completion for one sticker group and reflects them in the sticker
 * screen. Both callbacks hop to the main thread. The group's download state is updated whether or
 * not it is on screen. The download label, panel and sticker list are only touched while that
 * group is still the activity's current group.
 */
package prilaren.com.pack.activity;

import android.view.View;

import com.cerdillac.phototool.R;

import prilaren.com.pack.feature.text.StickerGroup;
import prilaren.com.pack.helper.StickerHelper;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.download.DownloadStatus;

class StickerDownloadCallback
    implements StickerHelper.DownloadCallback {
    final StickerImageActivity activity;
    final StickerGroup group;

    StickerDownloadCallback(StickerImageActivity activity, StickerGroup group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onComplete(boolean success) {
        final StickerGroup group = this.group;
        ThreadUtil.runOnMainThread(() -> {
            if (success) {
                group.downloadState = DownloadStatus.SUCCESS;
                // On success the download panel is hidden and the list switches to the group's
                // stickers, but only if the user has not moved to another group.
                if (activity.currentGroup == group) {
                    activity.rlDownload.setVisibility(View.INVISIBLE);
                    activity.listAdapter.setStickerItems(group.items);
                }
            } else {
                group.downloadState = DownloadStatus.FAIL;
                ToastUtil.showResource(R.string.Network_error_Please_try_again);
                if (activity.currentGroup == group) {
                    activity.tvDownload.setText(R.string.Download);
                }
            }
        });
    }

    @Override
    public void onProgress(final int count, final int index, final float percent) {
        // A non-positive count would make the per-item unit infinite or negative, so such reports
        // are dropped.
        if (count <= 0) return;
        final StickerGroup group = this.group;
        ThreadUtil.runOnMainThread(() -> {
            if (activity.currentGroup != group) {
                return;
            }
            float unit = 1.0f / count;
            // Example: count 4, index 3 and percent 0.5 give unit 0.25 and 0.25 * 1 + 0.125 =
            // 0.375, shown as 37.50%.
            float progress = unit * (count - index) + unit * percent;
            activity.tvDownload.setText(String.format("%.2f%%", progress * 100));
        });
    }
}
