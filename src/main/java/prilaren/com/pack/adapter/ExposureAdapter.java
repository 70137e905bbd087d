/*
 * Feeds a RecyclerView with Exposure items and tracks one selected exposure; each row shows a
 * thumbnail, a badge, a name, a selection mark and the download state. A tap goes through
 * ItemClickListener: a downloaded item becomes selected and is reported to ExposureListener, a
 * failed item restarts its download through DownloadHelper, and a tap on the item already selected
 * is reported as a reselection. Download callbacks are posted to the main thread, where they set
 * the Exposure's downloadState and redraw the row. Before touching the row they check that the
 * holder still shows that same item.
 */
package prilaren.com.pack.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import com.bumptech.glide.Glide;

import java.util.List;

import prilaren.com.pack.bean.Exposure;
import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.view.CircleProgressView;

public class ExposureAdapter extends RecyclerView.Adapter {
    /**
     * Receives selection and reselection events; it may stay null, and every call site checks for
     * that.
     */
    ExposureListener listener;
    private List<Exposure> exposures;
    /**
     * Compared with rows by id rather than by reference, so a different object with the same id
     * counts as selected.
     */
    Exposure selectedExposure;

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so bind is never reached before setExposures is called.
        return exposures == null ? 0 : exposures.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exposure_list, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Linear scan by id. It returns 0 when the first item matches, and also when nothing matches
     * or either the list or the selection is null.
     */
    public int getSelectedPosition() {
        if (exposures != null && selectedExposure != null) {
            for (int i = 0; i < exposures.size(); i++) {
                if (exposures.get(i).id == selectedExposure.id) {
                    return i;
                }
            }
        }
        return 0;
    }

    public void setExposures(List<Exposure> exposures) {
        this.exposures = exposures;
        notifyDataSetChanged();
    }

    public void setListener(ExposureListener listener) {
        this.listener = listener;
    }

