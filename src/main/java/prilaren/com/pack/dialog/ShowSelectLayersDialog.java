/*
 * Shows a bottom panel, not a window, that is inflated once and added to or removed from a
 * caller-supplied container. The constructor inflates and binds it and wires the merge and cancel
 * buttons. Each of them runs its callback and then removes the panel. updateSelection rewrites the
 * count label and enables merge only for two or more layers. show attaches the panel only when it
 * is not already attached.
 */
package prilaren.com.pack.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import java.util.List;

import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.util.ScreenUtil;

public class ShowSelectLayersDialog {

    @BindView(R.id.tvLayersSelected)
    TextView tvLayersSelected;

    @BindView(R.id.btnLayersMerge)
    View btnLayersMerge;

    @BindView(R.id.btnLayersCancel)
    View btnLayersCancel;

    private Context context;
    private ViewGroup container;
    private View dialogView;

    private Callback mergeCallback;
    private Callback cancelCallback;

    public ShowSelectLayersDialog(Context context, ViewGroup container, Callback mergeCallback, Callback cancelCallback) {
        this.context = context;
        this.container = container;
        this.mergeCallback = mergeCallback;
        this.cancelCallback = cancelCallback;

        // Inflated without a parent, so show can attach it later with its own layout params.
        dialogView = View.inflate(context, R.layout.dialog_show_select_layers, null);
        ButterKnife.bind(this, dialogView);
        bindListeners();
    }

    private void bindListeners() {
        btnLayersMerge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mergeCallback != null) {
                    mergeCallback.onClick();
                }
                dismiss();
            }
        });
        btnLayersCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelCallback != null) {
                    cancelCallback.onClick();
                }
                dismiss();
            }
        });
    }

    public void dismiss() {
        if (container != null && dialogView != null) {
            container.removeView(dialogView);
        }
    }

    public void updateSelection(List<Layer> stickers) {
        if (tvLayersSelected == null || btnLayersMerge == null) {
            return;
        }
        // Example: 0 layers shows the prompt, 1 shows the count with merge disabled, and 3 shows
        // the count with merge enabled.
        if (stickers.size() <= 0) {
            tvLayersSelected.setText(R.string.Select_Layers_Merge);
        } else {
            tvLayersSelected.setText(String.format(context.getString(R.string.Count_Layers_Selected), stickers.size()));
        }
        if (stickers.size() > 1) {
            btnLayersMerge.setEnabled(true);
        } else {
            btnLayersMerge.setEnabled(false);
        }
    }

    public void show() {
        // The parent check keeps the panel from being added twice, which addView would reject. The
        // bottom-align rule applies only when the container is a RelativeLayout; the height is 164
        // dp.
        if (container != null && dialogView != null && dialogView.getParent() == null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(164.0F));
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            container.addView(dialogView, lp);
        }
    }

    public interface Callback {
        void onClick();
    }
}
