/*
 * Handles a tap on an aging row. A failed item starts a bitmap download through Glide into a
 * DownloadTarget and switches to the downloading indicator. An item that is already available
 * becomes the selection and is reported to the adapter's listener.
 */
package prilaren.com.pack.adapter;

import android.view.View;

import com.bumptech.glide.Glide;

import prilaren.com.pack.bean.face.AgingItem;
import prilaren.com.pack.download.DownloadStatus;

class DownloadClickListener implements View.OnClickListener {
    final AgingListAdapter.ViewHolder holder;
    final AgingItem item;
    final int position;

    DownloadClickListener(AgingListAdapter.ViewHolder holder, AgingItem item, int pos) {
        this.holder = holder;
        this.item = item;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        // A failed item is downloaded again before it can be selected
        if (item.downloadState == DownloadStatus.FAIL) {
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(item.getImageUrl())
                    .into(new DownloadTarget(this, item, v));
            item.downloadState = DownloadStatus.ING;
            holder.showDownloadState(item);
        }
        // A tap that just started a download stops here because the state is now downloading, so
        // selecting the item takes a later tap.
        if (item.downloadState != DownloadStatus.SUCCESS) return;
        holder.getAdapter().setSelectedItem(item);
        if (holder.getAdapter().itemListener != null) {
            holder.getAdapter().itemListener.onItemClick(item, position);
        }
    }

}
