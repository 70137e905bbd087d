/*
 * Wraps the move-progress dialog layout and keeps typed references to its circle progress view,
 * cancel text, hint text and progress text. Callers either use inflate, which inflates
 * R.layout.dialog_move_progress_android11 and passes the result to bind, or call bind directly on
 * a view that is already inflated. bind looks up each child by id in a fixed order and throws
 * NullPointerException naming the first id it cannot find, so every public field is non-null once
 * construction succeeds.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;

import prilaren.com.pack.dialog.androidqcompat.MoveCircleProgressViewAndroid11;
import prilaren.com.pack.view.AppUITextView;

public final class DialogMoveProgressAndroid11Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final MoveCircleProgressViewAndroid11 circleProgressView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final AppUITextView tvHint;

  @NonNull
  public final TextView tvProgress;

  private DialogMoveProgressAndroid11Binding(@NonNull RelativeLayout root,
      @NonNull MoveCircleProgressViewAndroid11 circleProgressView, @NonNull TextView tvCancel,
      @NonNull AppUITextView tvHint, @NonNull TextView tvProgress) {
    this.root = root;
    this.circleProgressView = circleProgressView;
    this.tvCancel = tvCancel;
    this.tvHint = tvHint;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogMoveProgressAndroid11Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout's root layout parameters have no container to resolve
    // against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMoveProgressAndroid11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so bind receives the layout root itself, which inflate returns
    // only in that case. Attaching is done by hand below, and attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_move_progress_android11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoveProgressAndroid11Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.circleProgressView;
      MoveCircleProgressViewAndroid11 circleProgressView = rootView.findViewById(id);
      if (circleProgressView == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvHint;
      AppUITextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException at this point.
      return new DialogMoveProgressAndroid11Binding((RelativeLayout) rootView, circleProgressView,
          tvCancel, tvHint, tvProgress);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
