/*
 * Feeds a RecyclerView grid of photo choices for a feature, where setItems builds the shown list
 * from a fixed head followed by the caller's files. In mode 1 the head is two placeholder tiles,
 * camera and free photos, at positions 0 and 1, then the feature's demo pictures; in other modes
 * only the demo pictures come first. Each bound tile picks its look from the mode, its position
 * and whether the item is a demo picture. A tap updates the shared selection list and then passes
 * that list to the listener.
 */
package prilaren.com.pack.adapter;

import android.graphics.Color;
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

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.FileItem;
import prilaren.com.pack.bean.PictureDemoItem;
import prilaren.com.pack.bean.feature.Feature;
import prilaren.com.pack.helper.PictureDemoHelper;

public class FeaturesFileItemAdapter extends RecyclerView.Adapter {

    /**
     * Called after each tap with the tapped item, its adapter position, the adapter's own
     * selection list and the mode.
     */
    public interface OnItemSelectedListener{
        void onItemSelected(FileItem fileItem, int position, @NonNull List<FileItem> selectedItems, int mode);
    }

    private List<FileItem> items;
    /**
     * Items are kept in tap order, so a tile's badge number is its index here plus one.
     */
    private List<FileItem> selectedItems = new ArrayList<>();
    /**
     * 1 means single choice with placeholder tiles; values above 1 allow several choices and show
     * order badges.
     */
    private int mode = 1;
    private OnItemSelectedListener selectListener;
    /**
     * setItems reads this to fetch the demo pictures, so it must be set before setItems.
     */
    private Feature feature;

    public void setFeature(Feature feature) {
        this.feature = feature;
    }

    public FeaturesFileItemAdapter() {
        mode = 1;
    }

    public FeaturesFileItemAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Builds a fresh list, so the caller's list is not changed. Example in mode 1 with three demo
     * items and ten files: positions 0 and 1 are the placeholders, 2 to 4 the demos and 5 to 14
     * the files, 15 items in all. A null argument throws at items.size().
     */
    public void setItems(List<FileItem> items){
        this.items=new ArrayList<>(items.size() + 4);
        if (mode == 1) {
            // Placeholders carry empty values; bind shows them by position, not by their contents.
            this.items.add(new FileItem("", "Camera", ""));
            this.items.add(new FileItem("", "Free Photos", ""));
            List<PictureDemoItem> demoItems = PictureDemoHelper.instance.getDemoItems(feature);
            this.items.addAll(demoItems);
        } else {
            List<PictureDemoItem> demoItems = PictureDemoHelper.instance.getDemoItems(feature);
            this.items.addAll(demoItems);
        }
        this.items.addAll(items);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener){
        selectListener=listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_item, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.ivFrontShow)
        ImageView ivFrontShow;
        @BindView(R.id.tvSelected)
        TextView tvSelected;
        @BindView(R.id.tvHint)
        TextView tvHint;
        @BindView(R.id.ivDemo)
        ImageView ivDemo;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bind(final int position){
            // position must be within items, since get throws otherwise.
            final FileItem item=items.get(position);
            if (item == null) {
                return;
            }
            // Holders are reused, so the overlay views are reset before each branch turns back on
            // only what it needs.
            ivDemo.setVisibility(View.INVISIBLE);
            tvSelected.setVisibility(View.INVISIBLE);
            ivFrontShow.setVisibility(View.GONE);
            // Multi-choice mode has no placeholder tiles, so every position is either a demo
            // picture or a file.
            if(mode > 1) {
                if (item instanceof PictureDemoItem) {
                    ivDemo.setVisibility(View.VISIBLE);
                    PictureDemoItem demoItem = (PictureDemoItem)item;
                    Glide.with(itemView.getContext())
                            .asBitmap()
                            .load("file:///android_asset/pictureDemo/" + demoItem.preview)
                            .centerCrop()
                            .into(ivShow);
                } else {
                    Glide.with(itemView.getContext())
                            .asBitmap()
                            .load(item.getFilePath())
                            .into(ivShow);
                }
                // With the selection [a, b], this tile shows 2 when it holds b and no badge when
                // it holds anything else.
                int idx=selectedItems.indexOf(item);
                if(idx >= 0){
                    tvSelected.setVisibility(View.VISIBLE);
                    tvSelected.setText("" + (idx+1));
                }
            } else {
                // Mode 1 reserves positions 0 and 1 for the placeholder tiles that setItems adds.
                if (position == 0) {
                    tvHint.setVisibility(View.VISIBLE);
                    tvHint.setText(R.string.Camera);
                    // The icon goes on the front view over a grey back; the back view gets a
                    // transparent image so a reused holder drops its earlier picture.
                    ivShow.setBackgroundColor(0xfff0f0f0);
                    ivFrontShow.setVisibility(View.VISIBLE);
                    GlideApp.with(itemView.getContext())
                            .load(R.drawable.img_list_icon_camera)
                            .into(ivFrontShow);
                    ivShow.setScaleType(ImageView.ScaleType.CENTER);
                    Glide.with(itemView.getContext())
                            .load(R.drawable.transparent)
                            .centerInside()
                            .into(ivShow);
                } else if (position == 1) {
                    tvHint.setVisibility(View.VISIBLE);
                    tvHint.setText(R.string.Free_Photos);
                    ivShow.setBackgroundColor(0xfff0f0f0);
                    ivFrontShow.setVisibility(View.VISIBLE);
                    GlideApp.with(itemView.getContext())
                            .load(R.drawable.img_list_icon_freephotos)
                            .into(ivFrontShow);
                    ivShow.setScaleType(ImageView.ScaleType.CENTER);
                    Glide.with(itemView.getContext())
                            .load(R.drawable.transparent)
                            .centerInside()
                            .into(ivShow);
                } else {
                    // Real content gets a white background and no hint text.
                    ivShow.setBackgroundColor(Color.WHITE);
                    tvHint.setVisibility(View.GONE);
                    if (item instanceof PictureDemoItem) {
                        ivDemo.setVisibility(View.VISIBLE);
                        PictureDemoItem demoItem = (PictureDemoItem)item;
                        Glide.with(itemView.getContext())
                                .asBitmap()
                                .load("file:///android_asset/pictureDemo/" + demoItem.preview)
                                .centerCrop()
                                .into(ivShow);
                    } else {
                        Glide.with(itemView.getContext())
                                .asBitmap()
                                .centerCrop()
                                .load(item.getFilePath())
                                .into(ivShow);
                    }
                }
            }
            // The listener captures this bind's item and position and is replaced on every rebind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectListener == null)
                        return;
                    // Single choice: after the clear, remove finds nothing, so the tapped item
                    // always becomes the only entry, even when tapped twice.
                    if(mode == 1)
                        selectedItems.clear();
                    // Toggle: an item that is already selected is removed, otherwise it is
                    // appended at the end.
                    if(!selectedItems.remove(item))
                        selectedItems.add(item);
                    selectListener.onItemSelected(item, position, selectedItems, mode);
                }
            });
        }
    }
}
