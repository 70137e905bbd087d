/*
 * Shows a one-button message dialog. The constructor keeps the tip and button labels, and onCreate
 * writes them into the dialog_error_tips layout. An ok click runs the optional OkListener and then
 * dismisses. Because it extends SafeDialog, show and dismiss are skipped when the host activity is
 * finishing or destroyed.
 */
package prilaren.com.pack.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cerdillac.phototool.R;

public class ErrorTipsDialog extends SafeDialog {


    private String tipText;
    private String okText;
    private OkListener listener;


    /**
     * Passes a null listener, so the ok button only dismisses.
     */
    public ErrorTipsDialog(Context context, String tipText, String okText) {
        this(context, tipText, okText, null);
    }

    public ErrorTipsDialog(Context context, String tipText, String okText, OkListener listener) {
        super(context, R.style.Dialog);
        this.tipText = tipText;
        this.okText = okText;
        this.listener = listener;
    }

    private void setupViews() {
        ((TextView) findViewById(R.id.tip)).setText(tipText);
        ((TextView) findViewById(R.id.ok)).setText(okText);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, and both branches close the dialog.
                if (listener != null) {
                    listener.onOk();
                    dismiss();
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_error_tips);
        setupViews();
    }

    public interface OkListener {
        void onOk();
    }
}
