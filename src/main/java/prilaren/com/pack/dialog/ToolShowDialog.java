/*
 * Shows a filter's name with Close and Try Now side by side at equal widths; subclasses pass the
 * layout and the name string. Try Now closes the dialog, then passes the tapped view to
 * confirmListener. Close only closes the dialog.
 */
package prilaren.com.pack.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cerdillac.phototool.R;

/**
 * Introduces a filter from the toolbox: its name and a try button. Try closes the dialog and
 * calls confirmListener; close just closes it.
 */
public class ToolShowDialog extends SafeDialog {

    public View.OnClickListener confirmListener;

    private final int layoutId;
    private final int titleId;

    /**
     * Package-private, so only classes in this package create it, through subclasses.
     */
    ToolShowDialog(Context context, int themeResId, int layoutId, int titleId) {
        super(context, themeResId);
        this.layoutId = layoutId;
        this.titleId = titleId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        LinearLayout box = DialogContent.column(this);
        DialogContent.text(box, getContext().getString(titleId));
        LinearLayout row = DialogContent.row(box);
        DialogContent.rowButton(row, getContext().getString(R.string.Close), v -> dismiss());
        DialogContent.rowButton(row, getContext().getString(R.string.Try_Now), this::clickConfirm);
    }

    void clickConfirm(View v) {
        // Closed first, so the listener runs with the dialog already gone.
        dismiss();
        if (confirmListener != null) {
            confirmListener.onClick(v);
        }
    }
}
