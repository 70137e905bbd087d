/*
 * Binds the dialog_question_done layout to typed fields. inflate creates the view tree, and bind
 * looks up four required views under its root and keeps them with the root in final fields. If a
 * view is missing, binding stops with a NullPointerException naming the first absent id, checked
 * in field order.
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

import com.cerdillac.phototool.R;

public final class DialogQuestionDoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final LinearLayout tabContent;

  @NonNull
  public final TextView tvTips1;

  @NonNull
  public final TextView tvTips2;

  /**
   * Private, and reached only from bind once all four views are found.
   */
  private DialogQuestionDoneBinding(@NonNull RelativeLayout root, @NonNull TextView btnOk,
      @NonNull LinearLayout tabContent, @NonNull TextView tvTips1, @NonNull TextView tvTips2) {
    this.root = root;
    this.btnOk = btnOk;
    this.tabContent = tabContent;
    this.tvTips1 = tvTips1;
    this.tvTips2 = tvTips2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogQuestionDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQuestionDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to give the root layout params. With attachToParent true, a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_question_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuestionDoneBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnOk;
      TextView btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.tabContent;
      LinearLayout tabContent = rootView.findViewById(id);
      if (tabContent == null) {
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

      // Every lookup succeeded. The cast passes only if the layout's top view is a RelativeLayout.
      return new DialogQuestionDoneBinding((RelativeLayout) rootView, btnOk, tabContent, tvTips1,
          tvTips2);
    }
    // If both tvTips1 and tvTips2 are missing, id holds R.id.tvTips1, because the block exits at
    // the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
