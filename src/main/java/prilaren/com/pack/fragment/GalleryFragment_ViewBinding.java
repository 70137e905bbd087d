/*
 * Binds GalleryFragment's views from its inflated layout and attaches debounced click handlers
 * that call the fragment's methods. The constructor does all lookups at once and fails if the
 * layout lacks a required id. unbind must be called exactly once: it nulls the fragment's fields
 * and removes every listener. Each clicked view is kept in a field so its listener can be cleared
 * there.
 */
package prilaren.com.pack.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.WrapRecycleView.WrapRecyclerView;

/**
 * Generated binder: it finds required views, wires debounced clicks and clears everything in
 * unbind.
 */
public class GalleryFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; a second unbind finds it null and throws.
   */
  private GalleryFragment fragment;

  private View tvAlbumView;
  private View ivBackView;
  private View llCameraView;
  private View llSortView;
  private View vMaskView;

  @UiThread
  public GalleryFragment_ViewBinding(GalleryFragment target, View source) {
    this.fragment = target;

    View view;
    // The findRequired calls fail at bind time when an id is missing, and the AsType forms also
    // check the view's class.
    target.rlFileKind = Utils.findRequiredViewAsType(source, R.id.rlFileKind, "field 'rlFileKind'", RelativeLayout.class);
    target.rvFileKind = Utils.findRequiredViewAsType(source, R.id.rvFileKind, "field 'rvFileKind'", WrapRecyclerView.class);
    target.rvFileItem = Utils.findRequiredViewAsType(source, R.id.rvFileItem, "field 'rvFileItem'", RecyclerView.class);
    target.tvPortraitHint = Utils.findRequiredViewAsType(source, R.id.tvPortraitHint, "field 'tvPortraitHint'", TextView.class);
    // tvAlbum is both a bound field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.tvAlbum, "field 'tvAlbum' and method 'clickAlbum'");
    target.tvAlbum = Utils.castView(view, R.id.tvAlbum, "field 'tvAlbum'", TextView.class);
    // Views whose clicks are handled are kept here, because unbind needs them to remove the
    // listeners.
    tvAlbumView = view;
    // The debounced listener drops a click that comes right after one it has already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAlbum();
      }
    });
    target.vFocusAlbum = Utils.findRequiredView(source, R.id.vFocusAlbum, "field 'vFocusAlbum'");
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'clickBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.llCamera, "method 'clickCamera'");
    llCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.llSort, "method 'clickSort'");
    llSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSort();
      }
    });
    // Taps on vMask go to clickNull.
    view = Utils.findRequiredView(source, R.id.vMask, "method 'clickNull'");
    vMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNull();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so an exception below still leaves the binder
    // marked as unbound.
    this.fragment = null;

    target.rlFileKind = null;
    target.rvFileKind = null;
    target.rvFileItem = null;
    target.tvPortraitHint = null;
    target.tvAlbum = null;
    target.vFocusAlbum = null;

    // Removing the listeners keeps the views from calling into the fragment after unbind.
    tvAlbumView.setOnClickListener(null);
    tvAlbumView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llCameraView.setOnClickListener(null);
    llCameraView = null;
    llSortView.setOnClickListener(null);
    llSortView = null;
    vMaskView.setOnClickListener(null);
    vMaskView = null;
  }
}
