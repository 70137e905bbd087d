/*
 * Binds the dialog_new_year_gif layout, whose only required child is a Lottie animation view, into
 * a typed object reached through inflate or bind. inflate creates the view and delegates to bind.
 * bind casts the root to RelativeLayout and throws with the resource name of animation_view when
 * that view is absent.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.cerdillac.phototool.R;

public final class DialogNewYearGifBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final LottieAnimationView animationView;

  private DialogNewYearGifBinding(@NonNull RelativeLayout root,
      @NonNull LottieAnimationView animationView) {
    this.root = root;
    this.animationView = animationView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogNewYearGifBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewYearGifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the root itself. With attachToParent true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.dialog_new_year_gif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewYearGifBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception naming its id.
    int id;
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      // There is only one lookup, so when bind throws, the message always names animation_view.
      return new DialogNewYearGifBinding((RelativeLayout) rootView, animationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
