/*
 * Binds the dialog_output_format layout into typed final fields: three LinearLayout rows,
 * select_auto, select_jpg and select_png, each paired with a TextView, under a FrameLayout root.
 * inflate creates the view and passes it to bind. bind checks the six ids in order and throws on
 * the first missing one, so a returned binding has every field set and never changes them.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;

public final class DialogOutputFormatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final LinearLayout selectAuto;

  @NonNull
  public final LinearLayout selectJpg;

  @NonNull
  public final LinearLayout selectPng;

  @NonNull
  public final TextView tvAuto;

  @NonNull
  public final TextView tvJpg;

  @NonNull
  public final TextView tvPng;

  /**
   * The three LinearLayout and three TextView parameters share types, so the argument order in
   * bind must follow this parameter order exactly.
   */
  private DialogOutputFormatBinding(@NonNull FrameLayout root, @NonNull LinearLayout selectAuto,
      @NonNull LinearLayout selectJpg, @NonNull LinearLayout selectPng, @NonNull TextView tvAuto,
      @NonNull TextView tvJpg, @NonNull TextView tvPng) {
    this.root = root;
    this.selectAuto = selectAuto;
    this.selectJpg = selectJpg;
    this.selectPng = selectPng;
    this.tvAuto = tvAuto;
    this.tvJpg = tvJpg;
    this.tvPng = tvPng;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogOutputFormatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOutputFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the FrameLayout root itself. The parent only supplies layout
    // params, and a requested attach happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_output_format, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOutputFormatBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception naming its id.
    int id;
    missingId: {
      id = R.id.select_auto;
      // The generic findViewById casts on assignment, so a view with this id that is not a
      // LinearLayout throws ClassCastException rather than breaking out.
      LinearLayout selectAuto = rootView.findViewById(id);
      if (selectAuto == null) {
        break missingId;
      }

      id = R.id.select_jpg;
      LinearLayout selectJpg = rootView.findViewById(id);
      if (selectJpg == null) {
        break missingId;
      }

      id = R.id.select_png;
      LinearLayout selectPng = rootView.findViewById(id);
      if (selectPng == null) {
        break missingId;
      }

      id = R.id.tv_auto;
      TextView tvAuto = rootView.findViewById(id);
      if (tvAuto == null) {
        break missingId;
      }

      id = R.id.tv_jpg;
      TextView tvJpg = rootView.findViewById(id);
      if (tvJpg == null) {
        break missingId;
      }

      id = R.id.tv_png;
      TextView tvPng = rootView.findViewById(id);
      if (tvPng == null) {
        break missingId;
      }

      // All six lookups succeeded at this point. The root must really be a FrameLayout, or this
      // cast throws ClassCastException.
      return new DialogOutputFormatBinding((FrameLayout) rootView, selectAuto, selectJpg, selectPng,
          tvAuto, tvJpg, tvPng);
    }
    // Only a break reaches here, so id is the first id not found, and getResourceName gives its
    // full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
