/*
 * Continues the download chain after the texture step by starting the header, footer and bottom
 * downloads for the same item, whatever the texture result was.
 */
package prilaren.com.pack.adapter;

class BottomDownloadCallback implements TextWordArtItemAdapter.ResultCallback {
    final FontDownloadCallback fontCallback;

    BottomDownloadCallback(FontDownloadCallback fontCallback) {
        this.fontCallback = fontCallback;
    }

    @Override
    public void onResult(boolean success) {
        fontCallback.clickListener.holder.downloadHeader(fontCallback.item, new ItemDownloadCallback(this));
    }
}
