/*
 * Binds the edit_hsl_menu layout to a RecyclerView and three SeekBars. inflate creates the view
 * tree from the layout, and bind looks up each view under the root. All four lookups run before
 * one combined null check, so the NullPointerException thrown on failure does not say which view
 * was absent.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;

/**
 * Views of edit_hsl_menu: the colour bands' list and the hue, saturation and lightness bars.
 */
public final class EditHslMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;
  @NonNull
  public final RecyclerView rvHslColors;
  @NonNull
  public final SeekBar hueSeekBar;
  @NonNull
  public final SeekBar saturationSeekBar;
  @NonNull
  public final SeekBar lightnessSeekBar;

  private EditHslMenuBinding(@NonNull RelativeLayout root, @NonNull RecyclerView rvHslColors,
      @NonNull SeekBar hueSeekBar, @NonNull SeekBar saturationSeekBar, @NonNull SeekBar lightnessSeekBar) {
    this.root = root;
    this.rvHslColors = rvHslColors;
    this.hueSeekBar = hueSeekBar;
    this.saturationSeekBar = saturationSeekBar;
    this.lightnessSeekBar = lightnessSeekBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * This is the only inflate form here, so pass null and false to inflate without a container.
   * attachToParent true requires a non-null parent.
   */
  @NonNull
  public static EditHslMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_hsl_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws when a view of the layout is missing. */
  @NonNull
  public static EditHslMenuBinding bind(@NonNull View root) {
    RecyclerView rvHslColors = root.findViewById(R.id.rvHslColors);
    SeekBar hueSeekBar = root.findViewById(R.id.hueSeekBar);
    SeekBar saturationSeekBar = root.findViewById(R.id.saturationSeekBar);
    SeekBar lightnessSeekBar = root.findViewById(R.id.lightnessSeekBar);
    // One missing view is enough to fail. The message names only the layout, so the absent view
    // must be found by checking the four ids in it.
    if (rvHslColors == null || hueSeekBar == null || saturationSeekBar == null || lightnessSeekBar == null) {
      throw new NullPointerException("Missing required view in edit_hsl_menu");
    }
    // The cast needs the layout's top view to be a RelativeLayout, or it throws
    // ClassCastException.
    return new EditHslMenuBinding((RelativeLayout) root, rvHslColors, hueSeekBar, saturationSeekBar, lightnessSeekBar);
  }
}
