/*
 * Binds the templates of the current TemplateGroup to rows with a preview, a pro tag and an
 * optional name. A tap runs openTemplate, which acts on the template's downloadState. SUCCESS
 * opens the template at once, and ING ignores the tap. Any other state starts a download and
 * unzips the result, then on the main thread creates a project and starts EditActivity.
 */
package prilaren.com.pack.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import com.bumptech.glide.Glide;

import prilaren.com.pack.activity.EditActivity;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.template.TemplateGroup;
import prilaren.com.pack.bean.template.TemplateProject;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;

/**
 * The templates of one group; tapping one downloads it when needed and opens it as a new project
 * in the editor.
 */
public class TemplateListAdapter extends RecyclerView.Adapter {

    private Context context;
    private Fragment fragment;
    private TemplateGroup group;

    /**
     * Read on each bind, so rows already shown change only after the caller rebinds them, for
     * example with setGroup.
     */
    public boolean showNames = false;

    public TemplateListAdapter(Context context) {
        this.context = context;
    }

    public TemplateListAdapter(Fragment fragment) {
        this.context = fragment.getContext();
        this.fragment = fragment;
    }

    public void setGroup(TemplateGroup group) {
        this.group = group;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // No group or no items gives an empty list, so onBindViewHolder is only reached once both
        // exist.
        return group == null || group.items == null ? 0 : group.items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(group.items.get(position));
    }

    private void openTemplate(TemplateProject template) {
        if (template.downloadState == DownloadStatus.SUCCESS) {
            startEdit(template);
            return;
        }
        if (template.downloadState == DownloadStatus.ING) {
            return;
        }
        // Marked ING before the download starts, so a second tap during the download returns early
        // instead of starting another.
        template.downloadState = DownloadStatus.ING;
        DownloadHelper.getInstance().download(template.name, template.getFileUrl(), template.getFileZipPath(),
                (fileName, currentPos, totalLength, status) -> {
                    // Progress reports are ignored; only the final status is acted on.
                    if (status == DownloadStatus.ING) {
                        return;
                    }
                    // Unzipping runs here, on whichever thread delivers the callback, and only
                    // after a successful download. A failed unzip counts as a failure, and after
                    // FAIL a later tap tries the download again.
                    boolean ok = status == DownloadStatus.SUCCESS && template.unZipFile();
                    template.downloadState = ok ? DownloadStatus.SUCCESS : DownloadStatus.FAIL;
                    // Opening the editor and showing a toast are UI work, so both are posted to
                    // the main thread.
                    ThreadUtil.runOnMainThread(() -> {
                        if (ok) {
                            startEdit(template);
                        } else {
                            ToastUtil.showResource(R.string.Something_went_wrong);
                        }
                    });
                });
    }

    private void startEdit(TemplateProject template) {
        Project project = DataManager2.getInstance().createTemplateProject(template);
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("projectId", project.id);
        // the editor lays the new project's layers out by the template
        intent.putExtra("templateProject", template);
        context.startActivity(intent);
        // Logged only after the editor has been started; the event name is a fixed prefix plus the
        // template name.
        EventLogger.logEvent("模板_" + template.name);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImage) ImageView ivImage;
        @BindView(R.id.ivIcon) ImageView ivIcon;
        @BindView(R.id.tvName) TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(TemplateProject template) {
            Glide.with(ivImage.getContext())
                    .load(template.getPreviewPath())
                    .fitCenter()
                    .placeholder(R.drawable.template_icon_loading)
                    .into(ivImage);
            // Visibility is set both ways on every bind because recycled rows keep the previous
            // template's state.
            ivIcon.setVisibility(template.pro ? View.VISIBLE : View.GONE);
            ivIcon.setImageResource(R.drawable.tag_pro);
            tvName.setVisibility(showNames ? View.VISIBLE : View.GONE);
            tvName.setText(template.name);
            // The listener captures the template object, so a tap opens the template bound to this
            // row at that moment.
            itemView.setOnClickListener(v -> openTemplate(template));
        }
    }
}
