/*
 * Shows a list of canvas sizes as RecyclerView rows with a thumbnail, a name and a selection mark,
 * and reports taps to a listener. The adapter holds the list and the selected size, and each row's
 * bind reads both. A tap goes through setSelectedSize, which refreshes only the rows whose look
 * can change, and then the listener is told the old and new size. Rows are matched to the
 * selection by id, not by object.
 */
package prilaren.com.pack.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import com.bumptech.glide.Glide;

import java.util.List;

import prilaren.com.pack.bean.CanvasSize;

public class CustomSizeAdapter extends RecyclerView.Adapter {
    private List<CanvasSize> sizes;
    private CanvasSize selectedSize;
    private OnSizeSelectedListener listener;

    /**
     * Refreshes row 0 every time, then any later row whose id equals the old or the new selection;
     * a row matching both is notified twice. sizes must already be set, as the loop reads its
     * size.
     */
    private void updateSelection(CanvasSize lastSize, CanvasSize selectSize) {
        this.selectedSize = selectSize;

        notifyItemChanged(0);
        for (int i = 1; i < sizes.size(); i++) {
            if (lastSize != null && sizes.get(i).id == lastSize.id) {
                notifyItemChanged(i);
            }
            if (selectSize != null && sizes.get(i).id == selectSize.id) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return sizes == null ? 0 : sizes.size();
    }

    public void setSizes(List<CanvasSize> list) {
        this.sizes = list;
        notifyDataSetChanged();
    }

    public void setOnSizeSelectedListener(OnSizeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Compares by reference, so a different object with the same id as the current selection still
     * goes on to refresh rows.
     */
    public void setSelectedSize(CanvasSize size) {
        if (size == selectedSize) {
            return;
        }
        updateSelection(selectedSize, size);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        holder1.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_canvassize_list, viewGroup, false);
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;
        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        void bind(int position) {
            // A null entry returns before any view is set, so the recycled row keeps whatever it
            // showed before.
            CanvasSize canvasSize = sizes.get(position);
            if (canvasSize == null) {
                return;
            }
            Glide.with(itemView.getContext())
                    .load(canvasSize.getThumbnailPath())
                    .into(ivShow);

            ///显示选中
            if (selectedSize != null && canvasSize.id == selectedSize.id) {
                ivSelect.setVisibility(View.VISIBLE);
                tvName.setSelected(true);
            } else {
                ivSelect.setVisibility(View.INVISIBLE);
                tvName.setSelected(false);
            }

            tvName.setText(canvasSize.name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old selection is read before setSelectedSize replaces it, so the
                    // listener gets both. The listener is called even when the tapped size is
                    // already selected.
                    CanvasSize lastSize = selectedSize;
                    setSelectedSize(canvasSize);
                    if (listener != null) {
                        listener.onSelected(lastSize, canvasSize);
                    }
                }
            });
        }

    }

    public interface OnSizeSelectedListener {
        /** 切换尺寸时的回调 */
        void onSelected(@Nullable CanvasSize oldSize, CanvasSize canvasSize);
    }

}
