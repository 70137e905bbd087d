/*
 * Extends the base feature holder binding with the tutorial row's video view. The superclass
 * constructor binds tabContent, ivShow and tvName first, then textureVideo is looked up in the
 * same source view. unbind clears textureVideo and then delegates to the superclass, which clears
 * the shared fields.
 */
package prilaren.com.pack.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.VideoView.MutedVideoView;

public class FeatureListAdapter$TutorialViewHolder_ViewBinding extends FeatureListAdapter$ViewHolder_ViewBinding {
  /**
   * Kept apart from the superclass's private target so that each level clears its own fields.
   */
  private FeatureListAdapter.TutorialViewHolder target;

  @UiThread
  public FeatureListAdapter$TutorialViewHolder_ViewBinding(FeatureListAdapter.TutorialViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.textureVideo = Utils.findRequiredViewAsType(source, R.id.textureVideo, "field 'textureVideo'", MutedVideoView.class);
  }

  @Override
  public void unbind() {
    FeatureListAdapter.TutorialViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textureVideo = null;

    super.unbind();
  }
}
