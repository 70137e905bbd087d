/*
 * Binds the six views of a StickerGroupDetailLayout to its fields by id and clears them again on
 * unbind, which can succeed only once. The constructor requires every id to exist in source with
 * the listed type. rvList must be a WrapRecyclerView because the layout calls its header methods.
 */
package prilaren.com.pack.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.WrapRecycleView.WrapRecyclerView;

public class StickerGroupDetailLayout_ViewBinding implements Unbinder {
  private StickerGroupDetailLayout target;

  @UiThread
  public StickerGroupDetailLayout_ViewBinding(StickerGroupDetailLayout target, View source) {
    this.target = target;

    // Any missing id or mismatched type fails here with an exception naming the quoted field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.llDownload = Utils.findRequiredViewAsType(source, R.id.llDownload, "field 'llDownload'", LinearLayout.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.ivState, "field 'ivState'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", WrapRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerGroupDetailLayout target = this.target;
    // Repeat calls throw, because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These fields must match the ones assigned in the constructor.
    target.ivBack = null;
    target.tvTitle = null;
    target.llDownload = null;
    target.ivState = null;
    target.tvPrice = null;
    target.rvList = null;
  }
}
