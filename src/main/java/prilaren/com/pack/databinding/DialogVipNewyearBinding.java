/*
 * Binds the dialog_vip_newyear layout. inflate creates the view tree, and bind collects nine
 * required views beneath its root, in field order, into final fields. Binding stops at the first
 * id with no matching view and throws a NullPointerException naming that id. tvTitleTime is typed
 * as a plain TextView, while the other title, price and unlock fields are AppUIBoldTextView, so
 * the layout must declare each id with a matching class.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.AppUIBoldTextView;

public final class DialogVipNewyearBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTitleBg;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final AppUIBoldTextView tvOldPrice;

  @NonNull
  public final AppUIBoldTextView tvSaleOnly;

  @NonNull
  public final AppUIBoldTextView tvSalePrice;

  @NonNull
  public final AppUIBoldTextView tvTitle1;

  @NonNull
  public final TextView tvTitleTime;

  @NonNull
  public final AppUIBoldTextView tvUnlock;

  /**
   * Reached only from bind after all nine lookups succeed, so every field is non-null.
   */
  private DialogVipNewyearBinding(@NonNull RelativeLayout root, @NonNull ImageView ivClose,
      @NonNull ImageView ivTitleBg, @NonNull LinearLayout llContent,
      @NonNull AppUIBoldTextView tvOldPrice, @NonNull AppUIBoldTextView tvSaleOnly,
      @NonNull AppUIBoldTextView tvSalePrice, @NonNull AppUIBoldTextView tvTitle1,
      @NonNull TextView tvTitleTime, @NonNull AppUIBoldTextView tvUnlock) {
    this.root = root;
    this.ivClose = ivClose;
    this.ivTitleBg = ivTitleBg;
    this.llContent = llContent;
    this.tvOldPrice = tvOldPrice;
    this.tvSaleOnly = tvSaleOnly;
    this.tvSalePrice = tvSalePrice;
    this.tvTitle1 = tvTitle1;
    this.tvTitleTime = tvTitleTime;
    this.tvUnlock = tvUnlock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogVipNewyearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipNewyearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root parent's layout params, while attaching stays
    // manual below. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_vip_newyear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipNewyearBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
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
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tvOldPrice;
      AppUIBoldTextView tvOldPrice = rootView.findViewById(id);
      if (tvOldPrice == null) {
        break missingId;
      }

      id = R.id.tvSaleOnly;
      AppUIBoldTextView tvSaleOnly = rootView.findViewById(id);
      if (tvSaleOnly == null) {
        break missingId;
      }

      id = R.id.tvSalePrice;
      AppUIBoldTextView tvSalePrice = rootView.findViewById(id);
      if (tvSalePrice == null) {
        break missingId;
      }

      id = R.id.tv_title_1;
      AppUIBoldTextView tvTitle1 = rootView.findViewById(id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title_time;
      // Any TextView or subclass under this id is accepted. A view of an unrelated class throws
      // ClassCastException at this assignment, before the null check runs.
      TextView tvTitleTime = rootView.findViewById(id);
      if (tvTitleTime == null) {
        break missingId;
      }

      id = R.id.tvUnlock;
      AppUIBoldTextView tvUnlock = rootView.findViewById(id);
      if (tvUnlock == null) {
        break missingId;
      }

      // The cast succeeds only if the layout's top view is a RelativeLayout.
      return new DialogVipNewyearBinding((RelativeLayout) rootView, ivClose, ivTitleBg, llContent,
          tvOldPrice, tvSaleOnly, tvSalePrice, tvTitle1, tvTitleTime, tvUnlock);
    }
    // Example: every view up to tvTitle1 is found but tv_title_time is absent. The message names
    // tv_title_time, and tvUnlock is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
