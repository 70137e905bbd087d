/*
 * Shows the brushes in a list, each row with a thumbnail, a badge, a name, a selection mark and
 * its download state. The selection is held as selectedBrush and matched by id; when nothing is
 * selected, row 0 is drawn as selected. Row taps go to BrushClickListener, which reads
 * selectedBrush and listener directly and calls selectBrush. The download tasks later call
 * updateDownloadState on the same holder.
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

import prilaren.com.pack.bean.Brush;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.view.CircleProgressView;

public class BrushListAdapter extends RecyclerView.Adapter {

    private List<Brush> brushes;   //model
    /**
     * Package-private so BrushClickListener can read it. null means no choice yet, which bind
     * draws as row 0 selected.
     */
    Brush selectedBrush;  //当前选中的画笔

    OnBrushListener listener;

    public void setBrushes(List<Brush> brushes) {
        this.brushes = brushes;

        notifyDataSetChanged();
    }

    public void setListener(OnBrushListener listener) {
        this.listener = listener;
    }

    /**
     * Row 0 is always rebound because its look depends on whether the selection is null. The loop
     * then rebinds the rows whose id equals the old or the new choice. For example, old id 7 at
     * row 3 and new id 9 at row 5 rebind rows 0, 3 and 5.
     */
    private void updateSelection(Brush oldSelect, Brush newSelect) {
        selectedBrush = newSelect;
        notifyItemChanged(0);

        for (int i = 1; i < brushes.size(); i++) {
            if (oldSelect != null && brushes.get(i).id == oldSelect.id) {
                notifyItemChanged(i);
            }

            if (newSelect != null && brushes.get(i).id == newSelect.id) {
                notifyItemChanged(i);
            }
        }
    }

    public void selectBrush(Brush brush) {
        // This is a reference check, so a different object with the same id still goes through
        // updateSelection.
        if (brush == selectedBrush) {
            return;
        }

        updateSelection(selectedBrush, brush);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return brushes == null ? 0 : brushes.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_brush_list, parent, false);
        return new ViewHolder(view);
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

        @BindView(R.id.progressState)
        ProgressBar progressState;

        @BindView(R.id.circleProgressView)
        CircleProgressView circleProgressView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int position) {
            Brush bp = brushes.get(position);
            if(bp == null) {
                return;
            }

            Glide.with(itemView.getContext()).load(bp.getThumbnailPath()).into(ivShow);

            // Visibility is reset first because holders are recycled and an earlier bind may have
            // hidden the badge. showState values 1, 3 and 4 each pick a drawable; any other value
            // hides it.
            ivIcon.setVisibility(View.VISIBLE);
            switch (bp.getShowState()) {
                case 1 :
                    ivIcon.setImageResource(R.drawable.tag_pro);
                    break;
                case 3 :
                    ivIcon.setImageResource(R.drawable.pop_ins_logo);
                    break;
                case 4 :
                    ivIcon.setImageResource(R.drawable.icon_free_limited);
                    break;
                default:
                    ivIcon.setVisibility(View.GONE);
                    break;
            }

            // && binds tighter than ||, so a row is marked when there is no selection and it is
            // row 0, or when its id equals the selected id.
            if (selectedBrush == null && position == 0
                    || selectedBrush != null && bp.id == selectedBrush.id) {
                ivSelect.setVisibility(View.VISIBLE);
                tvName.setSelected(true);
            } else {
                ivSelect.setVisibility(View.INVISIBLE);
                tvName.setSelected(false);
            }

            tvName.setText(bp.getLocalizedName());

            updateDownloadState(bp);

            // A new listener is made on each bind so a recycled holder acts on the brush it now
            // shows.
            itemView.setOnClickListener(new BrushClickListener(this, bp));
        }

        /**
         * States other than SUCCESS, FAIL and ING leave both indicators as the last bind set them.
         */
        final void updateDownloadState(Brush bp) {
            if (bp.downloadState == DownloadStatus.SUCCESS) {
                progressState.setVisibility(View.GONE);
                circleProgressView.setVisibility(View.GONE);
            } else if (bp.downloadState == DownloadStatus.FAIL) {
                progressState.setVisibility(View.VISIBLE);
                circleProgressView.setVisibility(View.GONE);
            } else if (bp.downloadState == DownloadStatus.ING){
                progressState.setVisibility(View.GONE);
                circleProgressView.setVisibility(View.VISIBLE);
            }
        }

        final BrushListAdapter getAdapter() {
            return BrushListAdapter.this;
        }
    }

    public interface OnBrushListener {
        void onBrushClicked(Brush brush);
        void onBrushApplied(Brush brush);
    }
}
