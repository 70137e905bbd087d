/*
 * Shows a general message dialog with an optional title, body and up to two buttons. The
 * constructors store the four strings. onCreate inflates dialog_tips, binds the views and calls
 * bindTexts, which hides every view whose string is null or empty. Each button calls its listener
 * if one is set and otherwise dismisses the dialog. setTipsGravity uses a bound view, so it works
 * only after onCreate.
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

public class TipsDialog extends SafeDialog {

    public interface TipsActionListener{
        void onAction();
    }

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.btnOk)
    TextView btnOk;
    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(R.id.lineCenter)
    View lineCenter;

    private TipsActionListener okListener;
    private TipsActionListener cancelListener;

    private String titleText;
    private String tipsText;
    private String okText;
    private String cancelText;

    /**
     * Passes null for the cancel text, so bindTexts hides the cancel button and the centre line.
     */
    public TipsDialog(Context context,String titleText,String tipsText,String okText){
        this(context, titleText, tipsText, okText, null);
    }

    public TipsDialog(Context context,String titleText,String tipsText,String okText,String cancelText){
        super(context,R.style.Dialog);
        this.titleText = titleText;
        this.tipsText = tipsText;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        ButterKnife.bind(this);

        bindTexts();
    }

    /**
     * Runs once from onCreate; the texts come only from the constructor, and nothing shown changes
     * them afterwards.
     */
    private void bindTexts(){
        // A null or empty string hides the view with GONE, so it takes no space in the layout.
        if (titleText == null || titleText.length() == 0){
            tvTitle.setVisibility(View.GONE);
        }else{
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(titleText);
        }

        if (tipsText == null || tipsText.length() == 0){
            tvTips.setVisibility(View.GONE);
        }else{
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(tipsText);
        }

        if (okText == null || okText.length() == 0){
            btnOk.setVisibility(View.GONE);
            // The centre line separates the two buttons, so it is hidden when either button is
            // missing. For example, okText "OK" with a null cancelText leaves only the ok button
            // and no line.
            lineCenter.setVisibility(View.GONE);
        }else{
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setText(okText);
        }

        if (cancelText == null || cancelText.length() == 0){
            btnCancel.setVisibility(View.GONE);
            lineCenter.setVisibility(View.GONE);
        }else{
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(cancelText);
        }
    }

    @OnClick(R.id.btnOk)
    void clickOk(){
        // A listener replaces the default dismissal, so it must close the dialog itself if that is
        // wanted.
        if (null != okListener){
            okListener.onAction();
        }else {
            dismiss();
        }
    }

    @OnClick(R.id.btnCancel)
    void clickCancel(){
        if (null != cancelListener){
            cancelListener.onAction();
        }else {
            dismiss();
        }
    }

    public void setCancelListener(TipsActionListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOkListener(TipsActionListener okListener) {
        this.okListener = okListener;
    }

    /**
     * tvTips is set by binding in onCreate; before that it is null and this call throws.
     */
    public void setTipsGravity(int gravity){
        tvTips.setGravity(gravity);
    }
}
