/*
 * Shows sticker groups as cells, each with a preview image, a name and a dot marking new stickers,
 * and tracks one selected group. setGroups replaces the list and redraws it. onCreateViewHolder
 * inflates and sizes a cell. ViewHolder.bind fills the cell from groups and wires its click. Cells
 * share the selection through selectedPosition and selectedPreview. bind marks the cell whose
 * position matches. A click moves the selection, clears the group's new flag through
 * StickerHelper, and then reports the group to the listener.
 */
package prilaren.com.pack.adapter;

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

import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.feature.text.StickerGroup;
import prilaren.com.pack.helper.StickerHelper;
import prilaren.com.pack.util.ScreenUtil;

public class StickerStoreGroupAdapter extends RecyclerView.Adapter {

    private List<StickerGroup> groups;
    private OnGroupClickListener listener;

    /**
     * Starts at 0, so the first group is drawn selected until a click changes it.
     */
    private int selectedPosition;
    /**
     * The selected cell's preview view, kept so a click can clear its selected state without
     * rebinding any cell.
     */
    private ImageView selectedPreview;

    public void setGroups(List<StickerGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder)holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_sticker_store_group, parent, false);
        return new ViewHolder(view);
    }

    public interface OnGroupClickListener {
        void onGroupClick(StickerGroup group);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPreview)
        RoundedImageView ivPreview;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.redPointView)
        View redPointView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.LayoutParams params = ivPreview.getLayoutParams();
            // The square preview is a third of the screen width minus a margin. With screenWidth
            // 1080 and dpToPx(15.0F) returning 45, each side is 360 - 45 = 315 pixels. Inflating
            // with the parent supplies the layout params read here.
            params.width = params.height = MyApplication.screenWidth / 3 - ScreenUtil.dpToPx(15.0F);
            ivPreview.setLayoutParams(params);
        }

        void bind(final int position) {
            // A null entry returns early and leaves whatever an earlier bind put in the recycled
            // cell.
            final StickerGroup group = groups.get(position);
            if (group == null) {
                return;
            }
            tvName.setText(group.getName());
            redPointView.setVisibility(group.isNewSticker ? View.VISIBLE : View.INVISIBLE);

            // A non-empty storePreview is loaded from the store asset folder. A null or empty one
            // falls back to preview in the thumb folder.
            if (group.storePreview != null && !group.storePreview.isEmpty()) {
                GlideApp.with(ivPreview)
                        .load("file:///android_asset/stickers/store/" + group.storePreview)
                        .into(ivPreview);
            } else {
                GlideApp.with(ivPreview)
                        .load("file:///android_asset/stickers/thumb/" + group.preview)
                        .into(ivPreview);
            }

            // Rebinding the selected position re-records its view, so selectedPreview follows the
            // cell currently showing that group.
            if (position == selectedPosition) {
                selectedPreview = ivPreview;
                ivPreview.setSelected(true);
            } else {
                ivPreview.setSelected(false);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedPreview != null) {
                        selectedPreview.setSelected(false);
                    }
                    ivPreview.setSelected(true);
                    selectedPreview = ivPreview;
                    selectedPosition = position;

                    // The dot is hidden here directly because the click triggers no rebind that
                    // would reread isNewSticker.
                    StickerHelper.INSTANCE.clearNewSticker(group);
                    redPointView.setVisibility(View.INVISIBLE);

                    // With no listener set, the click still moves the selection and clears the new
                    // flag.
                    if (listener != null) {
                        listener.onGroupClick(group);
                    }
                }
            });
        }
    }
}
