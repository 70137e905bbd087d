/*
 * Finishes a downloaded template by unzipping it. On success it marks the project SUCCESS and
 * hands it, with the progress dialog and list, to prepareTemplate. On failure it closes the
 * dialog, shows an error and sets the state to FAIL.
 */
package prilaren.com.pack.activity;

import com.cerdillac.phototool.R;

import java.util.List;

import prilaren.com.pack.bean.template.TemplateProject;
import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.dialog.FeaturesProgressDialog;
import prilaren.com.pack.download.DownloadStatus;

class FeaturesUnzipRunnable implements Runnable {

    final FeaturesActivity activity;
    final TemplateProject project;
    final FeaturesProgressDialog dialog;
    final List list;

    FeaturesUnzipRunnable(FeaturesActivity activity, TemplateProject project, FeaturesProgressDialog dialog, List list)
    {
        this.activity = activity;
        this.project = project;
        this.dialog = dialog;
        this.list = list;
    }

    @Override
    public void run() {
        // The unZipFile result alone picks the branch. SUCCESS is set before prepareTemplate runs,
        // so that call already sees it.
        if (project.unZipFile()) {
            project.downloadState = DownloadStatus.SUCCESS;
            activity.prepareTemplate(project, dialog, list, project, true);
        }else {
            // The success path leaves the progress dialog open for prepareTemplate; only failure
            // dismisses it here.
            dialog.dismiss();
            new ErrorTipsDialog(activity, activity.getString(R.string.Something_went_wrong), activity.getString(R.string.Got_it)).show();
            project.downloadState = DownloadStatus.FAIL;
        }
    }
}
