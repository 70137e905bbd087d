/*
 * Binds the dialog_vip_countdown layout to typed fields. inflate builds the tree from the layout
 * resource and passes its root to bind. bind looks up sixteen required views in field order and
 * stops at the first id that resolves to no view, throwing a NullPointerException that names it.
 * The fields hold framework images and layouts, FlipLayout views and AppUIBoldTextView views, each
 * typed exactly as declared. Once built, the object only holds these references and keeps no other
 * state.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.AppUIBoldTextView;
import prilaren.com.pack.view.FlipLayout;

public final class DialogVipCountdownBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTitleBg;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RelativeLayout tabDays;

  @NonNull
  public final RelativeLayout tabHrs;

  @NonNull
  public final RelativeLayout tabMins;

  @NonNull
  public final RelativeLayout tabSecs;

  /**
   * Looked up under R.id.tv_days. This id and the other snake_case ids differ from their field
   * names, so renaming an id in the layout means editing the matching lookup in bind.
   */
  @NonNull
  public final FlipLayout tvDays;

  @NonNull
  public final FlipLayout tvHrs;

  @NonNull
  public final FlipLayout tvMins;

  @NonNull
  public final AppUIBoldTextView tvOldPrice;

  @NonNull
  public final AppUIBoldTextView tvSaleOnly;

  @NonNull
  public final AppUIBoldTextView tvSalePrice;

  @NonNull
  public final FlipLayout tvSecs;

  @NonNull
  public final AppUIBoldTextView tvTitle1;

  @NonNull
  public final AppUIBoldTextView tvUnlock;

  /**
   * Parameter order follows bind's lookup order. Only bind calls this, after every lookup has
   * returned a view.
   */
  private DialogVipCountdownBinding(@NonNull RelativeLayout root, @NonNull ImageView ivClose,
      @NonNull ImageView ivTitleBg, @NonNull LinearLayout llContent,
      @NonNull RelativeLayout tabDays, @NonNull RelativeLayout tabHrs,
      @NonNull RelativeLayout tabMins, @NonNull RelativeLayout tabSecs, @NonNull FlipLayout tvDays,
      @NonNull FlipLayout tvHrs, @NonNull FlipLayout tvMins, @NonNull AppUIBoldTextView tvOldPrice,
      @NonNull AppUIBoldTextView tvSaleOnly, @NonNull AppUIBoldTextView tvSalePrice,
      @NonNull FlipLayout tvSecs, @NonNull AppUIBoldTextView tvTitle1,
      @NonNull AppUIBoldTextView tvUnlock) {
    this.root = root;
    this.ivClose = ivClose;
    this.ivTitleBg = ivTitleBg;
    this.llContent = llContent;
    this.tabDays = tabDays;
    this.tabHrs = tabHrs;
    this.tabMins = tabMins;
    this.tabSecs = tabSecs;
    this.tvDays = tvDays;
    this.tvHrs = tvHrs;
    this.tvMins = tvMins;
    this.tvOldPrice = tvOldPrice;
    this.tvSaleOnly = tvSaleOnly;
    this.tvSalePrice = tvSalePrice;
    this.tvSecs = tvSecs;
    this.tvTitle1 = tvTitle1;
    this.tvUnlock = tvUnlock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogVipCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent so it receives layout params, but the inflater never
    // attaches it. attachToParent true therefore needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_vip_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipCountdownBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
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
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tab_days;
      RelativeLayout tabDays = rootView.findViewById(id);
      if (tabDays == null) {
        break missingId;
      }

      id = R.id.tab_hrs;
      RelativeLayout tabHrs = rootView.findViewById(id);
      if (tabHrs == null) {
        break missingId;
      }

      id = R.id.tab_mins;
      RelativeLayout tabMins = rootView.findViewById(id);
      if (tabMins == null) {
        break missingId;
      }

      id = R.id.tab_secs;
      RelativeLayout tabSecs = rootView.findViewById(id);
      if (tabSecs == null) {
        break missingId;
      }

      id = R.id.tv_days;
      // findViewById returns the declared type. If another class of view sits under this id, the
      // assignment throws ClassCastException instead of the view being reported as missing.
      FlipLayout tvDays = rootView.findViewById(id);
      if (tvDays == null) {
        break missingId;
      }

      id = R.id.tv_hrs;
      FlipLayout tvHrs = rootView.findViewById(id);
      if (tvHrs == null) {
        break missingId;
      }

      id = R.id.tv_mins;
      FlipLayout tvMins = rootView.findViewById(id);
      if (tvMins == null) {
        break missingId;
      }

      id = R.id.tvOldPrice;
      AppUIBoldTextView tvOldPrice = rootView.findViewById(id);
      if (tvOldPrice == null) {
        break missingId;
      }

      id = R.id.tvSaleOnly;
      AppUIBoldTextView tvSaleOnly = rootView.findViewById(id);
      if (tvSaleOnly == null) {
        break missingId;
      }

      id = R.id.tvSalePrice;
      AppUIBoldTextView tvSalePrice = rootView.findViewById(id);
      if (tvSalePrice == null) {
        break missingId;
      }

      // tv_secs is checked after the price views, not with the other FlipLayouts. If tv_mins and
      // tv_secs are both absent, the message names tv_mins. If tvSalePrice and tv_secs are both
      // absent, it names tvSalePrice.
      id = R.id.tv_secs;
      FlipLayout tvSecs = rootView.findViewById(id);
      if (tvSecs == null) {
        break missingId;
      }

      id = R.id.tv_title_1;
      AppUIBoldTextView tvTitle1 = rootView.findViewById(id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tvUnlock;
      AppUIBoldTextView tvUnlock = rootView.findViewById(id);
      if (tvUnlock == null) {
        break missingId;
      }

      // All sixteen lookups passed. The cast needs the layout's top view to be a RelativeLayout.
      return new DialogVipCountdownBinding((RelativeLayout) rootView, ivClose, ivTitleBg, llContent,
          tabDays, tabHrs, tabMins, tabSecs, tvDays, tvHrs, tvMins, tvOldPrice, tvSaleOnly,
          tvSalePrice, tvSecs, tvTitle1, tvUnlock);
    }
    // id still holds the last id tried, which is the missing one. getResourceName turns it into
    // package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
