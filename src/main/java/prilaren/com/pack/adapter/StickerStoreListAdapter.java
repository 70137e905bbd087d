/*
 * Lists the stickers of one group as square cells, each showing a thumbnail on a rounded, colored
 * background. setItems swaps the list and redraws it. Each ViewHolder sizes its cell once, when it
 * is created. bind then loads the thumbnail through StickerHelper and paints the background from
 * the item's group. It also records in item.downloadState whether the sticker image is present,
 * and sends thumbnail taps to the listener.
 */
package prilaren.com.pack.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.feature.text.StickerGroup;
import prilaren.com.pack.feature.text.StickerItem;
import prilaren.com.pack.helper.StickerHelper;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.download.DownloadStatus;

public class StickerStoreListAdapter extends RecyclerView.Adapter {

    private List<StickerItem> items;
    private OnItemClickListener listener;

    public void setItems(List<StickerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder)holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_sticker_group_detail, parent, false);
        return new ViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(StickerItem item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.progressState)
        ProgressBar progressState;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Cells are a quarter of the screen width minus a margin. With screenWidth 1080 and
            // dpToPx(10.0F) returning 30, each side is 270 - 30 = 240 pixels. The whole cell is
            // resized, not just one image.
            params.width = params.height = MyApplication.screenWidth / 4 - ScreenUtil.dpToPx(10.0F);
            itemView.setLayoutParams(params);
        }

        void bind(final int position) {
            final StickerItem item = items.get(position);
            // A null entry hides all three views, so a recycled cell shows nothing from its
            // previous item.
            if (item == null) {
                ivShow.setVisibility(View.INVISIBLE);
                ivIcon.setVisibility(View.INVISIBLE);
                progressState.setVisibility(View.INVISIBLE);
                return;
            }
            ivShow.setVisibility(View.VISIBLE);
            StickerHelper.INSTANCE.loadItemThumb(item, ivShow);

            applyBackground(item, ivShow);

            // Any nonzero result from checkItemImage counts as present and gives SUCCESS, while
            // zero gives FAIL. The state is written onto the shared item object each time its cell
            // binds.
            boolean exists = StickerHelper.INSTANCE.checkItemImage(item) != 0;
            item.downloadState = exists ? DownloadStatus.SUCCESS : DownloadStatus.FAIL;

            // The progress bar and status icon stay hidden for both download states.
            progressState.setVisibility(View.INVISIBLE);
            ivIcon.setVisibility(View.INVISIBLE);

            // The listener is attached to ivShow rather than itemView, so only taps on the
            // thumbnail reach onItemClick.
            ivShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
        }

        public void applyBackground(StickerItem item, View view) {
            // The view's background must be null or a GradientDrawable, or the cast throws
            // ClassCastException. A null background gets a new drawable attached once, and later
            // binds reuse it.
            GradientDrawable background = (GradientDrawable) view.getBackground();
            if (background == null) {
                background = new GradientDrawable();
                view.setBackground(background);
            }

            // 背景圆角半径
            int radius = ScreenUtil.dpToPx(8.0F);
            // 背景颜色
            StickerGroup group = item.group;
            // Without a group or a storeBackground value, the fill is transparent, so a recycled
            // cell drops the previous item's color.
            if (group == null || TextUtils.isEmpty(group.storeBackground)) {
                background.setColor(Color.TRANSPARENT);
            } else {
                // Color.parseColor accepts forms such as #RRGGBB and throws
                // IllegalArgumentException on a string it cannot parse.
                int bgColor = Color.parseColor(item.group.storeBackground);
                background.setColor(bgColor);
            }
            background.setCornerRadius(radius);
        }
    }
}
