/*
 * Opens the per-project action sheet when a row's more button is tapped. The sheet lists six
 * labels in a fixed order: Rename, Edit, Save, Duplicate, Share, Delete. A tapped row index goes
 * through MoreMenuListener to the adapter's onMoreMenuItemSelected, whose switch cases 0 to 5
 * follow the same order, so both places must change together.
 */
package prilaren.com.pack.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

import com.cerdillac.phototool.R;

import com.flyco.dialog.widget.ActionSheetDialog;

import prilaren.com.pack.bean.Project;

class MoreClickListener implements View.OnClickListener {
    final ProjectListAdapter.ViewHolder holder;
    final Project project;

    MoreClickListener(ProjectListAdapter.ViewHolder holder, Project project) {
        this.holder = holder;
        this.project = project;
    }

    @Override
    public void onClick(View v) {
        ActionSheetDialog squareDialog = new ActionSheetDialog(holder.adapter.activity, new String[]{holder.adapter.activity.getString(R.string.Rename),
                holder.adapter.activity.getString(R.string.Edit),
                holder.adapter.activity.getString(R.string.Save),
                holder.adapter.activity.getString(R.string.Duplicate),
                holder.adapter.activity.getString(R.string.Share),
                holder.adapter.activity.getString(R.string.Delete)},
                null);

        // Each sheet row starts six times its own height below its place and slides up to it; with
        // a 0.12 delay on a 350 ms animation, successive rows start 42 ms apart.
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
        squareDialog.isTitleShow(false);
        squareDialog.cancelText(holder.adapter.activity.getString(R.string.cancel));
        squareDialog.show();
        // Tapping an item runs the matching adapter action for this project and then dismisses the
        // sheet.
        squareDialog.setOnOperItemClickL(new MoreMenuListener(this, squareDialog));
    }
}
