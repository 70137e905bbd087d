/*
 * Lists sticker groups in a RecyclerView with a selectable preview per row and hands taps to an
 * OnGroupClickListener. setGroups fills the adapter's own list, each ViewHolder binds one group,
 * and the selected position and preview view are shared adapter state that bind and both click
 * handlers update together. Tapping the preview always selects the group and calls onPreviewClick;
 * tapping the row may first start a full download through StickerHelper for groups in show state 0
 * or 4, and calls onGroupClick only when no download is started or running.
 */
package prilaren.com.pack.adapter.shop;

import android.app.Activity;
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
import com.prilaren.GlideApp;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.feature.text.StickerGroup;
import prilaren.com.pack.helper.StickerHelper;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.view.GothicTextView;

public class ShopStickerGroupListAdapter extends RecyclerView.Adapter {

    private List<StickerGroup> groups;
    /**
     * Starts at 0, so the first row is drawn selected until the user picks another.
     */
    private int selectedPosition;
    /**
     * The preview view currently drawn as selected, kept so the next selection can clear it
     * without rebinding.
     */
    private ImageView selectedPreviewView;

    private OnGroupClickListener listener;

    private Activity activity;

    public ShopStickerGroupListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public void setGroups(List<StickerGroup> groups) {
        if (this.groups == null) {
            this.groups = new ArrayList<>();
        }
        // The adapter keeps its own copy, so later changes to the caller's list do not show until
        // setGroups is called again.
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bindItem(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(
                        parent.getContext())
                .inflate(R.layout.item_sticker_store_group, parent, false);
        return new ViewHolder(inflate);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPreview) RoundedImageView ivPreview;
        @BindView(R.id.tvName) GothicTextView tvName;
        @BindView(R.id.redPointView) View redPointView;
        @BindView(R.id.ivState) ImageView ivState;
        @BindView(R.id.tvPrice) TextView tvPrice;
        @BindView(R.id.tvMark) TextView tvMark;

        /**
         * The group this holder currently shows; download callbacks compare against it to avoid
         * writing progress into a holder that has since been rebound to another group.
         */
        StickerGroup group;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.LayoutParams layoutParams = ivPreview.getLayoutParams();
            // Makes the preview square at a third of the screen width less a 15 dp margin; for
            // example, with a 1080 px screen and dpToPx(15) returning 45, each side is 315 px.
            layoutParams.height = layoutParams.width = MyApplication.screenWidth / 3 - ScreenUtil.dpToPx(15.0F);
            ivPreview.setLayoutParams(layoutParams);
        }

