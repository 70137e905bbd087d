/*
 * Lists canvas sizes with a thumbnail, a name and a selection mark, and reports a newly chosen
 * size to OnCanvasSizeSelectedListener. The selection is held as selectedSize and matched by id,
 * and row 0 is drawn as selected while it is null. getSelectedPosition turns the selection back
 * into a list index.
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

import com.bumptech.glide.Glide;

import java.util.List;

import prilaren.com.pack.bean.CanvasSize;

public class CanvasSizeAdapter extends RecyclerView.Adapter {

    private List<CanvasSize> sizes;   //model
    private CanvasSize selectedSize;  //当前选中的尺寸

    private OnCanvasSizeSelectedListener listener;

    /**
     * Row 0 is always rebound, since its mark depends on whether the selection is null. The other
     * rows are rebound only when their id equals the old or the new choice; for example, old at
     * row 2 and new at row 6 rebind rows 0, 2 and 6.
     */
    private void updateSelection(CanvasSize oldSelect, CanvasSize newSelect) {
        selectedSize = newSelect;
        notifyItemChanged(0);

        for (int i = 1; i < sizes.size(); i++) {
            if (oldSelect != null && sizes.get(i).id == oldSelect.id) {
                notifyItemChanged(i);
            }

            if (newSelect != null && sizes.get(i).id == newSelect.id) {
                notifyItemChanged(i);
            }
        }
    }

    public CanvasSize getSelectedSize() {
        return selectedSize;
    }

    /**
     * Returns the first index whose id equals the selection. When nothing is selected or the id is
     * absent it returns 0, the row bind marks in that case. sizes must be set whenever a selection
     * exists.
     */
    public int getSelectedPosition() {
        if (selectedSize != null) {
            for (int i = 0; i < sizes.size(); i++) {
                if (sizes.get(i).id == selectedSize.id) {
                    return i;
                }
            }
        }

        return 0;
    }

    public void setSizes(List<CanvasSize> sizes) {
        this.sizes = sizes;
        notifyDataSetChanged();
    }

    public void setListener(OnCanvasSizeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * A reference check: the same object returns early, and a different object with an equal id
     * still rebinds.
     */
    public void selectSize(CanvasSize size) {
        if (size == selectedSize) {
            return;
        }

        updateSelection(selectedSize, size);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return sizes == null ? 0 : sizes.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_canvassize_list, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivShow)
        ImageView ivShow;

        @BindView(R.id.ivSelect)
        ImageView ivSelect;

        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int position) {
            CanvasSize size = sizes.get(position);
            if(size == null) {
                return;
            }

            Glide.with(itemView.getContext()).load(size.getThumbnailPath()).into(ivShow);

            if (selectedSize == null && position == 0
                    || selectedSize != null && size.id == selectedSize.id) {
                ivSelect.setVisibility(View.VISIBLE);
                tvName.setSelected(true);
            } else {
                ivSelect.setVisibility(View.INVISIBLE);
                tvName.setSelected(false);
            }

            tvName.setText(size.name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-tapping the current size does nothing and is not reported.
                    if(size == selectedSize) {
                        return;
                    }

                    // The selection is updated before the listener runs, so getSelectedSize
                    // already returns the tapped size inside the callback.
                    selectSize(size);
                    if (listener != null) {
                        listener.onCanvasSizeSelected(size);
                    }
                }
            });
        }
    }

    public interface OnCanvasSizeSelectedListener {
        void onCanvasSizeSelected(CanvasSize size);
    }
}
