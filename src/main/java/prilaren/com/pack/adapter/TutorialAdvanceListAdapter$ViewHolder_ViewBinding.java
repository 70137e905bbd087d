/*
 * Wires the list row holder's view fields to views found by id in the inflated row, and clears
 * them again on unbind. The constructor fills all seven fields at once; unbind nulls the same
 * seven and may run only once per binding.
 */
package prilaren.com.pack.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.CircleProgressView;
import prilaren.com.pack.view.VideoView.MutedVideoView;

public class TutorialAdvanceListAdapter$ViewHolder_ViewBinding implements Unbinder {
	/**
	 * Held so unbind can reach the holder; it is null after unbind, which is how a second unbind
	 * is detected.
	 */
	private TutorialAdvanceListAdapter.ViewHolder target;

	@UiThread
	public TutorialAdvanceListAdapter$ViewHolder_ViewBinding(TutorialAdvanceListAdapter.ViewHolder target, View source) {
		this.target = target;

		// Each lookup throws if the id is absent from source, putting the quoted field name in the
		// message, and the typed variant casts the found view to the given class.
		target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
		target.tabContent = Utils.findRequiredView(source, R.id.tabContent, "field 'tabContent'");
		target.videoView = Utils.findRequiredViewAsType(source, R.id.texture_video, "field 'videoView'", MutedVideoView.class);
		target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
		target.circleProgressView = Utils.findRequiredViewAsType(source, R.id.circleProgressView, "field 'circleProgressView'", CircleProgressView.class);
		target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
		target.tvDownloadTips = Utils.findRequiredViewAsType(source, R.id.tvDownloadTips, "field 'tvDownloadTips'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		TutorialAdvanceListAdapter.ViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvName = null;
		target.tabContent = null;
		target.videoView = null;
		target.imageView = null;
		target.circleProgressView = null;
		target.tvProgress = null;
		target.tvDownloadTips = null;
	}
}