        private void startDownload(StickerGroup group) {
            tvPrice.setText(R.string.Downloading);
            // Marking the group as in progress before the request lets a second tap on the row
            // show a wait message instead of starting another download.
            group.downloadState = DownloadStatus.ING;
            StickerHelper.INSTANCE.downloadGroupFully(group, new StickerHelper.DownloadCallback() {
                @Override
                public void onComplete(boolean success) {
                    // Download results may arrive off the main thread, so state and text updates
                    // are posted to it; the state is stored on the group even when the holder now
                    // shows another one.
                    ThreadUtil.runOnMainThread(() -> {
                        if (success) {
                            group.downloadState = DownloadStatus.SUCCESS;
                            if (group == ViewHolder.this.group) {
                                if (tvPrice != null) {
                                    tvPrice.setText(R.string.Use);
                                }
                            }
                        } else {
                            group.downloadState = DownloadStatus.FAIL;
                            ToastUtil.showResource(R.string.Network_error_Please_try_again);
                            if (group == ViewHolder.this.group) {
                                if (tvPrice != null) {
                                    tvPrice.setText(R.string.Use);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onProgress(int totalRes, int leftRes, float currentProgress) {
                    // With no resources to count the progress cannot be computed, and this guard
                    // also avoids dividing by zero.
                    if (totalRes <= 0) {
                        return;
                    }
                    ThreadUtil.runOnMainThread(() -> {
                        float p = 1f / (float) totalRes;
                        // Each resource counts for an equal share: with 4 resources, 1 left and
                        // the current one half done, p is 0.25 and per is 3 × 0.25 + 0.5 × 0.25 =
                        // 0.875, shown as 87.50%.
                        float per = (totalRes - leftRes) * p + currentProgress * p;
                        // Clamping to 0.01 keeps the label at 1.00% or above once progress is
                        // reported.
                        if (per < 0.01f) {
                            per = 0.01f;
                        }
                        if (group == ViewHolder.this.group) {
                            tvPrice.setText(String.format(Locale.ENGLISH, "%.2f%%", per * 100));
                        }
                    });
                }
            });
        }

        void bindItem(int position) {
            final StickerGroup group = groups.get(position);
            if (group == null) {
                return;
            }
            this.group = group;
            tvName.setText(group.getName());
            redPointView.setVisibility(group.isNewSticker ? View.VISIBLE : View.INVISIBLE);

            if (group.storePreview == null || group.storePreview.isEmpty()) {
                GlideApp.with(activity)
                        .load("file:///android_asset/stickers/thumb/" + group.preview)
                        .into(ivPreview);
            } else {
                GlideApp.with(activity)
                        .load("file:///android_asset/stickers/store/" + group.storePreview)
                        .into(ivPreview);
            }
            int showState = bindState(group);

            // The selected flag must be set or cleared on every bind because recycled views keep
            // the state of their previous row.
            if (position == selectedPosition) {
                selectedPreviewView = ivPreview;
                ivPreview.setSelected(true);
            } else {
                ivPreview.setSelected(false);
            }

            // The preview tap selects the group and clears its new mark without any download
            // check, unlike the row tap below.
            ivPreview.setOnClickListener(v -> {
                if (selectedPreviewView != null) {
                    selectedPreviewView.setSelected(false);
                }
                ivPreview.setSelected(true);
                selectedPreviewView = ivPreview;
                selectedPosition = position;
                StickerHelper.INSTANCE.clearNewSticker(group);
                redPointView.setVisibility(View.INVISIBLE);
                if (listener != null) {
                    listener.onPreviewClick(group);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only groups in show state 0 or 4 are checked for download; a running
                    // download stops the tap, and updateGroupState returning 0 starts one and also
                    // stops it, so the listener is told only once the group needs no download.
                    if (showState == 0 || showState == 4) {
                        if(group.downloadState == DownloadStatus.ING){
                            ToastUtil.showResource(R.string.Please_waiting_for_downloading);
                            return;
                        }
                        if (StickerHelper.INSTANCE.updateGroupState(group) == 0){
                            startDownload(group);
                            return;
                        }
                    }
                    if (selectedPreviewView != null) {
                        selectedPreviewView.setSelected(false);
                    }
                    ivPreview.setSelected(true);
                    outerAdapter().selectedPreviewView = ivPreview;
                    outerAdapter().selectedPosition = position;
                    StickerHelper.INSTANCE.clearNewSticker(group);
                    redPointView.setVisibility(View.INVISIBLE);
                    if (listener != null) {
                        listener.onGroupClick(group);
                    }
                }
            });
        }

        /**
         * Sets the price label and state marker from the group's show state and returns that state
         * so bindItem can capture it for the row tap.
         */
        int bindState(StickerGroup group) {
            tvMark.setVisibility(View.GONE);
            int showState = group.getShowState();
            switch (showState) {
                case 1:
                    ivState.setVisibility(View.GONE);
                    tvPrice.setText("$" + group.price);
                    break;
                case 2:
                    ivState.setVisibility(View.VISIBLE);
                    tvPrice.setText(R.string.Free);
                    break;
                default:
                    ivState.setVisibility(View.GONE);
                    int groupState = StickerHelper.INSTANCE.updateGroupState(group);
                    if(groupState != 0 && groupState != 4){
                        tvPrice.setText(R.string.Use);
                    }else{
                        tvPrice.setText(R.string.Use);
                    }
                    break;
            }
            return showState;
        }

        final ShopStickerGroupListAdapter outerAdapter() {
            return ShopStickerGroupListAdapter.this;
        }
    }

    public interface OnGroupClickListener {
        void onGroupClick(StickerGroup group);

        void onPreviewClick(StickerGroup group);
    }
}
