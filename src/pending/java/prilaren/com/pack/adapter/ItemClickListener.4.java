package prilaren.com.pack.adapter;

import android.view.View;

import prilaren.com.pack.bean.Watercolor;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;

/**
 * Handles taps on one row: it reselects, retries a failed download, or selects a downloaded item.
 */
class ItemClickListener implements View.OnClickListener {
    final  WatercolorAdapter.ViewHolder viewHolder;
    final  Watercolor watercolor;

    ItemClickListener(WatercolorAdapter.ViewHolder viewHolder, Watercolor watercolor) {
        this.viewHolder = viewHolder;
        this.watercolor = watercolor;
    }

    @Override
    public void onClick(View v) {
        //如果所选的 '是' 已经选中的, 并且允许用户重复选择
        if (viewHolder.adapter.selectedWatercolor != null && watercolor.id == viewHolder.adapter.selectedWatercolor.id) {
            // Tapping the already selected item sends onReselect, except for the original.
            if (watercolor.id != Watercolor.original.id && viewHolder.adapter.listener != null){
                viewHolder.adapter.listener.onReselect(watercolor);
            }
            return;
        }

        //下载
        if (watercolor.downloadState == DownloadStatus.FAIL) {
            // The progress ring is reset before the new download starts reporting.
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

        viewHolder.adapter.setSelectedWatercolor(watercolor);
        if (viewHolder.adapter.listener != null){
            viewHolder.adapter.listener.onSelect(watercolor);
        }
    }
}
