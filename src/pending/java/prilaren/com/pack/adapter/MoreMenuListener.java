package prilaren.com.pack.adapter;

import android.view.View;
import android.widget.AdapterView;

import d.g.b.b.a;

/**
 * Routes a more-menu pick to the adapter for the project captured in the row's click listener,
 * then closes the menu.
 */
class MoreMenuListener implements a {
    final MoreClickListener clickListener;
    final d.g.b.d.a dialog;

    MoreMenuListener(MoreClickListener clickListener, d.g.b.d.a dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void a(AdapterView<?> parent, View view, int pos, long id) {
        clickListener.holder.adapter.onMoreMenuItemSelected(clickListener.project, pos);
        dialog.dismiss();
    }
}
