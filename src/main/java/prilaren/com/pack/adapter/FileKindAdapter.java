/*
 * Lists file kinds as rows with a cover image, name and file count, and keeps one row marked as
 * selected. selectedIndex and selectedView are shared by all holders: binding the selected row
 * records its marker view, and a tap hides the recorded marker, shows its own and reports the kind
 * to the listener. Text and divider colors can be passed in at construction; otherwise white text
 * and a dark divider are used.
 */
package prilaren.com.pack.adapter;

import android.graphics.Color;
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

import prilaren.com.pack.bean.FileItem;
import prilaren.com.pack.bean.FileKind;

public class FileKindAdapter extends RecyclerView.Adapter{

    public interface OnKindSelectedListener{
        void onKindSelected(FileKind kind);
    }

    private List<FileKind> kinds;
    private OnKindSelectedListener listener;
    /**
     * Starts at 0, so the first row is marked until another row is tapped.
     */
    private int selectedIndex;
    private View selectedView;//当前选中的item的view

    /**
     * Applied to the name, count and divider on every bind.
     */
    private int textColor = Color.WHITE;
    private int lineColor = Color.parseColor("#252434");

    @Override
    public int getItemCount() {
        return kinds == null ? 0 : kinds.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Keeps the caller's list and redraws all rows; selectedIndex is left unchanged, so it now
     * marks whatever kind sits at that position.
     */
    public void setKinds(List<FileKind> kinds){
        this.kinds=kinds;
        notifyDataSetChanged();
    }

    public void setOnKindSelectedListener(OnKindSelectedListener listener){
        this.listener=listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_kind, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    public FileKindAdapter() {
        textColor = Color.WHITE;
        lineColor = Color.parseColor("#252434");
    }

    public FileKindAdapter(int textColor, int lineColor) {
        this.textColor = textColor;
        this.lineColor = lineColor;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvNum)
        TextView tvNum;
        @BindView(R.id.vLine)
        View vLine;
        @BindView(R.id.iconSelected)
        View iconSelected;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bind(final int position){
            // The bounds guard returns early for positions outside the list. Kinds with no files
            // still bind their name and count, with no cover image.
            if (position < 0 || position >= kinds.size())
                return;
            final FileKind kind=kinds.get(position);
            if (kind == null) {
                return;
            }
            // The selected row's marker is recorded so that a later tap on another row can hide it
            // without a rebind.
            if (position == selectedIndex) {
                iconSelected.setVisibility(View.VISIBLE);
                selectedView = iconSelected;
            } else {
                iconSelected.setVisibility(View.INVISIBLE);
            }

            // The first file of the kind serves as the cover image when one exists.
            if (kind.getFileItems() != null && !kind.getFileItems().isEmpty()) {
                Glide.with(itemView.getContext())
                        .asBitmap()
                        .load(kind.getFileItems().get(0).getFilePath())
                        .into(ivShow);
            } else {
                // Clearing stops a reused holder from keeping the previous kind's cover image.
                Glide.with(itemView.getContext()).clear(ivShow);
            }

            tvName.setTextColor(textColor);
            tvNum.setTextColor(textColor);
            vLine.setBackgroundColor(lineColor);

            tvName.setText(kind.getKindName());
            // A null file list is shown as a count of 0.
            tvNum.setText("" + (kind.getFileItems() != null ? kind.getFileItems().size() : 0));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the old marker directly instead of notifying, so only the two affected
                    // rows change.
                    if (selectedView != null) {
                        selectedView.setVisibility(View.INVISIBLE);
                    }
                    iconSelected.setVisibility(View.VISIBLE);
                    // Recording the position makes later binds mark this row.
                    selectedIndex = position;
                    selectedView = iconSelected;

                    if(listener != null)
                        listener.onKindSelected(kind);
                }
            });
        }
    }
}
