/*
 * Handles a tap on one frame row. A tap on the selected frame reports a reselect, a tap on a
 * failed frame restarts its download, and a tap on a downloaded frame selects it and notifies the
 * adapter's listener.
 */
package prilaren.com.pack.adapter;

import android.view.View;

import prilaren.com.pack.bean.Frame;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;

class FrameItemClickListener implements View.OnClickListener {

    final FrameListAdapter.ViewHolder holder;
    final Frame frame;

    FrameItemClickListener(FrameListAdapter.ViewHolder holder, Frame frame) {
        this.holder = holder;
        this.frame = frame;
    }

    @Override
    public void onClick(View v) {
        // Unlike filters, every frame, the first one included, can report a reselect.
        if (holder.adapter.selectedFrame != null && frame.id == holder.adapter.selectedFrame.id) {
            if (holder.adapter.listener != null) {
                holder.adapter.listener.onFrameReselected(frame);
            }
            return;
        }

        // Retry: the progress view restarts, and a download begins with frame.preview as its id
        // and a callback holding this listener and the tapped view. The row switches to ING at
        // once.
        if (frame.downloadState == DownloadStatus.FAIL) {
            holder.circleProgressView.restart();
            DownloadHelper helper = DownloadHelper.getInstance();
            helper.download(frame.preview, frame.getFrameUrl(), frame.getFramePath()
                    , new FrameDownloadCallback(this, v));
            frame.downloadState = DownloadStatus.ING;
            holder.updateDownloadState(frame);
        }

        // Rows still downloading, including one just retried, stop here, so selection needs
        // another tap after success.
        if (frame.downloadState != DownloadStatus.SUCCESS) {
            return;
        }

        holder.adapter.selectFrame(frame);
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onFrameSelected(frame);
        }
    }

}
