/*
 * Binds the dialog_free_limit_life layout, which holds a Lottie animation view, custom text views
 * and a content LinearLayout under a RelativeLayout root. inflate builds the tree and calls bind,
 * which looks up the six children by id and passes them to the private constructor. bind may also
 * be used on a tree inflated elsewhere. A missing child stops the lookups and raises an exception
 * naming its id, so a built object always has every field set.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.cerdillac.phototool.R;

import prilaren.com.pack.view.AppUIBoldTextView;
import prilaren.com.pack.view.DrawableTextView;

public final class DialogFreeLimitLifeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final DrawableTextView btnOk;

  @NonNull
  public final LinearLayout tabContent;

  @NonNull
  public final AppUIBoldTextView tvLifetimeVip;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  private DialogFreeLimitLifeBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull DrawableTextView btnOk,
      @NonNull LinearLayout tabContent, @NonNull AppUIBoldTextView tvLifetimeVip,
      @NonNull TextView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.btnOk = btnOk;
    this.tabContent = tabContent;
    this.tvLifetimeVip = tvLifetimeVip;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFreeLimitLifeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFreeLimitLifeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the layout root rather than the parent; attaching
    // happens explicitly below.
    View root = inflater.inflate(R.layout.dialog_free_limit_life, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFreeLimitLifeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The animation view's resource name is animation_view while its field is animationView, so
      // error messages use the resource spelling.
      id = R.id.animation_view;
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.btnOk;
      DrawableTextView btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.tabContent;
      LinearLayout tabContent = rootView.findViewById(id);
      if (tabContent == null) {
        break missingId;
      }

      id = R.id.tv_lifetime_vip;
      AppUIBoldTextView tvLifetimeVip = rootView.findViewById(id);
      if (tvLifetimeVip == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // All six checks passed; the cast requires the root view to be a RelativeLayout.
      return new DialogFreeLimitLifeBinding((RelativeLayout) rootView, animationView, btnOk,
          tabContent, tvLifetimeVip, tvTips, tvTitle);
    }
    // Resolves the failing id to its resource name; for example, a layout without tv_lifetime_vip
    // yields a message ending in id/tv_lifetime_vip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
