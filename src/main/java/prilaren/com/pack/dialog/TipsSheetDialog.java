/*
 * Shows a tip sheet with an optional title, body, ok button, cancel button and close button, all
 * fixed by constructor arguments. onCreate inflates dialog_tips_sheet and binds the views and
 * click methods through ButterKnife. updateViews then hides each text part whose string is null or
 * empty. Ok and cancel hand control to their SheetListener, or just dismiss when none is set;
 * close always dismisses.
 */
package prilaren.com.pack.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;

/**
 * @Description 带标题tip的提示框
 */
public class TipsSheetDialog extends SafeDialog {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.btnOk)
    TextView btnOk;
    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(R.id.btnClose)
    View btnClose;

    private String title;
    private String tips;
    private String okText;
    private String cancelText;
    private boolean showClose;

    private SheetListener okListener;
    private SheetListener cancelListener;

    /**
     * This five-argument form shows the close button.
     */
    public TipsSheetDialog(Context context, String title, String tips, String okText, String cancelText) {
        this(context, title, tips, okText, cancelText, true);
    }

    public TipsSheetDialog(Context context, String title, String tips, String okText, String cancelText, boolean showClose) {
        super(context, R.style.Dialog);
        this.title = title;
        this.tips = tips;
        this.okText = okText;
        this.cancelText = cancelText;
        this.showClose = showClose;
    }

    @OnClick(R.id.btnOk)
    void clickOk() {
        // With a listener set, the dialog stays open; the listener must call dismiss if the dialog
        // should close.
        if (okListener != null) {
            okListener.onConfirm();
        } else {
            dismiss();
        }
    }

    @OnClick(R.id.btnCancel)
    void clickCancel() {
        // Cancel uses the same SheetListener type as ok and calls its onConfirm method.
        if (cancelListener != null) {
            cancelListener.onConfirm();
        } else {
            dismiss();
        }
    }

    @OnClick(R.id.btnClose)
    void clickClose() {
        dismiss();
    }

    /**
     * Needs the bound views, so it runs only after ButterKnife.bind in onCreate. For example, a
     * null cancelText hides btnCancel and leaves ok as the only action button.
     */
    private void updateViews() {
        if (title == null || title.length() == 0) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        if (tips == null || tips.length() == 0) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(tips);
        }

        if (okText == null || okText.length() == 0) {
            btnOk.setVisibility(View.GONE);
        } else {
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setText(okText);
        }

        if (cancelText == null || cancelText.length() == 0) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(cancelText);
        }

        if (showClose) {
            btnClose.setVisibility(View.VISIBLE);
        } else {
            btnClose.setVisibility(View.GONE);
        }
    }

    /**
     * The setters only store references that are read when a button is clicked, so they can be
     * called before or after show.
     */
    public void setCancelListener(SheetListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOkListener(SheetListener okListener) {
        this.okListener = okListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips_sheet);
        // Binding must come before updateViews, which uses the bound view fields.
        ButterKnife.bind(this);

        updateViews();
    }

    public interface SheetListener {
        void onConfirm();
    }

}
