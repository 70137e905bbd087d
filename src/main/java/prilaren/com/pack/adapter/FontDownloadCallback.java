/*
 * Receives the font download result for a tapped word-art item and moves on to the texture
 * download through the tapped row's view holder. Progress reports are ignored.
 */
package prilaren.com.pack.adapter;

import prilaren.com.pack.adapter.TextWordArtItemAdapter.ItemClickListener;
import prilaren.com.pack.feature.text.TextArtItem;
import prilaren.com.pack.helper.TextFontHelper;

class FontDownloadCallback implements TextFontHelper.FontDownloadListener {
    final ItemClickListener clickListener;
    final TextArtItem item;

    FontDownloadCallback(ItemClickListener clickListener, TextArtItem item) {
        this.clickListener = clickListener;
        this.item = item;
    }


    @Override
    public void onProgress(int current, int total, float progress) {

    }

    @Override
    public void onFinished(boolean result) {
        // The result flag isn't read, so the texture step runs even after a failed font step; the
        // item's stored state is set only by the last step of the chain.
        clickListener.holder.downloadTexture(item, new BottomDownloadCallback(this));
    }
}