    /**
     * lastPos must be read before selectedExposure changes, and only the old and new rows are
     * refreshed. Because getSelectedPosition falls back to 0, selecting an item that is not in the
     * list redraws row 0; for example, moving from row 3 to an unknown item redraws rows 3 and 0.
     */
    public void selectExposure(Exposure exposure) {
        int lastPos = getSelectedPosition();
        selectedExposure = exposure;
        notifyItemChanged(lastPos);
        notifyItemChanged(getSelectedPosition());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.progressState)
        ProgressBar progressState;
        @BindView(R.id.circleProgressView)
        CircleProgressView circleProgressView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * SUCCESS hides both indicators, FAIL shows only progressState, and ING shows only the
         * circular progress. Any other state leaves both as they were from the holder's previous
         * binding.
         */
        final void updateDownloadState(Exposure exposure) {
            if (exposure.downloadState == DownloadStatus.SUCCESS) {
                progressState.setVisibility(View.GONE);
                circleProgressView.setVisibility(View.GONE);
            } else if (exposure.downloadState == DownloadStatus.FAIL) {
                progressState.setVisibility(View.VISIBLE);
                circleProgressView.setVisibility(View.GONE);
            } else if (exposure.downloadState == DownloadStatus.ING) {
                progressState.setVisibility(View.GONE);
                circleProgressView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Every view is set again on each bind because holders are recycled; the badge is made
         * visible first and hidden again in the default case.
         */
        void bind(int pos) {
            final Exposure exposure = exposures.get(pos);
            if (exposure == null) {
                return;
            }
            Glide.with(itemView.getContext()).load(exposure.getThumbnail()).into(ivShow);
            ivIcon.setVisibility(View.VISIBLE);
            // showState 1, 3 and 4 pick the tag_pro, pop_ins_logo and icon_free_limited badges;
            // any other value hides the icon.
            switch (exposure.getShowState()) {
                default:
                    ivIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    ivIcon.setImageResource(R.drawable.tag_pro);
                    break;
                case 3:
                    ivIcon.setImageResource(R.drawable.pop_ins_logo);
                    break;
                case 4:
                    ivIcon.setImageResource(R.drawable.icon_free_limited);
                    break;
            }

            // With nothing or the original selected, the first item shows as selected
            if ((selectedExposure == null || selectedExposure.id == Exposure.original.id) && pos == 0) {
                ivSelect.setVisibility(View.VISIBLE);
                ivSelect.setSelected(true);
            } else if (selectedExposure != null && exposure.id == selectedExposure.id) {
                ivSelect.setVisibility(View.VISIBLE);
                ivSelect.setSelected(false);
            } else {
                ivSelect.setVisibility(View.INVISIBLE);
            }

            tvName.setText(exposure.getLocalizedName());
            updateDownloadState(exposure);
            // A new listener is attached on every bind so that a click carries the exposure
            // currently shown.
            itemView.setOnClickListener(new ItemClickListener(this, exposure));
        }

        /**
         * Captures the holder and the exposure at bind time. The holder may later be recycled for
         * another row, so callbacks check holderShowsItem before touching its views.
         */
        class ItemClickListener implements View.OnClickListener {
            final ViewHolder holder;
            final Exposure exposure;

            ItemClickListener(ViewHolder holder, Exposure exposure) {
                this.holder = holder;
                this.exposure = exposure;
            }

            /**
             * True only while the holder's adapter position is in range and that list slot holds
             * this exact Exposure instance. A position of -1, or a rebind to another item, makes
             * it false.
             */
            private boolean holderShowsItem() {
                int pos = holder.getAdapterPosition();
                return exposures != null && pos >= 0 && pos < exposures.size() && exposures.get(pos) == exposure;
            }

            @Override
            public void onClick(View v) {
                // A tap on the current selection does not select again: items other than
                // Exposure.original fire onExposureReselected, and the method ends.
                if (ExposureAdapter.this.selectedExposure != null && exposure.id == ExposureAdapter.this.selectedExposure.id) {
                    if (exposure.id != Exposure.original.id && ExposureAdapter.this.listener != null) {
                        ExposureAdapter.this.listener.onExposureReselected(exposure);
                    }
                    return;
                }

                // A failed item restarts its download and is marked ING. Since ING is not SUCCESS,
                // the check below returns, so this tap never selects; taps on items still
                // downloading also stop there.
                if (exposure.downloadState == DownloadStatus.FAIL) {
                    holder.circleProgressView.restart();
                    DownloadHelper.getInstance().download(exposure.name, exposure.getFileUrl(), exposure.getFileZipPath(), new ExposureDownloadCallback(this, v));
                    exposure.downloadState = DownloadStatus.ING;
                    holder.updateDownloadState(exposure);
                }
                if (exposure.downloadState != DownloadStatus.SUCCESS) {
                    return;
                }
                // The highlight is updated before the listener runs, so it is already in place
                // when onExposureSelected is called.
                ExposureAdapter.this.selectExposure(exposure);
                if (ExposureAdapter.this.listener != null) {
                    ExposureAdapter.this.listener.onExposureSelected(exposure);
                }
            }

            /**
             * Receives download progress and forwards every outcome to the main thread as a
             * Runnable, because views and downloadState are changed there.
             */
            private class ExposureDownloadCallback implements DownloadHelper.ProgressListener {
                final ItemClickListener clickListener;
                final View view;

                ExposureDownloadCallback(ItemClickListener clickListener, View view) {
                    this.clickListener = clickListener;
                    this.view = view;
                }

                @Override
                public void onProgress(String path, long current, long total, DownloadStatus status) {
                    // Any status other than SUCCESS or FAIL is treated as progress.
                    if (status == DownloadStatus.SUCCESS) {
                        ThreadUtil.runOnMainThread(new UnzipRunnable(this));
                    } else if (status == DownloadStatus.FAIL) {
                        Log.e("download failed", exposure.getFileDir());
                        ThreadUtil.runOnMainThread(new DownloadFailRunnable(this));
                    } else {
                        Log.e(path, current + "--" + total + "--" + status);
                        ThreadUtil.runOnMainThread(new DownloadProgressRunnable(this, current, total));
                    }
                }

                private class DownloadProgressRunnable implements Runnable {
                    final ExposureDownloadCallback callback;
                    final long current;
                    final long total;

                    DownloadProgressRunnable(ExposureDownloadCallback callback, long current, long total) {
                        this.callback = callback;
                        this.current = current;
                        this.total = total;
                    }

                    @Override
                    public void run() {
                        if (callback.clickListener.holderShowsItem()) {
                            // Progress is the fraction current / total; for example, 300 of 1200
                            // gives 0.25.
                            callback.clickListener.holder.circleProgressView.setProgress(current * 1.0f / total);
                        }
                    }
                }

                private class DownloadFailRunnable implements Runnable {
                    final ExposureDownloadCallback callback;

                    DownloadFailRunnable(ExposureDownloadCallback callback) {
                        this.callback = callback;
                    }

                    @Override
                    public void run() {
                        // 下载失败，显示弹窗，tips文字：Something went wrong
                        new ErrorTipsDialog(
                                callback.view.getContext(),
                                callback.view.getContext().getString(R.string.Something_went_wrong),
                                callback.view.getContext().getString(R.string.Got_it)
                        ).show();
                        // 将下载状态修改为失败状态
                        exposure.downloadState = DownloadStatus.FAIL;
                        // When the holder no longer shows this exposure, the whole list is redrawn
                        // so that whichever row now holds it picks up the FAIL state.
                        if (callback.clickListener.holderShowsItem()) {
                            callback.clickListener.holder.updateDownloadState(exposure);
                        } else {
                            ExposureAdapter.this.notifyDataSetChanged();
                        }
                    }
                }

                private class UnzipRunnable implements Runnable {
                    final ExposureDownloadCallback callback;

                    UnzipRunnable(ExposureDownloadCallback callback) {
                        this.callback = callback;
                    }

                    @Override
                    public void run() {
                        // 下载完成，解压文件夹
                        if (exposure.unZipFile()) {
                            exposure.downloadState = DownloadStatus.SUCCESS;
                        } else {
                            new ErrorTipsDialog(callback.view.getContext(), callback.view.getContext().getString(R.string.Something_went_wrong), callback.view.getContext().getString(R.string.Got_it)).show();
                            exposure.downloadState = DownloadStatus.FAIL;
                        }
                        // Uses the same redraw rule as the failure path: update this holder
                        // directly, or redraw everything if it was recycled.
                        if (callback.clickListener.holderShowsItem()) {
                            callback.clickListener.holder.updateDownloadState(exposure);
                        } else {
                            ExposureAdapter.this.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Implemented by the screen hosting the list; onExposureReselected is never sent for
     * Exposure.original.
     */
    public interface ExposureListener {
        void onExposureSelected(Exposure exposure);

        void onExposureReselected(Exposure exposure);
    }
}
