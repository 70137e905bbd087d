/*
 * Feeds a gallery list in which several synthetic entries come before the caller's files: Free
 * Photos, optionally Canvas and Photo Collage, demo pictures, and a tutorial preview. setConfig
 * stores the mode, and setFiles then builds the entries in a fixed order. Each holder's bindItem
 * picks its look from the item's position and type, so that order and bindItem must change
 * together. A click toggles the item in a shared selection list and reports the item, its
 * position, the selection list and the limit to the listener.
 */
package prilaren.com.pack.adapter;

import android.text.TextUtils;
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
import prilaren.com.pack.l.q1.ImageLoader;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.FileItem;
import prilaren.com.pack.bean.PictureDemoItem;
import prilaren.com.pack.helper.PictureDemoHelper;
import prilaren.com.pack.interactive.Interactive;
import prilaren.com.pack.util.AssetLoader;

public class GalleryItemAdapter extends RecyclerView.Adapter {
    /**
     * Synthetic entries from setFiles come first, then the caller's files; bindItem identifies
     * Free Photos, Canvas and Collage only by their positions in this list.
     */
    private List<FileItem> items;
    private int type;
    private int subType;
    private Interactive interactive;
    /**
     * True only when setFiles appended the tutorial preview entry; bindItem checks it before
     * comparing paths.
     */
    private boolean hasPreview;
    /**
     * Above 1 this turns on numbered selection badges and a full redraw on each click.
     */
    private int maxSelection = 1;
    /**
     * Kept in click order, so an item's badge number is its index here plus one; lookups and
     * removals go through equals.
     */
    private List<FileItem> selectedItems = new ArrayList<>();
    private OnItemSelectListener listener;
    boolean noCanvas;
    boolean collageEnabled;

    public GalleryItemAdapter() {
        maxSelection = 1;
    }

