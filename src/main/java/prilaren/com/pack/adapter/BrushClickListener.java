/*
 * Handles a tap on one brush row, working on the holder's adapter directly. A tap on the brush
 * that is already selected is only reported as a click. A tap on a brush whose download failed
 * restarts that download. Only a brush whose download has succeeded becomes the selection and is
 * reported as applied.
 */
package prilaren.com.pack.adapter;

import android.view.View;

import prilaren.com.pack.bean.Brush;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;

class BrushClickListener implements View.OnClickListener {
    final BrushListAdapter.ViewHolder holder;
    final Brush brush;

    BrushClickListener(BrushListAdapter.ViewHolder holder, Brush brush) {
        this.holder = holder;
        this.brush = brush;
    }

    @Override
    public void onClick(View v) {
        // Brushes are matched by id, not by reference, so a reloaded Brush object with the same id
        // still counts as the current selection.
        if (holder.getAdapter().selectedBrush != null
                && brush.id == holder.getAdapter().selectedBrush.id) {
            if (holder.getAdapter().listener != null) {
                holder.getAdapter().listener.onBrushClicked(brush);
            }
            return;
        }

        if (brush.downloadState == DownloadStatus.FAIL) {
            holder.circleProgressView.restart();
            DownloadHelper.getInstance().download(brush.name, brush.getFileUrl(), brush.getFileZipPath(),
                    new DownloadCallback(this, v));
            // The state is set to ING right after the download starts, so the check below returns.
            // The brush is selected only by a later tap, after UnzipTask has set SUCCESS.
            brush.downloadState = DownloadStatus.ING;
            holder.updateDownloadState(brush);
        }
        if (brush.downloadState != DownloadStatus.SUCCESS) {
            return;
        }

        //选择该画笔
        holder.getAdapter().selectBrush(brush);
        if (holder.getAdapter().listener != null) {
            holder.getAdapter().listener.onBrushApplied(brush);
        }
    }
}
