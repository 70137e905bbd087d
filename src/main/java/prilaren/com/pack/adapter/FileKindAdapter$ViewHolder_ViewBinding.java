/*
 * Finds the cover image, name, count, divider and selection-marker views of a kind row by id and
 * writes them into the FileKindAdapter.ViewHolder fields; unbind sets them back to null.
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

public class FileKindAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FileKindAdapter.ViewHolder target;

  @UiThread
  public FileKindAdapter$ViewHolder_ViewBinding(FileKindAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    // The divider and marker are looked up as plain View, which covers the background and
    // visibility calls the holder makes on them.
    target.vLine = Utils.findRequiredView(source, R.id.vLine, "field 'vLine'");
    target.iconSelected = Utils.findRequiredView(source, R.id.iconSelected, "field 'iconSelected'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FileKindAdapter.ViewHolder target = this.target;
    // A second unbind throws, as target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
    target.tvName = null;
    target.tvNum = null;
    target.vLine = null;
    target.iconSelected = null;
  }
}
