package prilaren.com.pack.adapter;

import android.view.View;

import com.bumptech.glide.Glide;

import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.feature.tool.FillItem;
import prilaren.com.pack.helper.FillManager;

/**
 * Handles a tap on a texture row: starts a download when needed and selects only textures already
 * saved.
 */
class ItemClickListener implements View.OnClickListener {
    final TextTextureListAdapter.ViewHolder holder;
    final FillItem item;

    ItemClickListener(TextTextureListAdapter.ViewHolder holder, FillItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Marking the item ING right away blocks a second tap from starting another download while
        // one is running.
        if (item.downloadState == DownloadStatus.FAIL) {
            Glide
                    .with(holder.itemView.getContext())
                    .asBitmap()
                    .load(FillManager.instance.getTextureUrl(item))
                    .into(new ImageTarget(this, item, v));
            item.downloadState = DownloadStatus.ING;
            holder.updateDownloadState(item);
        }

        // A tap during or right after starting a download never selects; the user must tap again
        // once it succeeds.
        if (item.downloadState != DownloadStatus.SUCCESS) {
            return;
        }

        holder.adapter.setSelectedItem(item);
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onItemSelected(this.item);
        }
    }
}
