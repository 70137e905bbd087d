/*
 * Binds the dialog_new_year_countdown layout into typed final fields. The layout has the same ten
 * ids that the plain new-year binding checks, plus two countdown containers and texts for days,
 * hours, minutes and seconds, with a second text for each of hours, minutes and seconds. inflate
 * creates the view and passes it to bind. bind checks all nineteen child ids in alphabetical order
 * and builds the binding only if every one is found; otherwise it throws with the first missing
 * id's resource name.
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

public final class DialogNewYearCountdownBinding implements ViewBinding {
  /**
   * Only reached through getRoot; it is the same object bind received, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTitleBg;

  @NonNull
  public final RelativeLayout llContent;

  /**
   * Both countdown containers are required: bind does not choose between them, so the layout must
   * hold both, even if only one is shown at a time.
   */
  @NonNull
  public final LinearLayout llCountdownBig;

  @NonNull
  public final LinearLayout llCountdownSmall;

  @NonNull
  public final RelativeLayout rlLngEn;

  @NonNull
  public final RelativeLayout rlLngOther;

  @NonNull
  public final TextView tvDays;

  /**
   * Hours, minutes and seconds each come as a pair, as in tvHrs and tvHrs2. Both texts of each
   * pair must exist, and callers that show a countdown have to update whichever set they display.
   */
  @NonNull
  public final TextView tvHrs;

  @NonNull
  public final TextView tvHrs2;

  @NonNull
  public final TextView tvLifetime;

  @NonNull
  public final TextView tvMins;

  @NonNull
  public final TextView tvMins2;

  @NonNull
  public final TextView tvNow;

  @NonNull
  public final TextView tvOldPrice;

  @NonNull
  public final TextView tvSecs;

  @NonNull
  public final TextView tvSecs2;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  /**
   * Fifteen parameters share the TextView type, so arguments passed in the wrong order would still
   * compile but bind the wrong views. The argument order in bind must follow this parameter order.
   */
  private DialogNewYearCountdownBinding(@NonNull RelativeLayout root, @NonNull ImageView ivClose,
      @NonNull ImageView ivTitleBg, @NonNull RelativeLayout llContent,
      @NonNull LinearLayout llCountdownBig, @NonNull LinearLayout llCountdownSmall,
      @NonNull RelativeLayout rlLngEn, @NonNull RelativeLayout rlLngOther,
      @NonNull TextView tvDays, @NonNull TextView tvHrs, @NonNull TextView tvHrs2,
      @NonNull TextView tvLifetime, @NonNull TextView tvMins, @NonNull TextView tvMins2,
      @NonNull TextView tvNow, @NonNull TextView tvOldPrice, @NonNull TextView tvSecs,
      @NonNull TextView tvSecs2, @NonNull TextView tvTitle1, @NonNull TextView tvTitle2) {
    this.root = root;
    this.ivClose = ivClose;
    this.ivTitleBg = ivTitleBg;
    this.llContent = llContent;
    this.llCountdownBig = llCountdownBig;
    this.llCountdownSmall = llCountdownSmall;
    this.rlLngEn = rlLngEn;
    this.rlLngOther = rlLngOther;
    this.tvDays = tvDays;
    this.tvHrs = tvHrs;
    this.tvHrs2 = tvHrs2;
    this.tvLifetime = tvLifetime;
    this.tvMins = tvMins;
    this.tvMins2 = tvMins2;
    this.tvNow = tvNow;
    this.tvOldPrice = tvOldPrice;
    this.tvSecs = tvSecs;
    this.tvSecs2 = tvSecs2;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogNewYearCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the full form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewYearCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root, which bind needs. A requested
    // attach is done by hand below, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_new_year_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewYearCountdownBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception naming its id.
    int id;
    // The checks run in alphabetical order of the ids. If several views are missing, the message
    // names the first in that order, not the first in the layout.
    missingId: {
      id = R.id.iv_close;
      // findViewById is generic, so the assignment casts the result. A view with this id but of
      // another type throws ClassCastException instead of breaking out.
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

      id = R.id.ll_countdown_big;
      LinearLayout llCountdownBig = rootView.findViewById(id);
      if (llCountdownBig == null) {
        break missingId;
      }

      id = R.id.ll_countdown_small;
      LinearLayout llCountdownSmall = rootView.findViewById(id);
      if (llCountdownSmall == null) {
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

      id = R.id.tv_days;
      TextView tvDays = rootView.findViewById(id);
      if (tvDays == null) {
        break missingId;
      }

      id = R.id.tv_hrs;
      TextView tvHrs = rootView.findViewById(id);
      if (tvHrs == null) {
        break missingId;
      }

      id = R.id.tv_hrs2;
      TextView tvHrs2 = rootView.findViewById(id);
      if (tvHrs2 == null) {
        break missingId;
      }

      id = R.id.tv_lifetime;
      TextView tvLifetime = rootView.findViewById(id);
      if (tvLifetime == null) {
        break missingId;
      }

      id = R.id.tv_mins;
      TextView tvMins = rootView.findViewById(id);
      if (tvMins == null) {
        break missingId;
      }

      id = R.id.tv_mins2;
      TextView tvMins2 = rootView.findViewById(id);
      if (tvMins2 == null) {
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

      id = R.id.tv_secs;
      TextView tvSecs = rootView.findViewById(id);
      if (tvSecs == null) {
        break missingId;
      }

      id = R.id.tv_secs2;
      TextView tvSecs2 = rootView.findViewById(id);
      if (tvSecs2 == null) {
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

      // Reached only when all nineteen lookups returned non-null. findViewById also matches
      // rootView itself, and rootView doubles as the root field.
      return new DialogNewYearCountdownBinding((RelativeLayout) rootView, ivClose, ivTitleBg,
          llContent, llCountdownBig, llCountdownSmall, rlLngEn, rlLngOther, tvDays, tvHrs, tvHrs2,
          tvLifetime, tvMins, tvMins2, tvNow, tvOldPrice, tvSecs, tvSecs2, tvTitle1, tvTitle2);
    }
    // Falling out of the labeled block happens only through a break, so id here always holds a
    // looked-up id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
