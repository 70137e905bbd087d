/*
 * Runs when a template download fails. It shows an error dialog with a generic message and a
 * confirm button, sets the project's downloadState to FAIL, and then dismisses the progress dialog
 * that was following the download.
 */
package prilaren.com.pack.activity;

import com.cerdillac.phototool.R;

import prilaren.com.pack.bean.template.TemplateProject;
import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.dialog.FeaturesProgressDialog;
import prilaren.com.pack.download.DownloadStatus;

class FeaturesDownloadFailRunnable implements Runnable {

    final FeaturesActivity activity;
    final TemplateProject project;
    final FeaturesProgressDialog dialog;

    FeaturesDownloadFailRunnable(FeaturesActivity activity, TemplateProject project, FeaturesProgressDialog dialog)
    {
        this.activity = activity;
        this.project = project;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        new ErrorTipsDialog(activity, activity.getString(R.string.Something_went_wrong), activity.getString(R.string.Got_it)).show();
        project.downloadState = DownloadStatus.FAIL;
        dialog.dismiss();
    }
}
