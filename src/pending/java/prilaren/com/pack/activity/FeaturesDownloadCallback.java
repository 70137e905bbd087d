/*
 * Handles the resource check for a chosen template. On success it opens the template only while
 * the dialog is still showing and the checked project has the same name as the target. On failure
 * it closes any dialog and shows an error on the outer activity.
 */
package prilaren.com.pack.activity;

import android.app.Dialog;

import com.cerdillac.phototool.R;

import java.util.List;

import prilaren.com.pack.bean.template.TemplateProject;
import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.helper.FeatureHandlerHelper;

class FeaturesDownloadCallback implements FeatureHandlerHelper.ResourceCheckCallback {

    final FeaturesActivity.TemplateSelectCallback wrapper;
    final TemplateProject project;
    final TemplateProject targetProject;
    final List list;

    FeaturesDownloadCallback(FeaturesActivity.TemplateSelectCallback wrapper, TemplateProject project, TemplateProject targetProject, List list)
    {
        this.wrapper = wrapper;
        this.project = project;
        this.targetProject = targetProject;
        this.list = list;
    }

    @Override
    public void onChecked(boolean result, Dialog dialog) {
        if (result) {
            // A null or hidden dialog drops a successful result without opening anything.
            if (dialog == null || !dialog.isShowing()) return;
            // Names are compared, not instances. If they differ, the dialog stays open and no
            // template is used.
            if (project.name.equals(targetProject.name)) {
                dialog.dismiss();
                wrapper.outer.useTemplate(list, targetProject);
            }
        } else {
            // The dialog may be null here; the error dialog is shown in either case.
            if (dialog != null) dialog.dismiss();
            new ErrorTipsDialog(wrapper.outer, wrapper.outer.getString(R.string.Something_went_wrong), wrapper.outer.getString(R.string.Got_it)).show();
        }
    }
}
