/*
 * Lists doodles as RecyclerView rows with a thumbnail, a localized name, an optional badge and a
 * selection mark, and reports a newly tapped doodle to a listener. The adapter keeps the list and
 * the selected doodle, and bind reads both to draw each row. A tap goes through setSelectedDoodle,
 * which refreshes only the affected rows. With no doodle selected, row 0 is drawn as selected.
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

import prilaren.com.pack.bean.Doodle;

/**
 * 涂鸦列表
 */
public class DoodleListAdapter extends RecyclerView.Adapter {
    private List<Doodle> doodles;
    private Doodle selectedDoodle;
    private OnDoodleSelectedListener listener;

    public void setDoodles(List<Doodle> doodles) {
        this.doodles = doodles;

        notifyDataSetChanged();
    }

    public void setListener(OnDoodleSelectedListener listener) {
        this.listener = listener;
    }

    private void updateSelection(Doodle lastDoodle, Doodle selectDoodle) {
        this.selectedDoodle = selectDoodle;

        // Row 0 is refreshed on every change because bind marks it selected whenever the selection
        // is null, so it must be redrawn when that turns on or off. The loop then starts at 1 and
        // refreshes rows whose id matches the old or the new doodle. doodles must be non-null
        // here.
        notifyItemChanged(0);
        for (int i = 1; i < doodles.size(); i++) {
            if (lastDoodle != null && doodles.get(i).id == lastDoodle.id) {
                notifyItemChanged(i);
            }
            if (selectDoodle != null && doodles.get(i).id == selectDoodle.id) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the count stays 0 until setDoodles gives the list.
        return doodles == null ? 0 : doodles.size();
    }

    public void setSelectedDoodle(Doodle seleDoodle) {
        // The same object means there is nothing to redraw. This check is by reference, while rows
        // are matched by id.
        if (seleDoodle == selectedDoodle) {
            return;
        }
        updateSelection(selectedDoodle, seleDoodle);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        holder1.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_brush_list, viewGroup, false);
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        void bind(int position) {
            Doodle doodle = doodles.get(position);
            if (doodle == null) {
                return;
            }
            Glide.with(itemView.getContext())
                    .load(doodle.getThumbnailPath())
                    .into(ivShow);

            // Made visible first because the holder is recycled and an earlier bind may have left
            // the badge GONE.
            ivIcon.setVisibility(View.VISIBLE);
            // Show states 1, 3 and 4 each pick a badge drawable; every other value hides the
            // badge.
            switch (doodle.getShowState()) {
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

            ///显示选中
            if (selectedDoodle == null && position == 0 || selectedDoodle != null && doodle.id == selectedDoodle.id) {
                ivSelect.setVisibility(View.VISIBLE);
                tvName.setSelected(true);
            } else {
                ivSelect.setVisibility(View.INVISIBLE);
                tvName.setSelected(false);
            }

            tvName.setText(doodle.getLocalizedName());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already selected object returns early, so the listener only
                    // hears of real changes.
                    if (doodle == selectedDoodle) {
                        return;
                    }
                    setSelectedDoodle(doodle);

                    if (listener != null) {
                        listener.onSelected(doodle);
                    }
                }
            });
        }

    }

    public interface OnDoodleSelectedListener {
        /** 切换涂鸦时的回调 */
        void onSelected(Doodle doodle);
    }

}
