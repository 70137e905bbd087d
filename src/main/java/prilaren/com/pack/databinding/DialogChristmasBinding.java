/*
 * Binds the dialog_christmas layout to typed references. inflate builds the view tree and calls
 * bind, which finds eight child views by id: two images, a nested RelativeLayout and five text
 * views. bind passes these, with the RelativeLayout root, to the private constructor. bind also
 * works on a tree inflated elsewhere, and it fails fast with an exception if any required view is
 * absent.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;

public final class DialogChristmasBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTitleBg;

  @NonNull
  public final RelativeLayout llContent;

  @NonNull
  public final TextView tvLifetime;

  @NonNull
  public final TextView tvNow;

  @NonNull
  public final TextView tvOldPrice;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  private DialogChristmasBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivTitleBg, @NonNull RelativeLayout llContent, @NonNull TextView tvLifetime,
      @NonNull TextView tvNow, @NonNull TextView tvOldPrice, @NonNull TextView tvTitle1,
      @NonNull TextView tvTitle2) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivTitleBg = ivTitleBg;
    this.llContent = llContent;
    this.tvLifetime = tvLifetime;
    this.tvNow = tvNow;
    this.tvOldPrice = tvOldPrice;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChristmasBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a container, so the root is left unattached and its layout
    // params are not derived from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChristmasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the parent
    // type while still returning the dialog root itself, which bind needs.
    View root = inflater.inflate(R.layout.dialog_christmas, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true; a null parent then fails here with a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChristmasBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order. The first missing view exits this block with id still holding
    // its id, so later views are not searched.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_title_bg;
      ImageView ivTitleBg = rootView.findViewById(id);
      if (ivTitleBg == null) {
        break missingId;
      }

      id = R.id.ll_content;
      RelativeLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_lifetime;
      TextView tvLifetime = rootView.findViewById(id);
      if (tvLifetime == null) {
        break missingId;
      }

      id = R.id.tv_now;
      TextView tvNow = rootView.findViewById(id);
      if (tvNow == null) {
        break missingId;
      }

      id = R.id.tv_old_price;
      TextView tvOldPrice = rootView.findViewById(id);
      if (tvOldPrice == null) {
        break missingId;
      }

      id = R.id.tv_title_1;
      TextView tvTitle1 = rootView.findViewById(id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title_2;
      TextView tvTitle2 = rootView.findViewById(id);
      if (tvTitle2 == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout for this cast to succeed.
      return new DialogChristmasBinding((RelativeLayout) rootView, ivClose, ivTitleBg, llContent,
          tvLifetime, tvNow, tvOldPrice, tvTitle1, tvTitle2);
    }
    // Turns the int id into its resource name, so a missing close image is reported as id/iv_close
    // rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
