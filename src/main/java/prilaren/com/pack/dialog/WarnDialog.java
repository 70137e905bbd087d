/*
 * Shows a warning dialog with an optional title, remote image, body text, underlined operate link,
 * ok button and cancel button, all fixed by constructor arguments. onCreate inflates dialog_warn,
 * binds views and clicks through ButterKnife, and calls updateViews. updateViews hides each part
 * whose string is null or empty, and loads a non-empty image URL with Glide. Ok and cancel defer
 * to their WarnListener, or dismiss when none is set. The operate link only calls its listener.
 */
package prilaren.com.pack.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cerdillac.phototool.R;

public class WarnDialog extends SafeDialog {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.tvOperate)
    TextView tvOperate;
    @BindView(R.id.btnOk)
    TextView btnOk;
    @BindView(R.id.btnCancel)
    TextView btnCancel;

    private String title;
    private String imageUrl;
    private String tips;
    private String operateText;
    private String okText;
    private String cancelText;

    private WarnListener operateListener;
    private WarnListener okListener;
    private WarnListener cancelListener;

    /**
     * Passes a null operateText, which hides the operate link.
     */
    public WarnDialog(Context context, String title, String tips, String okText, String cancelText) {
        this(context, title, tips,null, okText, cancelText);
    }

    /**
     * Passes a null imageUrl, so the image view is hidden.
     */
    public WarnDialog(Context context, String title, String tips, String operateText, String okText, String cancelText) {
        this(context, title,null, tips, operateText, okText, cancelText);
    }

    public WarnDialog(Context context, String title, String imageUrl, String tips, String operateText, String okText, String cancelText) {
        super(context, R.style.Dialog);
        this.title = title;
        this.imageUrl = imageUrl;
        this.tips = tips;
        this.operateText = operateText;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    /**
     * There is no dismiss fallback here: with no listener set, a click on the link does nothing.
     */
    @OnClick(R.id.tvOperate)
    void clickOperate() {
        if (operateListener != null) {
            operateListener.onConfirm();
        }
    }

    @OnClick(R.id.btnOk)
    void clickOk() {
        // With a listener set, the dialog stays open unless the listener dismisses it.
        if (okListener != null) {
            okListener.onConfirm();
        } else {
            dismiss();
        }
    }

    @OnClick(R.id.btnCancel)
    void clickCancel() {
        if (cancelListener != null) {
            cancelListener.onConfirm();
        } else {
            dismiss();
        }
    }

    /**
     * Needs the bound views, so only onCreate calls it, after binding. For example,
     * WarnDialog(ctx, "T", "Body", "OK", null) shows the title, body and ok button, and hides the
     * image, operate link and cancel button.
     */
    private void updateViews() {
        if (title == null || title.length() == 0) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        if (imageUrl == null || imageUrl.length() == 0){
            ivImage.setVisibility(View.GONE);
        }else {
            ivImage.setVisibility(View.VISIBLE);
            // Glide loads the image asynchronously, so it can appear after the dialog is already
            // shown.
            Glide.with(ivImage).load(imageUrl).into(ivImage);
        }

        if (tips == null || tips.length() == 0) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(tips);
        }

        if (operateText == null || operateText.length() == 0) {
            tvOperate.setVisibility(View.GONE);
        } else {
            tvOperate.setVisibility(View.VISIBLE);
            // setFlags replaces every paint flag with underline alone, which is why antialiasing
            // is turned back on in the next line.
            tvOperate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvOperate.getPaint().setAntiAlias(true);
            tvOperate.setText(operateText);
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
    }

    public void setCancelListener(WarnListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Listeners are only stored here and read when a click arrives, so calling the setters before
     * or after show makes no difference.
     */
    public void setOkListener(WarnListener okListener) {
        this.okListener = okListener;
    }

    public void setOperateListener(WarnListener operateListener) {
        this.operateListener = operateListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warn);
        ButterKnife.bind(this);

        updateViews();
    }

    public interface WarnListener {
        void onConfirm();
    }
}
