package prilaren.com.pack.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

/**
 * Binds the row views of UnsplashQueryAdapter.ViewHolder by id and clears them again on unbind.
 */
public class UnsplashQueryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UnsplashQueryAdapter.ViewHolder target;

  @UiThread
  public UnsplashQueryAdapter$ViewHolder_ViewBinding(UnsplashQueryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws at creation time if item_unsplash_query_item lacks either id or a view has the wrong
    // type.
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.tvSelected = Utils.findRequiredViewAsType(source, R.id.tvSelected, "field 'tvSelected'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnsplashQueryAdapter.ViewHolder target = this.target;
    // A second unbind is rejected with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so this binder stops referencing the holder.
    this.target = null;

    target.ivShow = null;
    target.tvSelected = null;
  }
}
