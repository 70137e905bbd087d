/*
 * Shows frames in a RecyclerView and tracks one selected frame. ViewHolder.bind draws each row and
 * installs a FrameItemClickListener. Taps on downloaded frames return through selectFrame, which
 * refreshes the old and new rows, and download callbacks redraw a row through updateDownloadState.
 * Outcomes go to an optional FrameActionListener that may be null.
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

import com.bumptech.glide.Glide;
import com.cerdillac.phototool.R;

import java.util.List;

import prilaren.com.pack.bean.Frame;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.view.CircleProgressView;

public class FrameListAdapter extends RecyclerView.Adapter {

    private List<Frame> frames;

    /**
     * Null until something is selected. It holds the exact instance passed to selectFrame, not a
     * list entry.
     */
    Frame selectedFrame;

    FrameActionListener listener;

    /**
     * Stores the new frame first, then refreshes row 0 and each later row whose id matches the old
     * or new selection. Example: ids [a, 4, 8], old 4, new 8: rows 0, 1 and 2 refresh.
     */
    private void updateSelection(Frame oldSelected, Frame newSelected) {
        selectedFrame = newSelected;
        notifyItemChanged(0);

        for (int i = 1; i < frames.size(); i++) {
            if (oldSelected != null && frames.get(i).id == oldSelected.id) {
                notifyItemChanged(i);
            }
            if (newSelected != null && frames.get(i).id == newSelected.id) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return frames == null ? 0 : frames.size();
    }

    public Frame getSelectedFrame() {
        return selectedFrame;
    }

    public void setFrames(List<Frame> frames) {
        this.frames = frames;
        notifyDataSetChanged();
    }

    public void setFrameActionListener(FrameActionListener listener) {
        this.listener = listener;
    }

    /**
     * Compares references, so another instance with the same id still goes through
     * updateSelection.
     */
    public void selectFrame(Frame frame) {
        if (frame == selectedFrame) {
            return;
        }
        updateSelection(selectedFrame, frame);
    }

    /**
     * position must be within the list, or List.get throws.
     */
    public void selectFrameAt(int position) {
        Frame frame = frames.get(position);
        selectFrame(frame);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame_list, parent, false);
        return new ViewHolder(itemView);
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

        // Outer adapter, reached by the click and download callbacks
        final FrameListAdapter adapter = FrameListAdapter.this;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Shows progressState only for FAIL and the circular progress only for ING, and SUCCESS
         * hides both. Any other state leaves the visibility the reused holder already had.
         */
        final void updateDownloadState(Frame frame) {
            if (frame.downloadState == DownloadStatus.SUCCESS) {
                progressState.setVisibility(View.GONE);
                circleProgressView.setVisibility(View.GONE);
            } else if (frame.downloadState == DownloadStatus.FAIL) {
                progressState.setVisibility(View.VISIBLE);
                circleProgressView.setVisibility(View.GONE);
            } else if (frame.downloadState == DownloadStatus.ING) {
                progressState.setVisibility(View.GONE);
                circleProgressView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Sets every view it uses because a recycled holder still shows its previous row. A null
         * entry returns early and leaves those old values.
         */
        void bind(int position) {
            Frame frame = frames.get(position);
            if (frame == null) {
                return;
            }

            Glide.with(itemView.getContext())
                    .load(frame.getPreviewPath())
                    .into(ivShow);

            // Only the selected frame shows the mark, always in unselected state, with its name
            // highlighted. Other rows use INVISIBLE, which keeps the mark's space.
            if (selectedFrame != null && frame.id == selectedFrame.id) {
                ivSelect.setVisibility(View.VISIBLE);
                ivSelect.setSelected(false);
                tvName.setSelected(true);
            } else {
                ivSelect.setVisibility(View.INVISIBLE);
                tvName.setSelected(false);
            }

            updateDownloadState(frame);

            // A new listener on each bind ties taps to this row's current frame, not the one the
            // holder showed before.
            itemView.setOnClickListener(new FrameItemClickListener(this, frame));
        }
    }

    public interface FrameActionListener {
        void onFrameSelected(Frame frame);
        void onFrameReselected(Frame frame);
    }

}
