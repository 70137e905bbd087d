package prilaren.com.pack.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cerdillac.phototool.R;

/**
 * Introduces the double-exposure filter from the toolbox: its name and a try button. Try closes the dialog and
 * calls confirmListener; close just closes it.
 */
public class ExposureShowDialog extends SafeDialog {

    public View.OnClickListener confirmListener;

    public ExposureShowDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_exposure);
        LinearLayout box = DialogContent.column(this);
        DialogContent.text(box, getContext().getString(R.string.Double_Exposure));
        LinearLayout row = DialogContent.row(box);
        DialogContent.rowButton(row, getContext().getString(R.string.Close), v -> dismiss());
        DialogContent.rowButton(row, getContext().getString(R.string.Try_Now), this::clickConfirm);
    }

    void clickConfirm(View v) {
        dismiss();
        if (confirmListener != null) {
            confirmListener.onClick(v);
        }
    }
}
