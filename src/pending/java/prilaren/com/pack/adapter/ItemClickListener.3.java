package prilaren.com.pack.adapter;

import android.util.Log;
import android.view.View;

import prilaren.com.pack.feature.text.TextArtItem;
import prilaren.com.pack.feature.text.TextFontItem;
import prilaren.com.pack.helper.TextFontHelper;
import prilaren.com.pack.download.DownloadStatus;

/**
 * Each bind creates a new listener holding the item and holder from that bind.
 */
class ItemClickListener implements View.OnClickListener {
    final TextWordArtItemAdapter adapter;
    final TextWordArtItemAdapter.ViewHolder holder;
    final TextArtItem item;

    ItemClickListener(TextWordArtItemAdapter adapter, TextWordArtItemAdapter.ViewHolder holder, TextArtItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Log.e("Font", "onClick: " + item.name);
        // A FAIL item starts the full chain and is marked ING at once, so repeat taps do nothing
        // until the chain finishes.
        if (item.downloadState == DownloadStatus.FAIL) {
            TextFontItem font = TextFontHelper.instance.findFont(item.fontName);
            TextFontHelper.instance.downloadFont(font, 1, new FontDownloadCallback(this, item));
            item.downloadState = DownloadStatus.ING;
            holder.updateDownloadProgress(item);
        }

        // Selection happens only when the item is already complete. A tap that starts a download
        // does not select the item.
        if (item.downloadState != DownloadStatus.SUCCESS) {
            return;
        }

        if (adapter.selectedItem != null) {
            // If the old selection is no longer in the list, indexOf gives -1.
            int preSelectIndex = adapter.items.indexOf(adapter.selectedItem);
            adapter.selectedItem.isSelect = false;
            adapter.notifyItemChanged(preSelectIndex);
        }
        //下载完成,且正常下载完
        holder.ivSelect.setVisibility(View.VISIBLE);
        item.isSelect = true;
        adapter.selectedItem = item;
        if (adapter.selectListener != null) {
            adapter.selectListener.onItemSelected(item);
        }
    }
}
