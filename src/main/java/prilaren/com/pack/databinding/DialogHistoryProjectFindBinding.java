/*
 * Holds typed references to the views of the dialog_history_project_find layout. inflate builds
 * the view tree and hands it to bind, which looks up each required child by ID and passes them all
 * to the private constructor. The root LinearLayout is stored twice, as rootView and as layout, so
 * both fields point to the same view. A missing child stops binding with a NullPointerException
 * that names the resource ID.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;

public final class DialogHistoryProjectFindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RelativeLayout innerView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView okButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView titleText;

  private DialogHistoryProjectFindBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout, @NonNull RelativeLayout innerView,
      @NonNull LinearLayout contentLayout, @NonNull TextView okButton,
      @NonNull ScrollView scrollView, @NonNull TextView hintText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.layout = layout;
    this.innerView = innerView;
    this.contentLayout = contentLayout;
    this.okButton = okButton;
    this.scrollView = scrollView;
    this.hintText = hintText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHistoryProjectFindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHistoryProjectFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false, so the new root comes back rather
    // than the parent, and it is then added by hand only when requested.
    View root = inflater.inflate(R.layout.dialog_history_project_find, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHistoryProjectFindBinding bind(@NonNull View rootView) {
    // The root view itself is the layout field, so the layout's top element must be a LinearLayout
    // or this cast fails.
    final LinearLayout layout = (LinearLayout) rootView;

    // id always holds the ID being looked up, so after a break it names the view that was not
    // found.
    int id;
    // Each lookup breaks out of this labeled block on null, so a binding is only created when all
    // six child views exist.
    missingId: {
      id = R.id.inner_view;
      RelativeLayout innerView = (RelativeLayout) rootView.findViewById(id);
      if (innerView == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.okBtn;
      TextView okButton = (TextView) rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.sv;
      ScrollView scrollView = (ScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView hintText = (TextView) rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogHistoryProjectFindBinding((LinearLayout) rootView, layout, innerView,
          contentLayout, okButton, scrollView, hintText, titleText);
    }
    // Turns the failed numeric ID into its resource name, for example a missing tvHint is reported
    // by name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