    /**
     * Builds the preview path from the tutorial's asset directory plus a fixed file name, or
     * demo.png when the id is 3. bindItem compares item paths against this same string, so both
     * places stay in step only through this method.
     */
    public static String getAssetPath(Interactive i) {
        String preview = i.getFileAssetsDir() + "原图.jpg";
        if (i.id == 3) {
            preview = i.getFileAssetsDir() + "demo.png";
        }
        return preview;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bindItem(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Example: type 0 with noCanvas false and collage on gives Free Photos at 0, Canvas at 1,
     * Collage at 2, and the files from 3 onward. Call setConfig first, because every branch here
     * reads its fields. list must not be null.
     */
    public void setFiles(List<FileItem> list) {
        // The extra 4 leaves room for the fixed entries ahead of the files; demo items may still
        // make the list grow.
        items = new ArrayList<>(list.size() + 4);
        items.add(new FileItem("", "Free Photos", ""));

        if (type == 0 && !noCanvas) {
            items.add(new FileItem("", "Canvas", ""));
        }
        // The collage entry follows Canvas. With noCanvas set this entry shifts to position 1,
        // and bindItem accounts for that.
        if (type == 0 && collageEnabled) {
            items.add(new FileItem("", "Photo Collage", ""));
        }

        // Demo pictures appear for any non-zero type, or for type 0 when Canvas is hidden.
        if (type != 0 || noCanvas) {
            List<PictureDemoItem> demoItems = PictureDemoHelper.instance.getDemoItemsAt(type, subType);

            items.addAll(demoItems);
        }

        // Reset on every call so that a preview found under an earlier config is not assumed.
        hasPreview = false;
        if (interactive != null) {
            String preview = getAssetPath(interactive);
            // The entry is added only when the file exists, so a true hasPreview also means the
            // path was found.
            if (!TextUtils.isEmpty(preview) && new File(preview).exists()) {
                items.add(new FileItem(preview, "", ""));
                hasPreview = true;
            }
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the values and does not rebuild the list; call setFiles afterwards for them to
     * take effect.
     */
    public void setConfig(int type, int subType, boolean noCanvas, boolean enabled, Interactive interactive) {
        this.type = type;
        this.subType = subType;
        this.noCanvas = noCanvas;
        this.collageEnabled = enabled;
        this.interactive = interactive;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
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

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        void bindItem(int position) {
            FileItem item = items.get(position);
            if (item == null) {
                return;
            }

            // Each visibility the branches may change is reset first, because holders are recycled
            // and otherwise keep the state of their previous item.
            ivDemo.setVisibility(View.INVISIBLE);
            ivFrontShow.setVisibility(View.GONE);
            if (position == 0) {
                ivFrontShow.setVisibility(View.VISIBLE);
                ImageLoader.with(itemView.getContext()).load(R.drawable.img_list_icon_freephotos).into(ivFrontShow);
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(R.string.Free_Photos);
                ivShow.setBackgroundColor(0xFF252434);
                ivShow.setScaleType(ImageView.ScaleType.CENTER);
                Glide.with(itemView.getContext()).load(R.drawable.transparent).centerInside().into(ivShow);
            } else if (type == 0 && !(item instanceof PictureDemoItem)) {
                if (position == 1 && !noCanvas) {//添加空白画布选项
                    tvHint.setText(R.string.Canvas);
                    tvHint.setVisibility(View.VISIBLE);
                    ivShow.setBackgroundColor(0xFF252434);
                    ivShow.setScaleType(ImageView.ScaleType.CENTER);
                    ivFrontShow.setVisibility(View.VISIBLE);
                    ImageLoader.with(itemView.getContext()).load(R.drawable.img_list_icon_canvas).into(ivFrontShow);
                    Glide.with(itemView.getContext()).load(R.drawable.transparent).centerInside().into(ivShow);
                } else if (position == (noCanvas ? 1 : 2) && collageEnabled) {
                    tvHint.setText(R.string.Photo_Collage_title);
                    tvHint.setVisibility(View.VISIBLE);
                    ivShow.setBackgroundColor(0xFF252434);
                    ivShow.setScaleType(ImageView.ScaleType.CENTER);
                    ivFrontShow.setVisibility(View.VISIBLE);
                    ImageLoader.with(itemView.getContext()).load(R.drawable.img_list_icon_collage).into(ivFrontShow);
                    Glide.with(itemView.getContext()).load(R.drawable.transparent).centerInside().into(ivShow);
                } else {
                    // Any other type-0 item is either the tutorial preview or an ordinary file,
                    // and both load as a thumbnail.
                    tvHint.setVisibility(View.GONE);
                    // The tutorial's preview follows Free Photos and Canvas, which the editor's
                    // gallery hides, so it is found by its path.
                    if (interactive != null && hasPreview && item.getFilePath().equals(getAssetPath(interactive))) {
                        ivDemo.setVisibility(View.VISIBLE);
                        // The preview for tutorial 3 is fitted inside a white background; other
                        // previews are cropped to fill.
                        if (interactive.id == 3) {
                            ivShow.setBackgroundColor(0xFFFFFFFF);
                            Glide.with(itemView.getContext()).asBitmap().load(item.getFilePath()).fitCenter().into(ivShow);
                        } else {
                            ivShow.setBackgroundColor(0);
                            Glide.with(itemView.getContext()).asBitmap().load(item.getFilePath()).centerCrop().into(ivShow);
                        }
                    } else {
                        ivShow.setBackgroundColor(0);
                        Glide.with(itemView.getContext()).asBitmap().load(item.getFilePath()).centerCrop().into(ivShow);
                    }
                }
            } else {
                ivShow.setBackgroundColor(0);
                tvHint.setVisibility(View.GONE);
                if (items.get(position) instanceof PictureDemoItem) {
                    ivDemo.setVisibility(View.VISIBLE);
                    PictureDemoItem demoItem = (PictureDemoItem) items.get(position);
                    // Prefers a .webp copy of the asset, so "a.png" is tried as "a.webp"; if that
                    // asset is absent, the original name is loaded instead.
                    String preview = demoItem.preview.replace(".png", ".webp").replace(".jpg", ".webp");
                    if (AssetLoader.assetExists(preview, "pictureDemo")) {
                        Glide.with(itemView.getContext()).asBitmap().load("file:///android_asset/pictureDemo/" + preview).centerCrop().into(ivShow);
                    } else {
                        Glide.with(itemView.getContext()).asBitmap().load("file:///android_asset/pictureDemo/" + demoItem.preview).centerCrop().into(ivShow);
                    }
                } else {
                    Glide.with(itemView.getContext()).asBitmap().load(item.getFilePath()).centerCrop().into(ivShow);
                }
            }

            // Example: the second item clicked shows "2". Items not in selectedItems keep the
            // badge hidden.
            tvSelected.setVisibility(View.INVISIBLE);
            if (maxSelection > 1) {
                int index = selectedItems.indexOf(item);
                if (index >= 0) {
                    tvSelected.setVisibility(View.VISIBLE);
                    tvSelected.setText(index + 1 + "");
                }
            }
            // The click listener is replaced on every bind, so it captures this item and its
            // current position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Toggles membership: when remove returns false the item was not selected,
                        // so it is added at the end; otherwise the click deselects it.
                        if (!selectedItems.remove(item)) {
                            selectedItems.add(item);
                        }
                        if (maxSelection > 1) {
                            // A full redraw renumbers every badge, because removing one item
                            // shifts the indices of all items after it.
                            notifyDataSetChanged();
                        }
                        // The listener receives the adapter's own selection list, not a copy.
                        listener.onItemSelect(item, position, selectedItems, maxSelection);
                    }
                }
            });
        }
    }

    public interface OnItemSelectListener {
        void onItemSelect(FileItem item, int position, @NonNull List<FileItem> selectedItems, int maxSelection);
    }
}
