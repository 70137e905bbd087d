/*
 * Supplies ToolShowDialog with the ageing layout and title string, and adds no behaviour of its
 * own.
 */
package prilaren.com.pack.dialog;

import android.content.Context;

import com.cerdillac.phototool.R;

/**
 * Introduces the ageing filter from the toolbox (see ToolShowDialog).
 */
public class AgingShowDialog extends ToolShowDialog {

    public AgingShowDialog(Context context, int themeResId) {
        super(context, themeResId, R.layout.dialog_show_aging, R.string.Aging);
    }
}
