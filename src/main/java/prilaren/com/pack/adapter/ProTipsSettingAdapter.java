/*
 * Lists vip feature tips for a settings screen, loaded from a fixed JSON config, and reports taps
 * to an optional listener. The constructor starts the load, and the callback switches to the UI
 * thread, stores the list and refreshes every row; until then the item count is zero. Each bound
 * row gets a click handler that passes its own tip to whatever listener is set when the tap
 * happens.
 */
package prilaren.com.pack.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

import prilaren.com.pack.bean.VipFeatureTip;
import prilaren.com.pack.data.ConfigManager;

/**
 * 设置界面的 vip 功能列表
 */
public class ProTipsSettingAdapter extends RecyclerView.Adapter<ProTipsSettingAdapter.ViewHolder> {

    private List<VipFeatureTip> tips;
    private Activity activity;

    /**
     * May be null, in which case taps are ignored. It can be set before or after loading, because
     * it is read only when a row is tapped.
     */
    private OnTipClickListener listener;

    public ProTipsSettingAdapter(Activity activity) {
        this.activity = activity;

        ConfigManager.loadJson(
            "config/vip_features_tips_setting.json",
            new TypeReference<List<VipFeatureTip>>() {
            },
            tips -> {
                onTipsLoaded(activity, tips);
            }
        );
    }

    private void setTips(List tips) {
        this.tips = tips;
        notifyDataSetChanged();
    }

    private void onTipsLoaded(Activity activity, List tips) {
        // The list is swapped and the adapter notified on the main thread, where RecyclerView
        // expects data changes.
        activity.runOnUiThread(() -> setTips(tips));
    }

    @Override
    public int getItemCount() {
        return tips == null ? 0 : tips.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        holder.bind(i % tips.size());
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.item_pro_tips_setting,
            parent,
            false
        );

        return new ViewHolder(v);
    }

    public void setOnTipClickListener(OnTipClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvNumber)
        TextView tvNumber;
        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int n) {
            final VipFeatureTip tip = tips.get(n);
            // A null tip returns before the click handler is set, so the row keeps any handler
            // from an earlier bind.
            if (tip == null) {
                return;
            }

            tvNumber.setText(tip.getLcShowCount());
            tvName.setText(tip.getLcCategory());

            // The handler captures this tip, so each rebind replaces it with one for the new row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTipClick(tip);
                    }
                }
            });
        }
    }

    public interface OnTipClickListener {
        void onTipClick(VipFeatureTip tip);
    }
}
