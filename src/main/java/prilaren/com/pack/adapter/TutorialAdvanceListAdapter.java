/*
 * Shows tutorial entries in a RecyclerView, one row per entry, each with a name and a preview that
 * is either an image or a looping muted video. setAdvances supplies the list and triggers a full
 * rebind. bind resets the row, sizes the preview in a posted task, then either shows the local
 * file or downloads it through DownloadHelper while a progress view tracks the transfer. Download
 * results come back through a ResultCallback that is ignored if the holder has since been rebound
 * to another entry. Row clicks hand the bound entry to the listener set with
 * setOnItemClickListener.
 */
package prilaren.com.pack.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import prilaren.com.pack.bean.TutorialAdvance;
import prilaren.com.pack.callback.ResultCallback;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.view.CircleProgressView;
import prilaren.com.pack.view.VideoView.MutedVideoView;

public class TutorialAdvanceListAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied; it is null until setAdvances, and getItemCount reports that
     * as zero rows.
     */
    private List<TutorialAdvance> advances;
    private OnItemClickListener itemClickListener;

    /**
     * Used as the Glide context and checked in download callbacks so UI updates are skipped once
     * it is finishing or destroyed.
     */
    private Activity activity;

    public TutorialAdvanceListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return advances == null ? 0 : advances.size();
    }

    public void setAdvances(List<TutorialAdvance> advances) {
        this.advances = advances;
        // The list may have changed in any way, so every visible row is rebound.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only this adapter's ViewHolder.
        ViewHolder vh = (ViewHolder) holder;
        vh.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout params from the XML apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tutorial_advance_item, parent, false);
        return new ViewHolder(v);
    }

    public interface OnItemClickListener {
        void onItemClick(TutorialAdvance advance);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tabContent)
        View tabContent;
        @BindView(R.id.texture_video)
        MutedVideoView videoView;
        @BindView(R.id.image_view)
        ImageView imageView;
        @BindView(R.id.circleProgressView)
        CircleProgressView circleProgressView;
        @BindView(R.id.tvProgress)
        TextView tvProgress;
        @BindView(R.id.tvDownloadTips)
        TextView tvDownloadTips;
        /**
         * Entry most recently bound to this recycled holder; download callbacks compare against it
         * to drop results meant for an earlier entry.
         */
        private TutorialAdvance boundItem;

        ViewHolder(View v) {
            super(v);
            // Fills the @BindView fields through the generated binding class, which throws if any
            // id is missing from the layout.
            ButterKnife.bind(this, v);
        }

        /**
         * Shows the progress widgets and downloads the entry's preview to its show path. It calls
         * callback with the absolute path on the main thread, and only after a SUCCESS status with
         * the file present.
         */
        private void downloadAdvance(TutorialAdvance item, CircleProgressView circleProgressView, TextView tvProgress,
                                        TextView tvDownloadTips,
                                        ResultCallback<String> callback) {
            File file = new File(item.getShowPath());
            circleProgressView.setVisibility(View.VISIBLE);
            tvProgress.setVisibility(View.VISIBLE);
            tvDownloadTips.setVisibility(View.VISIBLE);
            DownloadHelper.getInstance().download(item.showName, item.getShowUrl(), file.getAbsolutePath(),
                (key, loaded, total, status) -> {
                    if (status == DownloadStatus.SUCCESS) {
                        if (activity.isDestroyed() || activity.isFinishing())
                            return;
                        ThreadUtil.runOnMainThread(() -> {
                            if (circleProgressView != null)
                                circleProgressView.setVisibility(View.GONE);
                            if (tvProgress != null)
                                tvProgress.setVisibility(View.GONE);

                            // A SUCCESS status alone is not trusted: if the file is missing, the
                            // row shows the network error text and the entry is not marked
                            // downloaded.
                            if (file.exists()) {
                                // Marking the entry downloaded makes the next bind of it load the
                                // file directly instead of downloading again.
                                item.setDownloaded(true);
                                if (tvDownloadTips != null) {
                                    tvDownloadTips.setVisibility(View.GONE);
                                    callback.onResult(file.getAbsolutePath());
                                }

                            } else {
                                if (tvDownloadTips != null)
                                    tvDownloadTips.setText(R.string.network_error);
                            }
                        });
                    } else if (status == DownloadStatus.FAIL) {
                        Log.e("download failed", item.getShowUrl());
                        if (activity.isDestroyed() || activity.isFinishing())
                            return;
                        ThreadUtil.runOnMainThread(() -> {
                            if (circleProgressView != null)
                                circleProgressView.setVisibility(View.GONE);
                            if (tvProgress != null)
                                tvProgress.setVisibility(View.GONE);
                            if (tvDownloadTips != null)
                                tvDownloadTips.setText(R.string.network_error);
                        });
                    } else {
                        Log.e(key, loaded + "--" + total + "--" + (loaded / (float) total) + "" + status);
                        if (activity.isDestroyed() || activity.isFinishing())
                            return;
                        ThreadUtil.runOnMainThread(() -> {
                            // For example, 512 of 2048 bytes gives 0.25; the float cast keeps
                            // integer division from truncating it to zero.
                            float progress = loaded / (float) total;
                            if (circleProgressView != null && tvProgress != null) {
                                circleProgressView.setProgress(progress);
                            }
                        });
                    }
                });
        }

        void bind(int pos) {
            TutorialAdvance item = advances.get(pos);
            // boundItem is updated before the null check, so pending callbacks from the previous
            // entry are dropped even when the new entry is null.
            boundItem = item;
            if (item == null)
                return;
            tvName.setText(item.getLocalizedName());
            // Every widget is hidden first because holders are recycled and may still show the
            // previous entry's preview or progress.
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            circleProgressView.setVisibility(View.GONE);
            tvProgress.setVisibility(View.GONE);
            circleProgressView.setTvProgress(tvProgress);
            tvDownloadTips.setVisibility(View.GONE);
            File file = new File(item.getShowPath());

            // size the preview to fit the tab at a fixed aspect ratio
            tabContent.post(() -> {
                // Posting defers the measurement until the tab has been laid out, so its width and
                // height are not still zero on first bind.
                RectMath.Rect2 fit = RectMath.fitAspectRatioCentered(tabContent.getWidth(), tabContent.getHeight(), 0.74358976F);
                videoView.getLayoutParams().width = (int) fit.width;
                videoView.getLayoutParams().height = (int) fit.height;
                // Setting the mutated params back is what requests a new layout; both previews get
                // the same size.
                videoView.setLayoutParams(videoView.getLayoutParams());

                imageView.getLayoutParams().width = (int) fit.width;
                imageView.getLayoutParams().height = (int) fit.height;
                imageView.setLayoutParams(imageView.getLayoutParams());
            });

            if (item.showType == TutorialAdvance.Type.IMAGE) {
                if (item.isDownloaded()) {
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(file.getAbsoluteFile()).into(imageView);
                } else {
                    downloadAdvance(item, circleProgressView, tvProgress, tvDownloadTips, path -> {
                        // If the row was rebound to another entry while downloading, this result
                        // is discarded.
                        if (boundItem != item)
                            return;
                        imageView.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(file.getAbsoluteFile()).into(imageView);
                    });
                }
            } else {
                // Prepared and completion both call start, so the video begins once loaded and
                // then loops.
                videoView.setOnPreparedListener(mp -> {
                    videoView.start();
                });
                videoView.setOnCompletionListener(mp -> {
                    videoView.start();
                });
                videoView.setOnErrorListener((mp, what, extra) -> {
                    try {
                        videoView.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Returning true reports the error as handled after the player is released.
                    return true;
                });
                if (item.isDownloaded()) {
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setVideoPath(file.getAbsolutePath());
                } else {
                    downloadAdvance(item, circleProgressView, tvProgress, tvDownloadTips, path -> {
                        if (boundItem != item)
                            return;
                        videoView.setVisibility(View.VISIBLE);
                        videoView.setVideoPath(path);
                    });
                }
            }
            // The click listener is rebuilt on each bind to capture the current entry.
            // itemClickListener is read at click time, so a listener set later takes effect.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }
}
