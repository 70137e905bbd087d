/*
 * Binds the dialog_output_format_tips layout into typed final fields under a FrameLayout root. The
 * fields cover a got-it text, two format icons, three tab containers, and the auto, JPG, PNG,
 * format and tips texts. inflate creates the view and delegates to bind. bind checks the eleven
 * ids one by one and throws on the first missing one, naming it, so a returned binding always has
 * every field set.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;

public final class DialogOutputFormatTipsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * Typed as TextView even though its name suggests a button, so callers get only TextView methods
   * unless they cast.
   */
  @NonNull
  public final TextView btnGotIt;

  @NonNull
  public final ImageView iconFormatHelp;

  @NonNull
  public final ImageView iconFormatHint;

  @NonNull
  public final LinearLayout tabContent;

  @NonNull
  public final LinearLayout tabCurrentFormat;

  /**
   * Unlike the two LinearLayout tab fields, this one is a ScrollView, and the view with id
   * tabOutputFormat must be one, or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final ScrollView tabOutputFormat;

  @NonNull
  public final TextView tvAuto;

  @NonNull
  public final TextView tvFormat;

  @NonNull
  public final TextView tvFormatTips;

  @NonNull
  public final TextView tvJpg;

  @NonNull
  public final TextView tvPng;

  /**
   * Nine of the eleven parameters are TextViews or LinearLayouts, so a swapped argument in bind
   * would compile but wire the wrong view.
   */
  private DialogOutputFormatTipsBinding(@NonNull FrameLayout root, @NonNull TextView btnGotIt,
      @NonNull ImageView iconFormatHelp, @NonNull ImageView iconFormatHint,
      @NonNull LinearLayout tabContent, @NonNull LinearLayout tabCurrentFormat,
      @NonNull ScrollView tabOutputFormat, @NonNull TextView tvAuto, @NonNull TextView tvFormat,
      @NonNull TextView tvFormatTips, @NonNull TextView tvJpg, @NonNull TextView tvPng) {
    this.root = root;
    this.btnGotIt = btnGotIt;
    this.iconFormatHelp = iconFormatHelp;
    this.iconFormatHint = iconFormatHint;
    this.tabContent = tabContent;
    this.tabCurrentFormat = tabCurrentFormat;
    this.tabOutputFormat = tabOutputFormat;
    this.tvAuto = tvAuto;
    this.tvFormat = tvFormat;
    this.tvFormatTips = tvFormatTips;
    this.tvJpg = tvJpg;
    this.tvPng = tvPng;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogOutputFormatTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOutputFormatTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the root itself for bind. With attachToParent true, parent must
    // be non-null for addView below.
    View root = inflater.inflate(R.layout.dialog_output_format_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOutputFormatTipsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception naming its id.
    int id;
    missingId: {
      // The R.id names mix camelCase (btnGotIt, tabContent) and snake_case (tv_auto); each must
      // match the layout id exactly.
      id = R.id.btnGotIt;
      TextView btnGotIt = rootView.findViewById(id);
      if (btnGotIt == null) {
        break missingId;
      }

      id = R.id.iconFormatHelp;
      ImageView iconFormatHelp = rootView.findViewById(id);
      if (iconFormatHelp == null) {
        break missingId;
      }

      id = R.id.iconFormatHint;
      ImageView iconFormatHint = rootView.findViewById(id);
      if (iconFormatHint == null) {
        break missingId;
      }

      id = R.id.tabContent;
      LinearLayout tabContent = rootView.findViewById(id);
      if (tabContent == null) {
        break missingId;
      }

      id = R.id.tabCurrentFormat;
      LinearLayout tabCurrentFormat = rootView.findViewById(id);
      if (tabCurrentFormat == null) {
        break missingId;
      }

      id = R.id.tabOutputFormat;
      ScrollView tabOutputFormat = rootView.findViewById(id);
      if (tabOutputFormat == null) {
        break missingId;
      }

      // This layout reuses the tv_auto, tv_jpg and tv_png ids, but they are looked up only within
      // rootView, so they never collide with another layout's views.
      id = R.id.tv_auto;
      TextView tvAuto = rootView.findViewById(id);
      if (tvAuto == null) {
        break missingId;
      }

      id = R.id.tv_format;
      TextView tvFormat = rootView.findViewById(id);
      if (tvFormat == null) {
        break missingId;
      }

      id = R.id.tv_format_tips;
      TextView tvFormatTips = rootView.findViewById(id);
      if (tvFormatTips == null) {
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

      // Reached only after all eleven lookups succeeded. The root cast needs a FrameLayout root,
      // or it throws ClassCastException.
      return new DialogOutputFormatTipsBinding((FrameLayout) rootView, btnGotIt, iconFormatHelp,
          iconFormatHint, tabContent, tabCurrentFormat, tabOutputFormat, tvAuto, tvFormat,
          tvFormatTips, tvJpg, tvPng);
    }
    // id holds the first id not found, and getResourceName expands it to its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
