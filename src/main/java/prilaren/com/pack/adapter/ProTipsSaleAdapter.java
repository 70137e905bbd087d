/*
 * Fills a promotional list with vip feature tips read from a fixed JSON config. Loading starts in
 * the constructor. The callback moves to the UI thread, where setTips stores the list and
 * refreshes all rows, and the item count stays zero until then. Each row shows a count and a
 * category, and the tip's viewType chooses their two text colors.
 */
package prilaren.com.pack.adapter;

import android.app.Activity;
import android.graphics.Color;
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
 * 新春促销 布局的适配器
 */
public class ProTipsSaleAdapter extends RecyclerView.Adapter<ProTipsSaleAdapter.ViewHolder> {

    private List<VipFeatureTip> tips;
    private Activity activity;

    public ProTipsSaleAdapter(Activity activity) {
        this.activity = activity;

        ConfigManager.loadJson(
            "config/vip_features_tips_newyear.json",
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
        // Posting to the UI thread keeps the list swap and the refresh together on the main
        // thread.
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
            R.layout.item_pro_tips_sale,
            parent,
            false
        );

        return new ViewHolder(v);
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
            VipFeatureTip tip = tips.get(n);
            // A row whose tip is null keeps its previous text and colors.
            if (tip == null) {
                return;
            }

            // viewType 1 swaps the two colors between the number and the name, and any other value
            // uses the default pairing. Both branches set both colors, so a recycled row that
            // reaches here does not keep the other scheme.
            if (tip.viewType == 1) {
                // 上下相反
                tvNumber.setTextColor(Color.parseColor("#333333"));
                tvName.setTextColor(Color.parseColor("#800004"));
            } else {
                tvNumber.setTextColor(Color.parseColor("#800004"));
                tvName.setTextColor(Color.parseColor("#333333"));
            }

            tvNumber.setText(tip.getLcShowCount());
            tvName.setText(tip.getLcCategory());
        }
    }
}
