/*
 * Binds the dialog_new_year layout into one object whose final, non-null fields point to its close
 * icon, title image, content and two rl_lng containers, and its price, lifetime and title texts. A
 * caller either calls inflate, which inflates the layout and then hands the view to bind, or
 * passes an already inflated view straight to bind. bind looks up ten child ids in a fixed order
 * and throws on the first one absent, so a partial binding is never returned.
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

public final class DialogNewYearBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; bind casts the passed view to RelativeLayout,
   * so a layout with another root type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTitleBg;

  @NonNull
  public final RelativeLayout llContent;

  @NonNull
  public final RelativeLayout rlLngEn;

  @NonNull
  public final RelativeLayout rlLngOther;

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

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup has succeeded.
   */
  private DialogNewYearBinding(@NonNull RelativeLayout root, @NonNull ImageView ivClose,
      @NonNull ImageView ivTitleBg, @NonNull RelativeLayout llContent,
      @NonNull RelativeLayout rlLngEn, @NonNull RelativeLayout rlLngOther,
      @NonNull TextView tvLifetime, @NonNull TextView tvNow, @NonNull TextView tvOldPrice,
      @NonNull TextView tvTitle1, @NonNull TextView tvTitle2) {
    this.root = root;
    this.ivClose = ivClose;
    this.ivTitleBg = ivTitleBg;
    this.llContent = llContent;
    this.rlLngEn = rlLngEn;
    this.rlLngOther = rlLngOther;
    this.tvLifetime = tvLifetime;
    this.tvNow = tvNow;
    this.tvOldPrice = tvOldPrice;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogNewYearBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root rather than the parent,
    // which bind needs. The parent is still passed so the inflater can build layout params from
    // it, and the view is added by hand below. With attachToParent true, parent must not be null,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_new_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewYearBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception naming its id.
    int id;
    // id keeps the last id tried, so after a break it is exactly the first one missing, and the
    // ids after it are never checked.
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

      id = R.id.rl_lng_en;
      RelativeLayout rlLngEn = rootView.findViewById(id);
      if (rlLngEn == null) {
        break missingId;
      }

      id = R.id.rl_lng_other;
      RelativeLayout rlLngOther = rootView.findViewById(id);
      if (rlLngOther == null) {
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

      return new DialogNewYearBinding((RelativeLayout) rootView, ivClose, ivTitleBg, llContent,
          rlLngEn, rlLngOther, tvLifetime, tvNow, tvOldPrice, tvTitle1, tvTitle2);
    }
    // getResourceName turns the int id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
