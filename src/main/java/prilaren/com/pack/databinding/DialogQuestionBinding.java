/*
 * Binds the views of the dialog_question layout to typed fields. inflate builds the view tree from
 * R.layout.dialog_question and hands its root to bind. bind looks up seven required views by id
 * and throws a NullPointerException naming the first one it cannot find. The returned object keeps
 * the root and the seven views in final fields, so callers reach them without further lookups.
 * Each bind call creates a new object, even over the same view tree.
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

public final class DialogQuestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout tabContent;

  @NonNull
  public final TextView tvDebug;

  @NonNull
  public final TextView tvTips1;

  @NonNull
  public final TextView tvTips2;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so no field is ever
   * null.
   */
  private DialogQuestionBinding(@NonNull RelativeLayout root, @NonNull TextView btnOk,
      @NonNull ImageView ivClose, @NonNull LinearLayout tabContent, @NonNull TextView tvDebug,
      @NonNull TextView tvTips1, @NonNull TextView tvTips2, @NonNull TextView tvTitle) {
    this.root = root;
    this.btnOk = btnOk;
    this.ivClose = ivClose;
    this.tabContent = tabContent;
    this.tvDebug = tvDebug;
    this.tvTips1 = tvTips1;
    this.tvTips2 = tvTips2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no container the inflater gives the root no layout params, and the root is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuestionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnOk;
      TextView btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tabContent;
      LinearLayout tabContent = rootView.findViewById(id);
      if (tabContent == null) {
        break missingId;
      }

      id = R.id.tvDebug;
      TextView tvDebug = rootView.findViewById(id);
      if (tvDebug == null) {
        break missingId;
      }

      id = R.id.tvTips1;
      TextView tvTips1 = rootView.findViewById(id);
      if (tvTips1 == null) {
        break missingId;
      }

      id = R.id.tvTips2;
      TextView tvTips2 = rootView.findViewById(id);
      if (tvTips2 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast needs the layout's top view to be a
      // RelativeLayout, or it throws ClassCastException.
      return new DialogQuestionBinding((RelativeLayout) rootView, btnOk, ivClose, tabContent,
          tvDebug, tvTips1, tvTips2, tvTitle);
    }
    // Example: btnOk is found but ivClose is not, so id still holds R.id.ivClose and the message
    // names that entry in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
