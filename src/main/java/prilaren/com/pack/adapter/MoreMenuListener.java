/*
 * Bridges an action sheet tap to the adapter: the tapped row index is passed unchanged as the menu
 * position for the project the more-button listener captured, then the sheet is closed.
 */
package prilaren.com.pack.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;

class MoreMenuListener implements OnOperItemClickL {
    final MoreClickListener clickListener;
    final ActionSheetDialog dialog;

    MoreMenuListener(MoreClickListener clickListener, ActionSheetDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onOperItemClick(AdapterView<?> parent, View view, int pos, long id) {
        clickListener.holder.adapter.onMoreMenuItemSelected(clickListener.project, pos);
        dialog.dismiss();
    }
}
