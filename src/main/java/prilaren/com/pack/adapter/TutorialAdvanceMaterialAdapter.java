/*
 * Lists the materials of one tutorial entry as thumbnails, each with an import action. bind loads
 * the thumbnail from the local file when the material's downloadState is SUCCESS, first promoting
 * the state if the file is already on disk; otherwise it loads from the remote URL. Tapping import
 * logs analytics, then either passes a downloaded material straight to the OnMaterialClickListener
 * or, for a FAIL state, downloads it behind a ProgressDialog and calls the listener once the
 * download succeeds. downloadState on each material is the shared state: bind reads it, and the
 * click handler and download callbacks update it.
 */
package prilaren.com.pack.adapter;

import android.app.Activity;
import android.util.Log;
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

import java.io.File;
import java.util.List;

import prilaren.com.pack.bean.TutorialAdvance;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.dialog.ProgressDialog;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.util.ThreadUtil;

public class TutorialAdvanceMaterialAdapter extends RecyclerView.Adapter{
    /**
     * Kept for the name sent with the import analytics event.
     */
    TutorialAdvance advance;
    /**
     * Taken from advance in setAdvance; it is null before then, and getItemCount reports that as
     * zero rows.
     */
    private List<TutorialAdvance.Material> materials;

    Activity activity;

    OnMaterialClickListener listener;
    public TutorialAdvanceMaterialAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setAdvance(TutorialAdvance advance) {
        this.advance = advance;
        // advance must be non-null here, since its materials field is read directly.
        this.materials = advance.materials;
        notifyDataSetChanged();
    }

    public void setOnMaterialClickListener(TutorialAdvanceMaterialAdapter.OnMaterialClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return materials == null ? 0 : materials.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tutorial_advance_material, parent, false);
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.tvImport)
        TextView tvImport;
        /**
         * Created lazily on the first retry tap and kept per holder; cancel only hides it, so a
         * later tap can show it again.
         */
        ProgressDialog progressDialog;

        ViewHolder (View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        void bind (int pos) {
            TutorialAdvance.Material material = materials.get(pos);
            if(material == null) {
                return;
            }

            if(material.downloadState != DownloadStatus.SUCCESS){
                // A file already at the material's path counts as downloaded, so the state is
                // promoted without fetching again.
                if (new File(material.getFilePath()).exists()) {
                    material.downloadState = DownloadStatus.SUCCESS;
                }
            }

            // Loads the local file when available and the remote URL otherwise; centerCrop fills
            // the thumbnail and the placeholder shows while loading.
            if (material.downloadState == DownloadStatus.SUCCESS) {
                Glide.with(activity).load(material.getFilePath()).centerCrop()
                        .placeholder(R.drawable.template_icon_loading).into(ivShow);

            } else {
                Glide.with(activity).load(material.getFileUrl()).centerCrop()
                        .placeholder(R.drawable.template_icon_loading).into(ivShow);
            }
            tvImport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both analytics events are logged on every tap, before the download state is
                    // checked.
                    EventLogger.logEvent("进阶教程", advance.name, "Import");
                    EventLogger.logEvent("进阶教程", "Import", "总");
                    if(material.downloadState != DownloadStatus.SUCCESS) {
                        // Only the FAIL state starts a download; any other non-SUCCESS state, such
                        // as ING while a download runs, falls to the branch below.
                        if(material.downloadState == DownloadStatus.FAIL) {
                            // The dialog is built and shown only when this holder has none yet.
                            if(progressDialog == null) {
                                progressDialog = new ProgressDialog(
                                        activity,
                                        activity.getString(R.string.Downloading));
                                progressDialog.setCancelListener(new ProgressDialog.OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        progressDialog.hide();
                                    }
                                });
                                progressDialog.show();
                            }

                            DownloadHelper downloadHelper = DownloadHelper.getInstance();
                            downloadHelper.download(material.fileName, material.getFileUrl(), material.getFilePath(),
                                    new DownloadHelper.ProgressListener() {
                                        @Override
                                        public void onProgress(String key, long loaded, long total, DownloadStatus status) {
                                            if (status == DownloadStatus.SUCCESS) {
                                                ThreadUtil.runOnMainThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Recording SUCCESS before calling the listener
                                                        // means later taps and binds go straight to the
                                                        // local file.
                                                        material.downloadState = DownloadStatus.SUCCESS;
                                                        progressDialog.dismiss();
                                                        if(listener != null) {
                                                            // The import continues automatically once the file
                                                            // arrives, without another tap.
                                                            listener.onMaterialClick(material);
                                                        }
                                                    }
                                                });
                                            } else if (status == DownloadStatus.FAIL) {
                                                Log.e("download failed", material.getFileUrl());
                                                ThreadUtil.runOnMainThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        new ErrorTipsDialog(
                                                                activity,
                                                                activity.getString(R.string.Something_went_wrong),
                                                                v.getContext().getString(R.string.Got_it)
                                                        ).show();

                                                        // Resetting to FAIL lets the next tap retry the
                                                        // download.
                                                        material.downloadState = DownloadStatus.FAIL;
                                                        progressDialog.dismiss();
                                                    }
                                                });
                                            } else {
                                                Log.e(key, "" + loaded + "--" + total + "--" + status);
                                                ThreadUtil.runOnMainThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // For example, 300 of 1200 bytes gives 0.25.
                                                        float progress = loaded / (float) total;
                                                        progressDialog.setProgress(progress);
                                                    }
                                                });
                                            }
                                        }
                                    });
                            // Set after starting the download, so a repeated tap while it runs
                            // does not start a second one but reaches the re-show branch.
                            material.downloadState = DownloadStatus.ING;
                        } else {
                            if (progressDialog != null) {
                                // Re-shows a dialog hidden by cancel; if no dialog has been
                                // created yet, the tap does nothing.
                                progressDialog.show();
                            }
                        }
                        // The listener is not called here; for a started download, the success
                        // callback calls it instead.
                        return;
                    }

                    // A material already in the SUCCESS state is handed to the listener
                    // immediately.
                    if(listener != null) {
                        listener.onMaterialClick(material);
                    }
                }
            });
        }
    }

    /**
     * Receives a material when an import is requested, both for one already downloaded and after a
     * started download succeeds.
     */
    public interface OnMaterialClickListener {
        void onMaterialClick(TutorialAdvance.Material material);
    }
}
