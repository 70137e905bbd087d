/*
 * Shows saved projects in a RecyclerView, one row per Project, and carries out the row actions:
 * rename, edit, save to the gallery, duplicate, share and delete. A long press switches the
 * adapter into selection mode; there, taps add or remove projects from selectedProjects, and the
 * hosting screen, notified through ProjectActionListener, can delete, save or select all in bulk.
 * File work for saving, sharing and bulk delete runs through ThreadUtil.execute, and results are
 * applied back on the main thread with ThreadUtil.runOnMainThread. Saving and sharing are refused
 * for projects that EditActivity marks as VIP, which opens VipActivity instead.
 */
package prilaren.com.pack.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;
import com.prilaren.share.ShareUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.listener.OnOperItemClickL;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.activity.EditActivity;
import prilaren.com.pack.activity.vip.VipActivity;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.callback.ResultCallback;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.dialog.EditDialog;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;

public class ProjectListAdapter extends RecyclerView.Adapter {
    /**
     * Same list object passed to setProjects, not a copy, so removals here also change the
     * caller's list; null until setProjects first receives a list.
     */
    private List<Project> projects;
    /**
     * Package-private so MoreClickListener can reach it through the holder to build its dialog
     * strings.
     */
    Activity activity;

    private ProjectActionListener listener;
    /**
     * Projects picked in selection mode; membership checks use Project.equals through
     * List.contains and remove.
     */
    private List<Project> selectedProjects = new ArrayList<>();
    private boolean selectionMode;

