/*
 * onCreate fills the layout with a title and two side-by-side buttons. Each button passes this
 * dialog to the listener so that the listener can dismiss it.
 */
package prilaren.com.pack.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.cerdillac.phototool.R;

/**
 * Asks what the automatic cut-out should look for: an object or a portrait. The choice goes to
 * the listener, which closes the dialog itself.
 */
public class AutoModeSelectDialog extends SafeDialog {

    public interface ModeSelectListener {
        void onObjectSelected(AutoModeSelectDialog dialog);

        void onPortraitSelected(AutoModeSelectDialog dialog);
    }

    /**
     * Public and read at tap time, so it can be set any time before the user taps. Left null, the
     * buttons do nothing and the dialog stays open.
     */
    public ModeSelectListener listener;

    public AutoModeSelectDialog(Context context) {
        super(context, R.style.Dialog);
    }

    /**
     * A plain factory, the same as calling the constructor with the activity.
     */
    public static AutoModeSelectDialog create(Activity activity) {
        return new AutoModeSelectDialog(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auto_mode_select);
        LinearLayout box = DialogContent.column(this);
        DialogContent.text(box, getContext().getString(R.string.Auto));
        LinearLayout row = DialogContent.row(box);
        DialogContent.rowButton(row, getContext().getString(R.string.dialog_mode_object), v -> {
            if (listener != null) {
                listener.onObjectSelected(this);
            }
        });
        DialogContent.rowButton(row, getContext().getString(R.string.dialog_mode_portrait), v -> {
            if (listener != null) {
                listener.onPortraitSelected(this);
            }
        });
    }
}
