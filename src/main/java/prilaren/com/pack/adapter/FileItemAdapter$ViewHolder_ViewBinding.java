/*
 * Looks up the picture and selection-number views of a file row by id into the
 * FileItemAdapter.ViewHolder fields, and sets them back to null on unbind.
 */
package prilaren.com.pack.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class FileItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FileItemAdapter.ViewHolder target;

  @UiThread
  public FileItemAdapter$ViewHolder_ViewBinding(FileItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is absent or has
    // another type.
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.tvSelected = Utils.findRequiredViewAsType(source, R.id.tvSelected, "field 'tvSelected'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileItemAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
    target.tvSelected = null;
  }
}
