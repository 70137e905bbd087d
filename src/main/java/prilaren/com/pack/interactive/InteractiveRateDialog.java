/*
 * Abstract rating prompt that exposes a tips text and like and dislike views; subclasses supply
 * clickLike and clickDislike, which the binding calls when those views are tapped.
 */
package prilaren.com.pack.interactive;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cerdillac.phototool.R;

import prilaren.com.pack.dialog.SafeDialog;

public abstract class InteractiveRateDialog extends SafeDialog {

    @BindView(R.id.tvTips)
    TextView tvTips;

    @BindView(R.id.tvLike)
    View tvLike;

    @BindView(R.id.tvDislike)
    View tvDislike;

    protected InteractiveRateDialog() {
        super(null, 0);
    }

    @OnClick(R.id.tvLike)
    abstract void clickLike();
    @OnClick(R.id.tvDislike)
    abstract void clickDislike();

}
