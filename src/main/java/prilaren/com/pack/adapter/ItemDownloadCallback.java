/*
 * Ends the download chain by turning the style download result into SUCCESS or FAIL on the tapped
 * item. When that item is the one held by the click listener, it also redraws that item's progress
 * indicator.
 */
package prilaren.com.pack.adapter;

import prilaren.com.pack.feature.text.TextArtItem;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.download.DownloadStatus;

class ItemDownloadCallback implements TextWordArtItemAdapter.ResultCallback {
    final BottomDownloadCallback bottomCallback;

    ItemDownloadCallback(BottomDownloadCallback bottomCallback) {
        this.bottomCallback = bottomCallback;
    }

    @Override
    public void onResult(boolean success) {
        TextArtItem clickedItem = bottomCallback.fontCallback.item;
        TextArtItem listenerItem = bottomCallback.fontCallback.clickListener.item;
        // The state write and the redraw are posted to the main thread, so the item and its views
        // are touched only there, whatever thread reported the result.
        ThreadUtil.runOnMainThread(() -> {
            if (success) {
                clickedItem.downloadState = DownloadStatus.SUCCESS;
            } else {
                clickedItem.downloadState = DownloadStatus.FAIL;
            }
            if (clickedItem == listenerItem) {
                ThreadUtil.runOnMainThread(() -> {
                    bottomCallback.fontCallback.clickListener.holder.updateDownloadProgress(listenerItem);
                });
            }
        });
    }
}
