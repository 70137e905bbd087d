/*
 * Shows projects as half-screen-wide cards. Each card's image height follows its picture's aspect
 * ratio, and the project name appears as a caption. setProjects replaces the list and redraws it,
 * and a click passes the project to the listener when one is set.
 */
package prilaren.com.pack.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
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

import prilaren.com.pack.bean.Project;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.ScreenUtil;

public class GuideProjectListAdapter extends RecyclerView.Adapter {
    /**
     * Used as the lifecycle owner for Glide's image loads.
     */
    private Activity context;
    private List<Project> projects;
    private OnProjectClickListener listener;

    public GuideProjectListAdapter(Activity context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to that list show only after
     * another notify.
     */
    public void setProjects(List<Project> projects) {
        this.projects = projects;
        notifyDataSetChanged();
    }

    public void setListener(OnProjectClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return projects == null ? 0 : projects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bindItem(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide_project_list, parent, false);
        return new ViewHolder(itemView);
    }

    public interface OnProjectClickListener {
        void onProjectClick(Project project);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindItem(int position) {
            Project project = projects.get(position);
            if (project == null) {
                return;
            }

            // The image size is taken from outWidth and outHeight. If either is zero, the ratio
            // stays at 1 and the card is square.
            BitmapFactory.Options options = BitmapUtil.readBounds(project.getImagePath());
            float ratio = 1f;
            if (options.outWidth != 0 && options.outHeight != 0) {
                ratio = options.outWidth / (float) options.outHeight;
            }

            // Width is half the screen minus 5dp. Example: a 1080px screen where 5dp is 14px gives
            // 533; a 4:3 image has a ratio of about 1.333, so its height becomes 399.
            float width = (ScreenUtil.getMetricsWidth() - ScreenUtil.dpToPx(5)) / 2;
            float height = width / ratio;
            // The height is set on the layout params before the load, so the cell has its final
            // size.
            ViewGroup.LayoutParams params = ivImage.getLayoutParams();
            params.height = (int) height;
            ivImage.setLayoutParams(params);
            Glide.with(context).load(project.getImagePath()).into(ivImage);
            tvName.setText(project.name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onProjectClick(project);
                    }
                }
            });
        }
    }
}
