/*
 * Shows a title with a left and a right text button. setTexts stores the three strings and pushes
 * them to the views once they exist. onCreate binds the views through ButterKnife, applies the
 * stored strings and routes each button to LeftRightListener. Clicks never dismiss the dialog
 * here, so the listener decides when to close it.
 */
package prilaren.com.pack.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.GothicBoldTextView;

public class TipsLeftRightDialog extends SafeDialog{

    @BindView(R.id.tvTitle)
    GothicBoldTextView tvTitle;
    @BindView(R.id.tvLeft)
    TextView tvLeft;
    @BindView(R.id.tvRight)
    TextView tvRight;

    private String titleText = "";
    private String leftText = "";
    private String rightText = "";

    /**
     * The listener is public and read at click time, so it can be set before or after show.
     */
    public LeftRightListener listener;
    public interface LeftRightListener {
        void onLeftClick();
        void onRightClick();
    }

    public TipsLeftRightDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Blocks back-button and outside-touch cancelling, so the user cannot close the dialog except
     * through what the button listener does.
     */
    public static TipsLeftRightDialog newInstance(Context context) {
        TipsLeftRightDialog dialog = new TipsLeftRightDialog(context, R.style.Dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    // 要在onCreate之后调用
    private void updateTexts() {
        // tvTitle stays null until ButterKnife.bind runs in onCreate, so an earlier setTexts only
        // stores the strings and onCreate applies them later.
        if (tvTitle != null) {
            tvTitle.setText(titleText);
            tvLeft.setText(leftText);
            tvRight.setText(rightText);
        }
    }

    public void setTexts(String title, String left, String right) {
        // A null argument is stored as an empty string.
        this.titleText = title == null ? "" : title;
        this.leftText = left == null ? "" : left;
        this.rightText = right == null ? "" : right;
        updateTexts();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_left_right_tips);
        ButterKnife.bind(this);
        updateTexts();
        tvLeft.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeftClick();
            }
        });
        tvRight.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRightClick();
            }
        });
    }


}
