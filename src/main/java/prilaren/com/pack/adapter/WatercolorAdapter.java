/*
 * RecyclerView adapter for a list of Watercolor items. Each row shows a thumbnail, a name, an
 * optional tag icon, a selection mark and a download state. The adapter keeps the list and the
 * selected Watercolor, and it matches items by id, not by object identity. Every bind attaches a
 * new ItemClickListener for that row's Watercolor. Download callbacks later refresh the row
 * through ViewHolder.updateDownloadState.
 */
package prilaren.com.pack.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import com.bumptech.glide.Glide;

import java.util.List;

import prilaren.com.pack.bean.Watercolor;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.view.CircleProgressView;

public class WatercolorAdapter extends RecyclerView.Adapter {
    private List<Watercolor> watercolors;//数据
    Watercolor selectedWatercolor; //准备应用的Watercolor
    OnWatercolorSelectedListener listener;  //选择监听器

    public void setWatercolors(List<Watercolor> watercolors) {
        this.watercolors = watercolors;
        notifyDataSetChanged();
    }

    public void setListener(OnWatercolorSelectedListener listener) {
        this.listener = listener;
    }

    //数据的数量
    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row binds before setWatercolors is called.
        return watercolors == null ? 0 : watercolors.size();
    }

    //外面设置Watercolor
    public void setSelectedWatercolor(Watercolor watercolor) {
        //刷新显示选择
        int oldSelectIndex = getSelectedIndex();
        this.selectedWatercolor = watercolor;
        // The old index must be read before the field changes, because getSelectedIndex looks up
        // the current selection. Both the old row and the new row are then redrawn. When a lookup
        // fails it yields 0, so row 0 is the one refreshed.
        notifyItemChanged(oldSelectIndex);
        notifyItemChanged(getSelectedIndex());
    }

    //查找所选Watercolor的下标
    public int getSelectedIndex() {
        if (watercolors != null && selectedWatercolor != null) {
            for (int i = 0; i < watercolors.size(); i++) {
                if (watercolors.get(i).id == selectedWatercolor.id) {
                    return i;
                }
            }
        }
        // A missing list, a missing selection or no id match all fall back to 0. Row 0 is also the
        // row that bindItem marks as the original when nothing is selected.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bindItem(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watercolor_list, parent, false);
        return new WatercolorAdapter.ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        //所属的 adapter
        final WatercolorAdapter adapter = WatercolorAdapter.this;

        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.progressState)
        ProgressBar progressState;
        @BindView(R.id.circleProgressView)
        CircleProgressView circleProgressView;

        ViewHolder(View itemView) {
            super(itemView);
            // This fills the @BindView fields through WatercolorAdapter$ViewHolder_ViewBinding.
            // The Unbinder it returns is not kept.
            ButterKnife.bind(this, itemView);
        }

        final void updateDownloadState(Watercolor watercolor) {
            DownloadStatus status = watercolor.downloadState;
            // SUCCESS hides both indicators, FAIL shows only progressState, and ING shows only the
            // circle. Any other value, null included, leaves both views as the recycled holder
            // last had them.
            if (status == DownloadStatus.SUCCESS) {
                progressState.setVisibility(View.GONE);
                circleProgressView.setVisibility(View.GONE);
            } else if (status == DownloadStatus.FAIL) {
                progressState.setVisibility(View.VISIBLE);
                circleProgressView.setVisibility(View.GONE);
            } else if (status == DownloadStatus.ING) {
                progressState.setVisibility(View.GONE);
                circleProgressView.setVisibility(View.VISIBLE);
            }
        }

        void bindItem(int position) {
            final Watercolor watercolor = watercolors.get(position);
            // A null entry returns here, so the holder keeps whatever it last displayed, including
            // its click listener.
            if (watercolor == null) {
                return;
            }

            Glide.with(itemView.getContext()).load(watercolor.getThumbnail()).into(ivShow);//预览图
            ivIcon.setVisibility(View.VISIBLE);
            // ivIcon is made visible first because holders are recycled. A showState of 1, 3 or 4
            // picks its own drawable, and every other value hides the icon again.
            switch (watercolor.getShowState()) {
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

            // Position 0 is shown selected with setSelected(true) when nothing is chosen or the
            // choice has Watercolor.original's id. For example, with a selected id of 7 at
            // position 3, row 3 shows ivSelect with setSelected(false), and rows without id 7 set
            // it INVISIBLE.
            if ((selectedWatercolor == null || selectedWatercolor.id == Watercolor.original.id) && position == 0) {//原图watercolor
                ivSelect.setVisibility(View.VISIBLE);
                ivSelect.setSelected(true);
            }else {
                if (selectedWatercolor != null && watercolor.id == selectedWatercolor.id) {
                    ivSelect.setVisibility(View.VISIBLE);
                    ivSelect.setSelected(false);
                }else {
                    ivSelect.setVisibility(View.INVISIBLE);
                }
            }
            tvName.setText(watercolor.name);//名字
            updateDownloadState(watercolor);  //下载状态
            // A new listener on each bind ties the click to this position's Watercolor and this
            // holder. The download tasks later update that same holder.
            itemView.setOnClickListener(new ItemClickListener(this, watercolor));//点击事件
        }
    }

    /**
     * setListener stores this in the package-private listener field. onSelect and onReselect each
     * receive the Watercolor concerned.
     */
    public interface OnWatercolorSelectedListener {
        void onSelect(Watercolor watercolor);

        void onReselect(Watercolor watercolor);
    }
}
