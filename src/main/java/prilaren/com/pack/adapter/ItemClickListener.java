/*
 * Handles taps for two kinds of rows, chosen by which constructor was used. Fields for the other
 * kind stay null, and a non-null watercolor sends a tap to the watercolor path. The pattern path
 * loads a missing pattern into a BitmapLoadCallback and sets ING at once. It selects a downloaded
 * pattern through the holder's adapter. The watercolor path reports a tap on the selected row as a
 * reselect, downloads a failed one with DownloadHelper, or selects a downloaded one.
 */
package prilaren.com.pack.adapter;

import android.view.View;

import com.bumptech.glide.Glide;

import prilaren.com.pack.bean.Watercolor;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.feature.tool.FillItem;
import prilaren.com.pack.helper.FillHelper;

/**
 * Handles a tap on a pattern row (FillPatternListAdapter) or a watercolor row (WatercolorAdapter).
 * A missing pattern starts a load. A downloaded one becomes the selection.
 */
class ItemClickListener implements View.OnClickListener {
    /**
     * The pattern constructor sets only holder and item, and the watercolor constructor sets only
     * viewHolder and watercolor.
     */
    final FillItem item;
    final FillPatternListAdapter.ViewHolder holder;
    final  WatercolorAdapter.ViewHolder viewHolder;
    final  Watercolor watercolor;

    ItemClickListener(FillPatternListAdapter.ViewHolder holder, FillItem item) {
        this.holder = holder;
        this.item = item;
        this.viewHolder = null;
        this.watercolor = null;
    }

    ItemClickListener(WatercolorAdapter.ViewHolder viewHolder, Watercolor watercolor) {
        this.holder = null;
        this.item = null;
        this.viewHolder = viewHolder;
        this.watercolor = watercolor;
    }

    @Override
    public void onClick(View view) {
        if (watercolor != null) {
            onWatercolorClick(view);
            return;
        }
        // BitmapLoadCallback later saves the bitmap and sets the final state. ING is set right
        // away, so repeat taps during the load do nothing.
        if (item.downloadState == DownloadStatus.FAIL) {
            Glide.with(holder.itemView.getContext()).asBitmap()
                    .load(FillHelper.instance.getPatternUrl(item))
                    .into(new BitmapLoadCallback(this, item, view));
            item.downloadState = DownloadStatus.ING;
            holder.updateProgress(item);
        }

        // Returns while the pattern is still loading or has failed, so the first tap on a missing
        // pattern never selects it.
        if (item.downloadState != DownloadStatus.SUCCESS)
            return;

        holder.adapter.setSelectedItem(item);
        if (holder.adapter.selectListener != null)
            holder.adapter.selectListener.onItemSelected(item);

    }

    /**
     * Handles taps on one watercolor row: it reselects, retries a failed download, or selects a
     * downloaded item.
     */
    private void onWatercolorClick(View v) {
        //如果所选的 '是' 已经选中的, 并且允许用户重复选择
        if (viewHolder.adapter.selectedWatercolor != null && watercolor.id == viewHolder.adapter.selectedWatercolor.id) {
            // The original watercolor is never reported as a reselect, but tapping it again still
            // returns without other action.
            if (watercolor.id != Watercolor.original.id && viewHolder.adapter.listener != null){
                viewHolder.adapter.listener.onReselect(watercolor);
            }
            return;
        }

        //下载
        if (watercolor.downloadState == DownloadStatus.FAIL) {
            // The circular progress view is restarted before the download begins. DownloadListener
            // gets this listener and the tapped view to report the result.
            viewHolder.circleProgressView.restart();
            //下载器
            DownloadHelper.getInstance().download(watercolor.name, watercolor.getFileUrl(), watercolor.getFileZipPath(), new DownloadListener(this, v));
            //下载状态
            watercolor.downloadState = DownloadStatus.ING;
            viewHolder.updateDownloadState(watercolor);
        }

        //停止,且不是下载成功的,停止点击. 避免出现错误(没有下载完毕,但是你点击了应用)
        if (watercolor.downloadState != DownloadStatus.SUCCESS) {
            return;
        }

        // The selection is set in the adapter before onSelect is called.
        viewHolder.adapter.setSelectedWatercolor(watercolor);
        if (viewHolder.adapter.listener != null){
            viewHolder.adapter.listener.onSelect(watercolor);
        }
    }
}
