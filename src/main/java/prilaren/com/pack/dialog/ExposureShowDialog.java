/*
 * Passes ToolShowDialog the double-exposure layout and name string; that class builds the title
 * and the close and try buttons.
 */
package prilaren.com.pack.dialog;

import android.content.Context;

import com.cerdillac.phototool.R;

/**
 * Introduces the double-exposure filter from the toolbox (see ToolShowDialog).
 */
public class ExposureShowDialog extends ToolShowDialog {

    public ExposureShowDialog(Context context, int themeResId) {
        super(context, themeResId, R.layout.dialog_show_exposure, R.string.Double_Exposure);
    }
}
