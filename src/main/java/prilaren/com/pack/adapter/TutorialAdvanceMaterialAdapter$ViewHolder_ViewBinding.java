/*
 * Assigns the material row holder's image and import-button fields from the row view and clears
 * them on unbind, failing if unbind is called twice.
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

public class TutorialAdvanceMaterialAdapter$ViewHolder_ViewBinding implements Unbinder {
	private TutorialAdvanceMaterialAdapter.ViewHolder target;

	@UiThread
	public TutorialAdvanceMaterialAdapter$ViewHolder_ViewBinding(TutorialAdvanceMaterialAdapter.ViewHolder target, View source) {
		this.target = target;

		// Throws if either id is missing from the row layout, naming the field in the message.
		target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
		target.tvImport = Utils.findRequiredViewAsType(source, R.id.tvImport, "field 'tvImport'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		TutorialAdvanceMaterialAdapter.ViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields so a repeated call hits the exception above.
		this.target = null;

		target.ivShow = null;
		target.tvImport = null;
	}
}
