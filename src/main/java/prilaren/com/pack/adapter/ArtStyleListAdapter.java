/*
 * Shows art styles in a RecyclerView, and tracks which one is selected. Each row has a thumbnail,
 * a badge chosen by the style's show state, a name and download progress views. Taps go through
 * StyleClickListener. Tapping the current selection reports a reselect, and show state 3 opens
 * VipActivity. A failed download is started again, and only a fully downloaded style becomes the
 * selection and is reported through OnStyleActionListener. Download reports are posted to the main
 * thread, where they write the style's downloadState and refresh the holder that started the
 * download. Selection is matched by style id, and row 0 stands for the default.
 */
package prilaren.com.pack.adapter;

import android.app.Activity;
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

import prilaren.com.pack.activity.vip.VipActivity;
import prilaren.com.pack.bean.ArtStyle;
import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.view.CircleProgressView;

public class ArtStyleListAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference from setStyles; a null list gives zero rows.
     */
    private List<ArtStyle> styles;
    /**
     * Compared by id rather than by reference in bind and getSelectedPosition; null means nothing
     * is chosen, which bind draws as row 0 being selected.
     */
    ArtStyle selectedStyle;
    OnStyleActionListener listener;
    /**
     * Used as the starting context for VipActivity when a row with show state 3 is tapped.
     */
    Activity activity;

    public ArtStyleListAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_artstyle_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.bind(position);
    }

    @Override
    public int getItemCount() {
        return styles == null ? 0 : styles.size();
    }

    /**
     * Returns the index of the first style whose id matches the selection, or 0 when nothing is
     * selected or no id matches; with ids 7, 9 and 12 and a selection of id 12 it returns 2.
     */
    public int getSelectedPosition(){
        if(selectedStyle != null){
            for(int i=0; i<styles.size(); i++){
                if(styles.get(i).id == selectedStyle.id){
                    return i;
                }
            }
        }
        return 0;
    }

    public void setStyles(List<ArtStyle> styles) {
        this.styles = styles;
        notifyDataSetChanged();
    }

    public void setListener(OnStyleActionListener listener) {
        this.listener = listener;
    }

    public void setSelectedStyle(ArtStyle selectedStyle) {
        // Only the identical object returns early; a different object with the same id still goes
        // through updateSelection and redraws rows.
        if(selectedStyle == this.selectedStyle){
            return;
        }
        ArtStyle oldSelect = this.selectedStyle;
        updateSelection(oldSelect, selectedStyle);
    }

    /**
     * Row 0 is always redrawn because bind puts the default mark there when the selection is null
     * or the original style. The loop then redraws every other row whose id matches the old or new
     * selection. Moving from id 9 at index 1 to id 12 at index 2 notifies rows 0, 1 and 2.
     */
    private void updateSelection(ArtStyle oldSelect, ArtStyle newSelect){
        this.selectedStyle = newSelect;
        notifyItemChanged(0);
        for(int i=1; i<styles.size(); i++){
            if(oldSelect!=null && styles.get(i).id==oldSelect.id){
                notifyItemChanged(i);
            }
            if(newSelect!=null && styles.get(i).id==newSelect.id){
                notifyItemChanged(i);
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;
        @BindView(R.id.ivSetting)
        ImageView ivSetting;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.progressState)
        ProgressBar progressState;
        @BindView(R.id.circleProgressView)
        CircleProgressView circleProgressView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * SUCCESS hides both progress views, FAIL shows only progressState, and ING shows only the
         * circular view; any other state leaves both views unchanged.
         */
        final void updateDownloadState(ArtStyle style) {
            if (style.downloadState == DownloadStatus.SUCCESS) {
                progressState.setVisibility(View.GONE);
                circleProgressView.setVisibility(View.GONE);
            } else if (style.downloadState == DownloadStatus.FAIL) {
                progressState.setVisibility(View.VISIBLE);
                circleProgressView.setVisibility(View.GONE);
            } else if (style.downloadState == DownloadStatus.ING) {
                progressState.setVisibility(View.GONE);
                circleProgressView.setVisibility(View.VISIBLE);
            }
        }

        void bind(int pos) {
            ArtStyle style = styles.get(pos);
            if (style == null) return;
            Glide.with(itemView.getContext()).load(style.getThumbnailPath()).into(ivShow);

            // Made visible first so that codes 1, 3 and 4 each show their own badge drawable,
            // while any other code hides it in the default branch.
            ivIcon.setVisibility(View.VISIBLE);
            int showState = style.getShowState();
            switch (showState) {
                case 1:
                    ivIcon.setImageResource(R.drawable.tag_pro);
                    break;
                case 3:
                    ivIcon.setImageResource(R.drawable.pop_ins_logo);
                    break;
                case 4:
                    ivIcon.setImageResource(R.drawable.icon_free_limited);
                    break;
                default:
                    ivIcon.setVisibility(View.GONE);
                    break;
            }

            // Row 0 shows the check mark when nothing or the original style is selected. The row
            // of any other selected style shows the settings icon instead. Every remaining row
            // sets the check mark INVISIBLE, so it still takes up its space in the layout.
            if ((selectedStyle == null || selectedStyle.id == ArtStyle.original.id) && (pos == 0)) {
                ivSelect.setVisibility(View.VISIBLE);
                ivSetting.setVisibility(View.GONE);
                tvName.setSelected(true);
            } else if (selectedStyle != null && style.id == selectedStyle.id) {
                ivSelect.setVisibility(View.GONE);
                ivSetting.setVisibility(View.VISIBLE);
                tvName.setSelected(true);
            } else {
                ivSelect.setVisibility(View.INVISIBLE);
                ivSetting.setVisibility(View.GONE);
                tvName.setSelected(false);
            }

            tvName.setText(style.displayName);

            updateDownloadState(style);

            // A new listener on each bind captures this row's style, show state and position, so a
            // recycled holder acts on the item it was last bound to.
            itemView.setOnClickListener(new StyleClickListener(this, style, showState, pos));
        }

        private class StyleClickListener implements View.OnClickListener {
            ArtStyleListAdapter.ViewHolder holder;
            ArtStyle style;
            int showState;
            int position;

            StyleClickListener(ArtStyleListAdapter.ViewHolder holder, ArtStyle style, int showState, int position) {
                this.holder = holder;
                this.style = style;
                this.showState = showState;
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                // Tapping the current selection never changes it; for any style but the original
                // it calls onStyleReselected, and for the original it does nothing.
                if (ArtStyleListAdapter.this.selectedStyle != null && style.id == ArtStyleListAdapter.this.selectedStyle.id) {
                    if (style.id != ArtStyle.original.id) {
                        if (ArtStyleListAdapter.this.listener != null) {
                            ArtStyleListAdapter.this.listener.onStyleReselected(style);
                        }
                    }
                    return;
                }

                // The callback passed to VipActivity re-reads the style's show state and redraws
                // only this row, so the badge and the tap path follow the new state when the
                // callback runs.
                if (showState == 3) {
                    VipActivity.start(ArtStyleListAdapter.this.activity, true, 1, 3, style.displayName, null, () -> {
                        style.updateShowState();
                        ArtStyleListAdapter.this.notifyItemChanged(position);
                    });
                    return;
                }

                // a failed download is retried on click
                if (style.downloadState == DownloadStatus.FAIL) {
                    holder.circleProgressView.restart();
                    DownloadHelper.getInstance().download(style.name, style.getModelUrl(), style.getModelPath(),
                            new DownloadCallback(this, view));
                    style.downloadState = DownloadStatus.ING;
                    holder.updateDownloadState(style);
                }

                if (style.downloadState != DownloadStatus.SUCCESS) {
                    return;
                }

                // setSelectedStyle redraws the old and new rows before the listener hears of the
                // change.
                ArtStyleListAdapter.this.setSelectedStyle(style);
                if (ArtStyleListAdapter.this.listener != null) {
                    ArtStyleListAdapter.this.listener.onStyleSelected(style);
                }
            }

            /**
             * Receives the reports for one download retry and forwards each one to the main thread
             * as one of three Runnables. All three act on the holder and style captured by the
             * click listener.
             */
            private class DownloadCallback implements DownloadHelper.ProgressListener {
                final StyleClickListener clickListener;
                final View view;

                DownloadCallback(StyleClickListener clickListener, View view) {
                    this.clickListener = clickListener;
                    this.view = view;
                }

                @Override
                public void onProgress(String url, long downloaded, long total,
                                       DownloadStatus downloadState) {
                    if (downloadState == DownloadStatus.SUCCESS) {
                        ThreadUtil.runOnMainThread(new DownloadSuccessTask());
                    } else if (downloadState == DownloadStatus.FAIL) {
                        Log.e("download failed", clickListener.style.getModelUrl());
                        ThreadUtil.runOnMainThread(new DownloadFailedTask());
                    } else {
                        Log.e(url, downloaded + "--" + total + "--" + downloadState);
                        ThreadUtil.runOnMainThread(new DownloadProgressTask(downloaded, total));
                    }
                }

                private class DownloadProgressTask implements Runnable {
                    final long downloaded;
                    final long total;

                    DownloadProgressTask(long downloaded, long total) {
                        this.downloaded = downloaded;
                        this.total = total;
                    }

                    @Override
                    public void run() {
                        // Multiplying by 1.0f forces float division, so 300 of 1200 gives 0.25
                        // instead of an integer 0 until the download completes.
                        clickListener.holder.circleProgressView.setProgress(downloaded * 1.0f / total);
                    }
                }

                private class DownloadSuccessTask implements Runnable {
                    @Override
                    public void run() {
                        // Writes SUCCESS onto the style object itself, so the next tap on this row
                        // passes the download check and selects it.
                        clickListener.style.downloadState = DownloadStatus.SUCCESS;
                        clickListener.holder.updateDownloadState(clickListener.style);
                    }
                }

                private class DownloadFailedTask implements Runnable {
                    @Override
                    public void run() {
                        // Builds the error dialog from the tapped view's context, then sets the
                        // style back to FAIL so another tap retries the download.
                        new ErrorTipsDialog(view.getContext(),
                                view.getContext().getString(R.string.Something_went_wrong),
                                view.getContext().getString(R.string.Got_it)).show();
                        clickListener.style.downloadState = DownloadStatus.FAIL;
                        clickListener.holder.updateDownloadState(clickListener.style);
                    }
                }
            }
        }
    }

    /**
     * Implemented by the screen hosting the list: onStyleSelected fires after a downloaded style
     * becomes the selection, and onStyleReselected fires when the selected non-original style is
     * tapped again.
     */
    public interface OnStyleActionListener {
        void onStyleSelected(ArtStyle style);

        void onStyleReselected(ArtStyle style);
    }
}
