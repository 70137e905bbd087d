/*
 * Shows a lone spinner at its natural size, centred in the dialog's layout root. Touching outside
 * the dialog does not close it.
 */
package prilaren.com.pack.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cerdillac.phototool.R;

/**
 * Spinner shown while a screen loads or saves; touching outside does not close it.
 */
public class LoadingDialog extends SafeDialog {

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
        RelativeLayout root = (RelativeLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centres the spinner both horizontally and vertically.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(new ProgressBar(getContext()), lp);
    }
}
