/*
 * Shows string labels as a list of selectable tabs, one selected at a time. The selection is kept
 * both as selectedPosition and as the TextView last marked selected, so a tap unmarks the old
 * label directly without rebinding rows. setSelectedPosition instead refreshes the old and new
 * rows through the adapter. Taps reach the OnItemSelectListener with the position and label.
 */
package prilaren.com.pack.adapter.collage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import java.util.List;

import prilaren.com.pack.util.ScreenUtil;

public class StringGroupAdapter extends RecyclerView.Adapter {

    private List<String> items;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_group, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bindItem(position);
    }

    public void setItems(List<String> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position, String name);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName) TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Reads items, so setItems must run before the first holder is made. If every item at
            // 75dp fits the screen width, each label gets an equal share of it; at 3x density, 4
            // items need 900px, which is under 1080px, so each gets 270px.
            if(ScreenUtil.dpToPx(75.0F) * items.size() < ScreenUtil.getMetricsWidth()){
                ViewGroup.LayoutParams params = tvName.getLayoutParams();
                params.width = ScreenUtil.getMetricsWidth() / items.size();
                tvName.setLayoutParams(params);
            }
        }

        void bindItem(int position){
            String name = items.get(position);
            if (name == null){
                return;
            }
            tvName.setText(name);
            if(position == selectedPosition){
                // Rebinding the selected row refreshes selectedView so that a later tap unmarks
                // the view now on screen.
                selectedView = tvName;
                tvName.setSelected(true);
            }else{
                tvName.setSelected(false);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedView != null){
                        selectedView.setSelected(false);
                    }
                    tvName.setSelected(true);
                    getAdapter().selectedView = tvName;
                    // A tap makes no notify call; the old and new labels are updated on their
                    // views directly.
                    selectedPosition = position;
                    if (listener != null){
                        listener.onItemSelected(position, name);
                    }
                }
            });
        }

        final StringGroupAdapter getAdapter(){
            return StringGroupAdapter.this;
        }

    }

    private TextView selectedView;
    private int selectedPosition;
    private OnItemSelectListener listener;

    public void setOnItemSelectListener(OnItemSelectListener listener){
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        int oldSelected = selectedPosition;
        selectedPosition = position;
        // Both rows are rebound, and bindItem clears the selected state of the old one.
        notifyItemChanged(oldSelected);
        notifyItemChanged(selectedPosition);
    }
}
