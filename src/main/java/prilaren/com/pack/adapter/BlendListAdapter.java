/*
 * Lists blend options in a RecyclerView, each with a thumbnail, a badge chosen by show state, a
 * name, and a check mark on the current choice. Tapping any row other than the current choice
 * makes it the selection through setSelectedBlend, which redraws the old and new rows, and then
 * tells the OnBlendSelectListener. When nothing is selected, row 0 is drawn as selected.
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

import prilaren.com.pack.bean.Blend;

/**
 * Blend adapter
 */
public class BlendListAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference from setBlends and returned as is by getBlends; a null list gives zero
     * rows.
     */
    private List<Blend> blends;
    private Blend selectedBlend;
    private OnBlendSelectListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_blend_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.bind(position);
    }

    @Override
    public int getItemCount() {
        return blends == null ? 0 : blends.size();
    }

    public List<Blend> getBlends() {
        return blends;
    }

    /**
     * Matches by id and falls back to 0 when nothing is selected or no blend has that id; row 0 is
     * also the row drawn as selected by default.
     */
    public int getSelectedPosition(){
        if(selectedBlend != null){
            for(int i=0; i<blends.size(); i++){
                if(blends.get(i).id == selectedBlend.id){
                    return i;
                }
            }
        }

        return 0;
    }

    public void setBlends(List<Blend> blends) {
        this.blends = blends;
        notifyDataSetChanged();
    }

    public void setListener(OnBlendSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedBlend(Blend selectedBlend) {
        if(selectedBlend == this.selectedBlend){
            return;
        }

        // The old row has to be found before the field changes. Moving from the blend at index 2
        // to index 5 redraws rows 2 and 5, and moving from no selection redraws row 0, which was
        // showing the default mark.
        int lastPosition = getSelectedPosition();
        this.selectedBlend = selectedBlend;
        notifyItemChanged(lastPosition);
        notifyItemChanged(getSelectedPosition());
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

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int pos) {
            Blend blend = blends.get(pos);
            if (blend == null) return;
            Glide.with(itemView.getContext()).load(blend.getThumbnailPath()).into(ivShow);

            ivIcon.setVisibility(View.VISIBLE);
            // Codes 1, 3 and 4 each set their own badge drawable; any other code hides the badge.
            int showState = blend.getShowState();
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

            // 原图默认选中
            if ((selectedBlend == null && pos == 0) || (selectedBlend != null && blend.id == selectedBlend.id)) {
                ivSelect.setVisibility(View.VISIBLE);
                tvName.setSelected(true);
            } else {
                ivSelect.setVisibility(View.INVISIBLE);
                tvName.setSelected(false);
            }

            tvName.setText(blend.name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compared by reference, the same way setSelectedBlend compares, so tapping
                    // the chosen row again sends no callback.
                    if(blend == selectedBlend){
                        return;
                    }

                    setSelectedBlend(blend);
                    if (listener != null) {
                        listener.onBlendSelected(blend);
                    }
                }
            });
        }
    }

    /**
     * Called after the selection has changed and the affected rows have been redrawn.
     */
    public interface OnBlendSelectListener {
        void onBlendSelected(Blend blend);
    }
}