    public ProjectListAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        holder1.bindData(position);
    }

    @Override
    public int getItemCount() {
        // Zero before any list has been set.
        return projects == null ? 0 : projects.size();
    }

    // 重置选择模式数据并更新视图
    public void exitSelectionMode() {
        // Clears both the flag and the picks before refreshing, so every row rebinds with its name
        // and more button showing again.
        selectionMode = false;
        selectedProjects.clear();
        notifyDataSetChanged();
    }

    /**
     * 删除当前选中的工程
     */
    public void deleteSelectedProjects(ResultCallback<Boolean> callback) {
        // Confirmation sheet with a single Delete item, so the tapped position is not inspected.
        ActionSheetDialog squareDialog = new ActionSheetDialog(activity, new String[]{activity.getString(R.string.Delete)}, null);

        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 6.0F,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(350);
        animation.setStartOffset(0);
        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.12f);
        controller.setInterpolator(new DecelerateInterpolator());
        squareDialog.layoutAnimation(controller);
        squareDialog.title(activity.getString(R.string.sure_delete_projects));
        squareDialog.show();
        squareDialog.titleTextSize_SP(14);
        squareDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int pos, long id) {
                ThreadUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Calls deleteProject on each selected project on a worker thread, last
                        // pick first.
                        for (int i = selectedProjects.size() - 1; i >= 0; i--) {
                            Project project = selectedProjects.get(i);
                            project.deleteProject();
                        }

                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // List changes and the refresh happen on the main thread, as
                                // RecyclerView requires; removeAll drops every entry that
                                // selectedProjects contains, and selectionMode and
                                // selectedProjects are left as they were.
                                projects.removeAll(selectedProjects);
                                notifyDataSetChanged();
                                squareDialog.dismiss();
                                if (callback != null) {
                                    callback.onResult(true);
                                }
                            }
                        });

                        EventLogger.logEvent("工程文件", "批量删除", "删除确定");
                    }
                });

            }
        });

        // Logged when the sheet opens; the confirm event is logged from the worker after the
        // main-thread work is posted.
        EventLogger.logEvent("工程文件", "批量删除", "删除");
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void saveSelectedProjects(ResultCallback<Boolean> callback) {
        // Batch save is capped at 15: with 16 or more picks, only a toast appears and nothing is
        // written.
        if (selectedProjects.size() > 15) {
            ToastUtil.showResource(R.string.Save_up_to_photos);
            EventLogger.logEvent("工程文件", "批量删除", "保存上限提示");
            return;
        }

        // A single VIP project among the picks sends the user to VipActivity, and none of the
        // picks is saved.
        for (Project selectedProject : selectedProjects) {
            if (EditActivity.isVipProject(selectedProject)) {
                VipActivity.start(activity, false);
                return;
            }
        }

        LoadingDialog ld = new LoadingDialog(activity);
        ld.show();
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                for (Project project : selectedProjects) {
                    // nanoTime keeps file names distinct when several files are written within the
                    // same millisecond.
                    String targetPath = PathManager.getInstance().getCameraDir() + System.nanoTime() + ".png";
                    try {
                        BitmapUtil.copyFileAndScan(ProjectListAdapter.this.activity, project.getImagePath(), targetPath);
                    } catch (Exception e) {
                        // When the copy throws, the image is decoded again through
                        // decodeFileFitRecycle with 1080 by 1080 arguments and saved to the same
                        // target path; that bitmap is recycled once written.
                        e.printStackTrace();
                        Bitmap bitmap = BitmapUtil.decodeFileFitRecycle(project.getImagePath(), 1080, 1080, false);
                        BitmapUtil.saveBitmapAndScan(ProjectListAdapter.this.activity, bitmap, targetPath);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                }

                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ld.dismiss();
                        ToastUtil.showResource(R.string.Successfully_Saved);
                        // Called without a null check, unlike the callback of
                        // deleteSelectedProjects, so a callback must be passed here.
                        callback.onResult(true);

                        EventLogger.logEvent("工程文件", "批量删除", "保存成功");
                    }
                });
            }
        });

        EventLogger.logEvent("工程文件", "批量删除", "保存");
    }

    /**
     * Always enters selection mode. With every project already picked it clears the picks,
     * otherwise it picks all: for 5 projects, 5 picked become 0 and 3 picked become 5.
     */
    public void toggleSelectAll() {
        selectionMode = true;
        if (projects != null && selectedProjects.size() == projects.size()) {
            selectedProjects.clear();

            EventLogger.logEvent("首页", "历史项目", "取消全选");
        } else {
            selectedProjects.clear();
            // Cleared first so no project appears twice after addAll.
            selectedProjects.addAll(projects);

            EventLogger.logEvent("首页", "历史项目", "全选");
        }

        notifyDataSetChanged();
        if (listener != null) {
            // The listener receives the live list, not a copy.
            listener.onSelectionChanged(selectedProjects);
        }
    }

    public void setProjects(List<Project> projects) {
        // A null list is ignored, so the previous list stays shown.
        if (projects == null) {
            return;
        }
        this.projects = projects;
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views; bindData fills them and installs fresh click handlers on each bind,
     * so the handlers refer to the project currently at that position.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivBg)
        ImageView ivBg;
        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.ivMore)
        ImageView ivMore;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;

        // Enclosing adapter, used by the more-menu listeners
        final ProjectListAdapter adapter = ProjectListAdapter.this;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindData(final int position) {
            final Project project = projects.get(position);
            if (project == null) {
                return;
            }

            // The image's stored pixel size sets the row height; if either dimension reads as 0,
            // the ratio falls back to 1 and the image is shown square.
            BitmapFactory.Options readBounds = BitmapUtil.readBounds(project.getImagePath());
            float ratio;
            if (readBounds.outWidth == 0 || readBounds.outHeight == 0) {
                ratio = 1;
            } else {
                ratio = (float) readBounds.outWidth / readBounds.outHeight;
            }

            // Item width is half of the screen width less 10dp, and height follows the image
            // ratio: with 1050 px left after the subtraction, showW is 525, and a 1000 by 500
            // image (ratio 2) gets 262 px after the int cast.
            float showW = (ScreenUtil.getMetricsWidth() - ScreenUtil.dpToPx(10.0F)) / 2;
            float showH = showW / ratio;
            ViewGroup.LayoutParams lp = ivImage.getLayoutParams();
            lp.height = (int) showH;
            ivImage.setLayoutParams(lp);

            // The background gets the same height so it matches the image area.
            ViewGroup.LayoutParams lp2 = ivBg.getLayoutParams();
            lp2.height = (int) showH;
            ivBg.setLayoutParams(lp2);

            // editTime is part of Glide's cache key, so an edited project loads anew instead of
            // reusing an image cached under DiskCacheStrategy.ALL.
            Glide.with(activity).load(project.getImagePath()).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .apply(new RequestOptions().signature(new com.bumptech.glide.signature.ObjectKey(project.editTime)))
                    .into(ivImage);

            tvName.setText(project.name);

            // In selection mode the name and more button are hidden, and the check mark shows
            // whether selectedProjects contains this project.
            if (ProjectListAdapter.this.selectionMode) { // 选择模式
                tvName.setVisibility(View.GONE);
                ivMore.setVisibility(View.GONE);
                ivSelect.setVisibility(View.VISIBLE);
                if (ProjectListAdapter.this.selectedProjects.contains(project)) {
                    ivSelect.setSelected(true);
                } else {
                    ivSelect.setSelected(false);
                }
            } else {
                tvName.setVisibility(View.VISIBLE);
                ivMore.setVisibility(View.VISIBLE);
                ivSelect.setVisibility(View.GONE);
            }

            // Handlers are replaced on every bind because rows are recycled for other projects.
            ivMore.setOnClickListener(new MoreClickListener(this, project));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection follows the check mark's current state, then the listener gets the
                    // whole updated list; outside selection mode a tap opens the editor through
                    // the listener.
                    if (ProjectListAdapter.this.selectionMode) { // 选择模式
                        if (ivSelect.isSelected()) {
                            ivSelect.setSelected(false);
                            ProjectListAdapter.this.selectedProjects.remove(project);
                        } else {
                            ivSelect.setSelected(true);
                            ProjectListAdapter.this.selectedProjects.add(project);
                        }

                        if (listener != null) {
                            listener.onSelectionChanged(ProjectListAdapter.this.selectedProjects);
                        }
                    } else {
                        editProject(project);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only the first long press enters selection mode; later ones do nothing but
                    // still consume the event.
                    if (!ProjectListAdapter.this.selectionMode) {
                        ProjectListAdapter.this.selectionMode = true;
                        // 刷新整个列表
                        ProjectListAdapter.this.selectedProjects.clear();
                        // The rebind runs on the next layout pass, after the add below, so the
                        // pressed row already shows as picked.
                        notifyDataSetChanged();
                        ProjectListAdapter.this.selectedProjects.add(project);
                        if (listener != null) {
                            listener.onSelectionChanged(ProjectListAdapter.this.selectedProjects);
                        }
                        EventLogger.logEvent("工程文件", "批量删除", "出现");
                    }

                    // Returning true consumes the long press, so the click handler does not also
                    // fire.
                    return true;
                }
            });
        }
    }

    public void setListener(ProjectActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the hosting screen. The adapter opens no editor and adds no duplicate to its
     * list itself, leaving both to onProjectEdit and onProjectDuplicated.
     */
    public interface ProjectActionListener {
        void onProjectEdit(Project project);
        void onProjectDeleted(Project project);
        void onProjectDuplicated(Project project);
        void onSelectionChanged(@NonNull List<Project> selected);
    }

    /**
     * Applies the entered name to the project, refreshes its row found by reference identity, and
     * then persists it with saveProjectInfo.
     */
    private void showRenameDialog(final Project project) {
        final EditDialog dialog = new EditDialog(activity);
        dialog.show();
        dialog.setTitleText(activity.getString(R.string.Rename));
        dialog.setHintText(activity.getString(R.string.Please_enter_a_name));
        dialog.setInputText(project.name);
        dialog.setCancelText(activity.getString(R.string.cancel));
        dialog.setConfirmText(activity.getString(R.string.Confirm));
        dialog.setCallback(new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                project.name = result;
                for (int i = 0; i < projects.size(); i++) {
                    if (project == projects.get(i)) {
                        notifyItemChanged(i);
                        break;
                    }
                }
                dialog.dismiss();
                project.saveProjectInfo();

                EventLogger.logEvent("工程文件", "更多", "命名确定");
            }
        });

        EventLogger.logEvent("工程文件", "更多", "命名");
    }

    /**
     * Confirming removes the project from the list by reference identity with notifyItemRemoved,
     * so only that row animates out, then calls deleteProject on the main thread and tells the
     * listener.
     */
    private void showDeleteDialog(final Project project) {
        ActionSheetDialog squareDialog = new ActionSheetDialog(activity, new String[]{activity.getString(R.string.Delete)}, null);

        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 6.0F,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(350);
        animation.setStartOffset(0);
        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.12f);
        controller.setInterpolator(new DecelerateInterpolator());
        squareDialog.layoutAnimation(controller);
        squareDialog.title(activity.getString(R.string.sure_delete_project));
        squareDialog.cancelText(activity.getString(R.string.cancel));
        squareDialog.show();
        squareDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int pos, long id) {
                for (int i = 0; i < projects.size(); i++) {
                    if (project == projects.get(i)) {
                        projects.remove(i);
                        notifyItemRemoved(i);
                        break;
                    }
                }

                project.deleteProject();
                squareDialog.dismiss();
                if (listener != null) {
                    listener.onProjectDeleted(project);
                }
            }
        });

        EventLogger.logEvent("首页", "历史项目", "删除");
    }

    private void duplicateProject(final Project project) {
        // When duplicateProject returns null nothing is reported; the copy is not added to this
        // adapter's list here.
        Project duplicateProject = project.duplicateProject();
        if (duplicateProject != null) {
            if (listener != null) {
                listener.onProjectDuplicated(duplicateProject);
            }
        }

        EventLogger.logEvent("工程文件", "更多", "复制");
    }

    private void shareProject(final Project project) {
        // VIP projects go to VipActivity and are not shared.
        if (EditActivity.isVipProject(project)) {
            VipActivity.start(activity, false);
            return;
        }

        LoadingDialog ld = new LoadingDialog(activity);
        ld.show();
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Any Throwable from sharing the file falls back to sharing a bitmap decoded by
                // decodeFileFitRecycle at 1080 by 1080; the loading dialog is dismissed on the
                // main thread either way.
                try {
                    new ShareUtil(activity).shareImageFile(project.getImagePath());
                } catch (Throwable e) {
                    e.printStackTrace();
                    Bitmap bitmap = BitmapUtil.decodeFileFitRecycle(project.getImagePath(), 1080, 1080, false);
                    new ShareUtil(activity).shareBitmap(bitmap);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }

                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ld.dismiss();
                    }
                });
            }
        });
        EventLogger.logEvent("首页", "历史项目", "分享");
    }

    private void editProject(Project project) {
        if (listener != null) {
            listener.onProjectEdit(project);
        }

        EventLogger.logEvent("首页", "历史项目", "编辑");
    }

    /**
     * Single-project form of the batch save: the same VIP check, copy and fallback, with a
     * millisecond timestamp as the file name and no callback.
     */
    private void saveProjectToAlbum(final Project project) {
        if (EditActivity.isVipProject(project)) {
            VipActivity.start(activity, false);
            return;
        }

        LoadingDialog ld = new LoadingDialog(activity);
        ld.show();
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                String targetPath = PathManager.getInstance().getCameraDir() + System.currentTimeMillis() + ".png";
                try {
                    BitmapUtil.copyFileAndScan(activity, project.getImagePath(), targetPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    Bitmap bitmap = BitmapUtil.decodeFileFitRecycle(project.getImagePath(), 1080, 1080, false);
                    BitmapUtil.saveBitmapAndScan(activity, bitmap, targetPath);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }

                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ld.dismiss();
                        ToastUtil.showResource(R.string.Successfully_Saved);
                    }
                });
            }
        });
    }

    /**
     * position is the action sheet row index; cases 0 to 5 must match the label order built in
     * MoreClickListener, and any other value does nothing.
     */
    final void onMoreMenuItemSelected(Project project, int position) {
        switch (position) {
            case 0:
                showRenameDialog(project);
                break;
            case 1:
                editProject(project);
                break;
            case 2:
                saveProjectToAlbum(project);
                break;
            case 3:
                duplicateProject(project);
                break;
            case 4:
                shareProject(project);
                break;
            case 5:
                showDeleteDialog(project);
                break;
        }
    }
}
