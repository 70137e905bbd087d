/*
 * Fragment base that passes a chosen image path either to the editor or back to the calling
 * activity. openPath and openPathWithFlag both lead into openEditor with no canvas size and no
 * pattern name. openEditor checks the file, reads routing extras from the host activity's intent,
 * and may return the path at once as the activity result. Otherwise, on a worker thread, it looks
 * the project up by id: with no match it creates a new image project and starts the editor, and
 * with a match it returns the path to the caller. Dialog, activity start and finish calls are
 * posted back to the main thread.
 */
package prilaren.com.pack.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.cerdillac.phototool.R;
import com.prilaren.hdl.humanseg.HumanSeg;

import java.io.File;

import prilaren.com.pack.activity.EditActivity;
import prilaren.com.pack.bean.CanvasSize;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.helper.AgingManager;
import prilaren.com.pack.helper.PictureDemoHelper;
import prilaren.com.pack.interactive.Interactive;
import prilaren.com.pack.interactive.InteractiveManager;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.BitmapUtil;

public class BaseNewProjectFragment extends Fragment {

    /**
     * Read from the host intent on each openEditor call; the value 1 skips all project handling
     * and returns the path at once.
     */
    public int finishHandlerCode = 0;

    protected void openPath(String path) {
        openPathWithFlag(path, true);
    }

    protected void openPathWithFlag(String path, boolean isNewProject) {
        openEditor(path, isNewProject, null, null);
    }

    protected void openEditor(String path, boolean isNewProject, CanvasSize canvasSize, String patternName) {
        Log.e("BaseNewProjectFragment", "toEdit: " + path);

        // An empty path or a file that no longer exists shows a toast and stops before any intent
        // or thread work.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtil.showResource(R.string.photo_been_deleted);
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        // A missing extra reads as 0, which falls through to the project flow below.
        finishHandlerCode = intent.getIntExtra("finishHandlerCode", 0);
        //退出后仍然执行后续代码,等同于return
        if (finishHandlerCode == 1) {
            Intent intent1 = new Intent();
            intent1.putExtra("imagePath", path);
            activity.setResult(Activity.RESULT_OK, intent1);
            activity.finish();
            return;
        }
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        if (!activity.isDestroyed() || activity.isFinishing()) {
            dialog.show();
        }
        ThreadUtil.execute(() -> {
            // A missing projectId reads as 0. A null lookup result selects the new-project branch,
            // and a found project selects the return-to-caller branch.
            long projectId = intent.getLongExtra("projectId", 0);

            Project project = DataManager2.getInstance().findProjectById(projectId);
            Layer layer = null;
            if (project == null) {
                try {
                    // The new project's last layer is kept so that patternName can be applied to
                    // it after the branch.
                    project = DataManager2.getInstance().createImageProjectFlagged(path, isNewProject);
                    layer = project.getLastLayer();
                    project.canvasSize = canvasSize;
                    Intent intent1 = new Intent(activity, EditActivity.class);
                    int fromTutorialType = intent.getIntExtra("fromTutorialType", 0);
                    intent1.putExtra("fromTutorialType", fromTutorialType);
                    int toolboxIndex = intent.getIntExtra("toolboxIndex", 0);
                    // toolboxSubIndex defaults to -1, while the other forwarded extras default to
                    // 0.
                    int toolboxSubIndex = intent.getIntExtra("toolboxSubIndex", -1);
                    intent1.putExtra("toolboxIndex", toolboxIndex);
                    intent1.putExtra("toolboxSubIndex", toolboxSubIndex);
                    intent1.putExtra("haveUseToolboxDemo",intent.getIntExtra("haveUseToolboxDemo",0));
                    // The analytics category is forwarded and the event logged only when both
                    // fromTutorialType and toolboxIndex are 0.
                    if (fromTutorialType == 0 && toolboxIndex == 0) {//打点
                        String eventId = "新建";
                        intent1.putExtra("analysisCategory", eventId);
                        EventLogger.logEvent(eventId, "进入编辑页", "");
                    }
                    int shopId = intent.getIntExtra("shopId", 0);
                    intent1.putExtra("shopId", shopId);
                    intent1.putExtra("projectId", project.id);
                    // This block runs on the worker thread, so editor start, finish and listener
                    // refreshes are posted to the main thread. startActivity is guarded by isAdded
                    // because the fragment may have detached while the project was being created.
                    ThreadUtil.runOnMainThread(() -> {
                        dialog.dismiss();

                        if(isAdded()) {
                            startActivity(intent1);
                        }

                        // The host finishes with RESULT_OK whether or not the editor was started.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();

                        // The demo, filter and aging listeners are each notified only if one is
                        // registered.
                        PictureDemoHelper.UpdateListener tempListener = PictureDemoHelper.instance.demoListener;
                        if (tempListener != null) {
                            tempListener.onUpdate();
                        }
                        tempListener = PictureDemoHelper.instance.filterListener;
                        if(tempListener!=null){
                            tempListener.onUpdate();
                        }
                        if (AgingManager.getInstance().refreshListener != null) {
                            AgingManager.getInstance().refreshListener.onRefresh();
                        }


                    });
                } catch (Exception e) {
                    // On failure only the dialog is dismissed; no result is set and the host stays
                    // open.
                    Log.e("BaseNewProjectFragment", "toEdit: ", e);
                    ThreadUtil.runOnMainThread(() -> {
                        dialog.dismiss();
                    });
                }
            } else {
                boolean isUseSelfPic = getActivity().getIntent().getBooleanExtra("isUseSelfPic",false);
                int interactiveId = getActivity().getIntent().getIntExtra("interactiveId",0);
                // For interactive id 9 with the user's own picture, the image is decoded at size
                // 640 and segmented. On failure the step's alternative hint is shown and the
                // worker returns without setting a result.
                if (isUseSelfPic && interactiveId == 9) {
                    int stepIdx = getActivity().getIntent().getIntExtra("stepIdx",0);
                    Interactive interactive = InteractiveManager.getInstance().getInteractiveById(interactiveId);
                    if (interactive != null) {
                        // stepIdx defaults to 0 and indexes the step list directly.
                        final Interactive.Step step = interactive.getSteps().get(stepIdx);
                        Bitmap bitmap = BitmapUtil.decodeFileToSize(path,640f);
                        HumanSeg.Output output = HumanSeg.getInstance().seg(bitmap,640);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        if (output.getBitmap() != null && !output.getBitmap().isRecycled()) {
                            output.getBitmap().recycle();
                        }
                        if (!output.isSuccess() || output.getBitmap() == null) {
                            ThreadUtil.runOnMainThread(() -> {
                                dialog.dismiss();
                                ToastUtil.showCustomTextWithDuration(step.getLcAlternativeHint1(), 1);
                            });
                            return;
                        }
                    }
                }

                Intent intent1 = new Intent();
                intent1.putExtra("imagePath", path);
                // -1 means no layer was given; any other id is looked up so that patternName can
                // be applied below.
                long layerId = intent.getLongExtra("layerId", -1);
                if (layerId != -1) {
                    layer = project.getLayerById(layerId);
                }
                ThreadUtil.runOnMainThread(() -> {
                    dialog.dismiss();
                    activity.setResult(Activity.RESULT_OK, intent1);
                    activity.finish();
                });
            }

            // Runs on the worker thread for both branches, after the main-thread work has already
            // been posted; it does nothing without a layer or a pattern name.
            if (layer != null && patternName != null) {
                layer.patternName = patternName;
            }

        });
    }
}
