/*
 * Binds the dialog_error_tips_no_permission layout to typed views. inflate builds the tree from
 * that layout resource and delegates to bind. bind finds the close image, a LinearLayout and six
 * text views by id, then stores them with the RelativeLayout root through the private constructor.
 * Because bind either returns a complete object or throws, callers may read every public field
 * without checking for null.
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

public final class DialogErrorTipsNoPermissionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout tabMain;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvStep1;

  @NonNull
  public final TextView tvStep2;

  @NonNull
  public final TextView tvStep3;

  private DialogErrorTipsNoPermissionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivClose, @NonNull LinearLayout tabMain, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tvOk, @NonNull TextView tvStep1,
      @NonNull TextView tvStep2, @NonNull TextView tvStep3) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tabMain = tabMain;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvOk = tvOk;
    this.tvStep1 = tvStep1;
    this.tvStep2 = tvStep2;
    this.tvStep3 = tvStep3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogErrorTipsNoPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the caller to place the root, for
    // example as dialog content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogErrorTipsNoPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root itself; the parent only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.dialog_error_tips_no_permission, parent, false);
    // Attaching by hand after inflation keeps the returned view the dialog root; with
    // attachToParent true, the parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogErrorTipsNoPermissionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this block is the only route to the error path below; id then names the
    // first view that findViewById did not return.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tabMain;
      LinearLayout tabMain = rootView.findViewById(id);
      if (tabMain == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tvOk;
      TextView tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tvStep1;
      TextView tvStep1 = rootView.findViewById(id);
      if (tvStep1 == null) {
        break missingId;
      }

      id = R.id.tvStep2;
      TextView tvStep2 = rootView.findViewById(id);
      if (tvStep2 == null) {
        break missingId;
      }

      id = R.id.tvStep3;
      TextView tvStep3 = rootView.findViewById(id);
      if (tvStep3 == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The root is cast to RelativeLayout, which
      // throws ClassCastException for any other root type.
      return new DialogErrorTipsNoPermissionBinding((RelativeLayout) rootView, ivClose, tabMain,
          tv1, tv2, tvOk, tvStep1, tvStep2, tvStep3);
    }
    // For instance, if tvStep3 is absent, id holds R.id.tvStep3 and the exception message ends
    // with id/tvStep3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
