package prilaren.com.pack.adapter;

import android.view.View;

import com.bumptech.glide.Glide;

import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.feature.tool.FillItem;
import prilaren.com.pack.helper.FillHelper;

/**
 * Handles a tap on a pattern row. A missing pattern starts a load. A downloaded one becomes the
 * selection.
 */
class ItemClickListener implements View.OnClickListener {
    final FillItem item;
    final FillPatternListAdapter.ViewHolder holder;

    ItemClickListener(FillPatternListAdapter.ViewHolder holder, FillItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (item.downloadState == DownloadStatus.FAIL) {
            // Glide delivers the result to BitmapLoadCallback, which saves it and updates the
            // state.
            Glide.with(holder.itemView.getContext()).asBitmap()
                    .load(FillHelper.instance.getPatternUrl(item))
                    .into(new BitmapLoadCallback(this, item, view));
            // Set after the load request, so this same tap returns at the SUCCESS check. The user
            // taps again once the load finishes.
            item.downloadState = DownloadStatus.ING;
            holder.updateProgress(item);
        }

        if (item.downloadState != DownloadStatus.SUCCESS)
            return;

        holder.adapter.setSelectedItem(item);
        if (holder.adapter.selectListener != null)
            holder.adapter.selectListener.onItemSelected(item);

    }
}
