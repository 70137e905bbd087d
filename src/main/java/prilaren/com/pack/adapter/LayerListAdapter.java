/*
 * Backs a RecyclerView of layers. setLayerViews replaces the whole snapshot and the selection, and
 * then every row is rebound. Each bind reads the picture straight from the layer's content view,
 * so a row shows whatever that view holds at bind time. A tap hands back the bound StickerView
 * itself, not a position.
 */
package prilaren.com.pack.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.view.StickerView;

/**
 * The editor's layers list (rvLayers): a row of equal height for each layer's view, showing the
 * picture it shows on the canvas, the selected one marked; a tap on a row hands its view to the
 * listener.
 */
public class LayerListAdapter extends RecyclerView.Adapter<LayerListAdapter.ViewHolder> {

    /**
     * A copy of the caller's list, so changes to the caller's list show only after the next
     * setLayerViews.
     */
    private final List<StickerView> views = new ArrayList<>();
    /**
     * Compared by identity in onBindViewHolder; null marks no row as selected.
     */
    private StickerView selected;
    private final OnLayerClickListener listener;

    public LayerListAdapter(OnLayerClickListener listener) {
        this.listener = listener;
    }

    public void setLayerViews(List<StickerView> views, StickerView selected) {
        this.views.clear();
        this.views.addAll(views);
        this.selected = selected;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder((ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layer_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StickerView view = views.get(position);
        // Assumes every layer's content view is an ImageView; any other view type throws here. A
        // drawable that is not a BitmapDrawable, or no drawable at all, leaves the row blank.
        Drawable picture = ((ImageView) view.getContentView()).getDrawable();
        holder.image.setImageBitmap(picture instanceof BitmapDrawable ? ((BitmapDrawable) picture).getBitmap() : null);
        holder.image.setSelected(view == selected);
        holder.image.setOnClickListener(v -> listener.onLayerClick(view));
    }

    @Override
    public int getItemCount() {
        return views.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    public interface OnLayerClickListener {
        void onLayerClick(StickerView view);
    }
}
