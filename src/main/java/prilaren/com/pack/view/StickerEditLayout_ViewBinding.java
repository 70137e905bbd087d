/*
 * Wires the views of a StickerEditLayout to its fields, and later releases them, as a ButterKnife
 * Unbinder. The constructor looks up each required view by id in the source view and stores it on
 * the target. unbind clears those same fields and the stored target, so it can succeed only once
 * for each binding.
 */
package prilaren.com.pack.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class StickerEditLayout_ViewBinding implements Unbinder {
  private StickerEditLayout target;

  @UiThread
  public StickerEditLayout_ViewBinding(StickerEditLayout target, View source) {
    // The target is kept so that unbind can reach the same fields. A null here is what marks the
    // binding as released.
    this.target = target;

    // Each lookup fails with an exception carrying the quoted field description if the id is
    // absent from source or the view has another type. The layout must therefore contain every one
    // of these ids.
    target.rvGroups = Utils.findRequiredViewAsType(source, R.id.rvGroups, "field 'rvGroups'", RecyclerView.class);
    target.rvStickerContainer = Utils.findRequiredViewAsType(source, R.id.rvStickerContainer, "field 'rvStickerContainer'", RelativeLayout.class);
    target.ivDone = Utils.findRequiredViewAsType(source, R.id.ivDone, "field 'ivDone'", ImageView.class);
    target.ivExpand = Utils.findRequiredViewAsType(source, R.id.ivExpand, "field 'ivExpand'", ImageView.class);
    target.ivStore = Utils.findRequiredViewAsType(source, R.id.ivStore, "field 'ivStore'", ImageView.class);
    target.ivStoreSetting = Utils.findRequiredViewAsType(source, R.id.ivStoreSetting, "field 'ivStoreSetting'", ImageView.class);
    target.ivHistory = Utils.findRequiredViewAsType(source, R.id.ivHistory, "field 'ivHistory'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvGallery = Utils.findRequiredViewAsType(source, R.id.tvGallery, "field 'tvGallery'", TextView.class);
    target.tvCustom = Utils.findRequiredViewAsType(source, R.id.tvCustom, "field 'tvCustom'", TextView.class);
    target.customContainer = Utils.findRequiredViewAsType(source, R.id.customContainer, "field 'customContainer'", RelativeLayout.class);
    target.rvCustom = Utils.findRequiredViewAsType(source, R.id.rvCustom, "field 'rvCustom'", RecyclerView.class);
    // Taken as a plain View, so any view type is accepted for this id.
    target.redPointView = Utils.findRequiredView(source, R.id.redPointView, "field 'redPointView'");
    target.debugCheckStickerThumb = Utils.findRequiredViewAsType(source, R.id.debugCheckStickerThumb, "field 'debugCheckStickerThumb'", CheckBox.class);
    target.debugColorPanel = Utils.findRequiredViewAsType(source, R.id.debugColorPanel, "field 'debugColorPanel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerEditLayout target = this.target;
    // A second call finds the field already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first arms the check above for any repeat call.
    this.target = null;

    // Nulling every bound field leaves the target holding no views after release. This list must
    // match the one in the constructor.
    target.rvGroups = null;
    target.rvStickerContainer = null;
    target.ivDone = null;
    target.ivExpand = null;
    target.ivStore = null;
    target.ivStoreSetting = null;
    target.ivHistory = null;
    target.viewPager = null;
    target.tvGallery = null;
    target.tvCustom = null;
    target.customContainer = null;
    target.rvCustom = null;
    target.redPointView = null;
    target.debugCheckStickerThumb = null;
    target.debugColorPanel = null;
  }
}
