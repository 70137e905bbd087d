/*
 * Shows a list of Tutorial objects in a RecyclerView. Each row is inflated from
 * item_tutorial_item, loads the tutorial's image through Glide and shows its localized name.
 * setTutorials replaces the list and redraws every row. Before that call the list is null, so
 * getItemCount reports zero rows and bind never runs. Each bind also sets a click handler that
 * passes the row's tutorial to the listener from setOnItemClickListener.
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

import prilaren.com.pack.bean.Tutorial;

public class TutorialListAdapter extends RecyclerView.Adapter {

    private List<Tutorial> tutorials;
    private OnTutorialClickListener clickListener;

    public void setTutorials(List<Tutorial> tutorials) {
        // The caller's list is kept by reference, not copied. Later edits to it reach the screen
        // only after another notify.
        this.tutorials = tutorials;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tutorials == null ? 0 : tutorials.size();
    }

    public void setOnItemClickListener(OnTutorialClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tutorial_item, parent, false);
        return new ViewHolder(itemView);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int position) {
            // The position comes from RecyclerView and stays below getItemCount, so it is in
            // range. For a null entry the recycled row keeps the image, text and click handler
            // from its previous bind.
            Tutorial tutorial = tutorials.get(position);
            if (tutorial == null) {
                return;
            }
            Glide.with(itemView.getContext())
                    .load(tutorial.getImagePath())
                    .into(ivShow);
            tvName.setText(tutorial.getLcName());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, not when the row is bound. A
                    // listener set after binding still receives clicks.
                    if (clickListener != null) {
                        clickListener.onTutorialClick(tutorial);
                    }
                }
            });
        }
    }


    public interface OnTutorialClickListener {
        void onTutorialClick(Tutorial tutorial);
    }
}
