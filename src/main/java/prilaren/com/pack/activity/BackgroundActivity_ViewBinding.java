/*
 * Fills about forty view fields of BackgroundActivity from one source view and routes five
 * controls to the activity's onClick(View): back, done and three image thumbnails. Each click
 * control is looked up once, cast for its field and kept in a private holder, so unbind can still
 * remove its listener after the activity's field has been nulled. If a lookup fails, the
 * constructor throws partway through. Fields assigned before the failure stay set, and the caller
 * never receives a binding it could unbind.
 */
package prilaren.com.pack.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.MyImageView;

/**
 * Binds the views and click handlers of BackgroundActivity (the layout's ids, as ButterKnife's processor
 * would generate it). Every lookup is required: a missing id or another view type throws.
 */
public class BackgroundActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind treats a null value here as already unbound.
   */
  private BackgroundActivity target;

  /**
   * Holders for the five click sources. Each is the same instance as the matching activity field,
   * but is kept apart because unbind nulls the fields before it removes listeners.
   */
  private View backBtnView;

  private View doneBtnView;

  private View ivImageAlbumView;

  private View ivImageCustomView;

  private View ivImageOriView;

  @UiThread
  public BackgroundActivity_ViewBinding(BackgroundActivity target, View source) {
    this.target = target;

    View view;
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'rlBottom'", RelativeLayout.class);
    // The lookup first returns a plain View, and castView then checks that it is an ImageView. The
    // description names both the field and the method, for the exception message.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs on the
    // main thread, so a quick double tap on back does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'onClick'");
    target.doneBtn = Utils.castView(view, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
    doneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.tvBlurBg = Utils.findRequiredViewAsType(source, R.id.tvBlurBg, "field 'tvBlurBg'", TextView.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
    target.sizeSeekBar = Utils.findRequiredViewAsType(source, R.id.sizeSeekBar, "field 'sizeSeekBar'", SeekBar.class);
    target.blurSeekBar = Utils.findRequiredViewAsType(source, R.id.blurSeekBar, "field 'blurSeekBar'", SeekBar.class);
    // surfaceView is typed as VideoTextureView. If the layout declares another class under this
    // id, the type check throws.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
    target.ivColorPicker = Utils.findRequiredViewAsType(source, R.id.ivColorPicker, "field 'ivColorPicker'", ImageView.class);
    target.llLeftColor = Utils.findRequiredViewAsType(source, R.id.llLeftColor, "field 'llLeftColor'", LinearLayout.class);
    // lineView is bound as a plain View, so any widget class under this id passes the type check.
    target.lineView = Utils.findRequiredViewAsType(source, R.id.lineView, "field 'lineView'", View.class);
    target.llRightColor = Utils.findRequiredViewAsType(source, R.id.llRightColor, "field 'llRightColor'", LinearLayout.class);
    target.ivColorPanel = Utils.findRequiredViewAsType(source, R.id.ivColorPanel, "field 'ivColorPanel'", ImageView.class);
    target.llExtractColor = Utils.findRequiredViewAsType(source, R.id.llExtractColor, "field 'llExtractColor'", LinearLayout.class);
    target.ivMovePickBack = Utils.findRequiredViewAsType(source, R.id.ivMovePickBack, "field 'ivMovePickBack'", ImageView.class);
    target.ivMovePickColor = Utils.findRequiredViewAsType(source, R.id.ivMovePickColor, "field 'ivMovePickColor'", ImageView.class);
    target.ivMovePickDone = Utils.findRequiredViewAsType(source, R.id.ivMovePickDone, "field 'ivMovePickDone'", ImageView.class);
    target.tvMovePickHint = Utils.findRequiredViewAsType(source, R.id.tvMovePickHint, "field 'tvMovePickHint'", TextView.class);
    target.tvColorBlur = Utils.findRequiredViewAsType(source, R.id.tvColorBlur, "field 'tvColorBlur'", TextView.class);
    target.tvColorColor = Utils.findRequiredViewAsType(source, R.id.tvColorColor, "field 'tvColorColor'", TextView.class);
    target.tvColorTexture = Utils.findRequiredViewAsType(source, R.id.tvColorTexture, "field 'tvColorTexture'", TextView.class);
    target.tvColorGradient = Utils.findRequiredViewAsType(source, R.id.tvColorGradient, "field 'tvColorGradient'", TextView.class);
    target.rvGradient = Utils.findRequiredViewAsType(source, R.id.rvGradient, "field 'rvGradient'", RecyclerView.class);
    target.rvTexture = Utils.findRequiredViewAsType(source, R.id.rvTexture, "field 'rvTexture'", RecyclerView.class);
    target.rlColor = Utils.findRequiredViewAsType(source, R.id.rlColor, "field 'rlColor'", RelativeLayout.class);
    target.rlColorBlur = Utils.findRequiredViewAsType(source, R.id.rlColorBlur, "field 'rlColorBlur'", RelativeLayout.class);
    target.rlColorColor = Utils.findRequiredViewAsType(source, R.id.rlColorColor, "field 'rlColorColor'", RelativeLayout.class);
    target.rlColorGradient = Utils.findRequiredViewAsType(source, R.id.rlColorGradient, "field 'rlColorGradient'", RelativeLayout.class);
    target.rlColorTexture = Utils.findRequiredViewAsType(source, R.id.rlColorTexture, "field 'rlColorTexture'", RelativeLayout.class);
    target.rlColorSubContainer = Utils.findRequiredViewAsType(source, R.id.rlColorSubContainer, "field 'rlColorSubContainer'", RelativeLayout.class);
    target.rlPickerHint = Utils.findRequiredViewAsType(source, R.id.rlPickerHint, "field 'rlPickerHint'", RelativeLayout.class);
    // ivImageCustom and ivImageOri are MyImageView fields, while ivImageAlbum is an ImageView
    // field. Each castView must match the class the layout declares.
    view = Utils.findRequiredView(source, R.id.ivImageCustom, "field 'ivImageCustom' and method 'onClick'");
    target.ivImageCustom = Utils.castView(view, R.id.ivImageCustom, "field 'ivImageCustom'", MyImageView.class);
    ivImageCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlCustom = Utils.findRequiredViewAsType(source, R.id.rlCustom, "field 'rlCustom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivImageAlbum, "field 'ivImageAlbum' and method 'onClick'");
    target.ivImageAlbum = Utils.castView(view, R.id.ivImageAlbum, "field 'ivImageAlbum'", ImageView.class);
    ivImageAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two mask views are fields only. They get no listener and need no holder.
    target.ivImageCustomMask = Utils.findRequiredViewAsType(source, R.id.ivImageCustomMask, "field 'ivImageCustomMask'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivImageOri, "field 'ivImageOri' and method 'onClick'");
    target.ivImageOri = Utils.castView(view, R.id.ivImageOri, "field 'ivImageOri'", MyImageView.class);
    ivImageOriView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the last lookup; the constructor completes only if every id above resolved to the
    // expected type.
    target.ivImageOriMask = Utils.findRequiredViewAsType(source, R.id.ivImageOriMask, "field 'ivImageOriMask'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and this.target is nulled before any clearing, so a repeated
    // unbind throws IllegalStateException rather than clearing again.
    BackgroundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, including the five click views. Their listeners survive this step
    // because they hang on the views, which the holders still reference.
    target.rlBottom = null;
    target.backBtn = null;
    target.mainContainer = null;
    target.doneBtn = null;
    target.topLayout = null;
    target.tvBlurBg = null;
    target.tabContent = null;
    target.bottomLayout = null;
    target.container = null;
    target.imageView = null;
    target.sizeSeekBar = null;
    target.blurSeekBar = null;
    target.surfaceView = null;
    target.ivColorPicker = null;
    target.llLeftColor = null;
    target.lineView = null;
    target.llRightColor = null;
    target.ivColorPanel = null;
    target.llExtractColor = null;
    target.ivMovePickBack = null;
    target.ivMovePickColor = null;
    target.ivMovePickDone = null;
    target.tvMovePickHint = null;
    target.tvColorBlur = null;
    target.tvColorColor = null;
    target.tvColorTexture = null;
    target.tvColorGradient = null;
    target.rvGradient = null;
    target.rvTexture = null;
    target.rlColor = null;
    target.rlColorBlur = null;
    target.rlColorColor = null;
    target.rlColorGradient = null;
    target.rlColorTexture = null;
    target.rlColorSubContainer = null;
    target.rlPickerHint = null;
    target.ivImageCustom = null;
    target.rlCustom = null;
    target.ivImageAlbum = null;
    target.ivImageCustomMask = null;
    target.ivImageOri = null;
    target.ivImageOriMask = null;

    // Removes each listener through its holder, then drops the holder. The constructor set all
    // five, so none is null on a first unbind.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
    ivImageAlbumView.setOnClickListener(null);
    ivImageAlbumView = null;
    ivImageCustomView.setOnClickListener(null);
    ivImageCustomView = null;
    ivImageOriView.setOnClickListener(null);
    ivImageOriView = null;
  }
}
