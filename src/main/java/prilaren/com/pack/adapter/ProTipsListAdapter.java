/*
 * Lists vip feature tips read from a JSON config whose path the caller passes in. The constructor
 * starts ConfigManager.loadJson, and its callback hands the parsed list to the UI thread, where
 * setTips stores it and refreshes the whole list. Until then the item count is zero, so no row is
 * bound against a missing list.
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
 * 展示 vip 功能的列表
 */
public class ProTipsListAdapter extends RecyclerView.Adapter<ProTipsListAdapter.ViewHolder> {

    private List<VipFeatureTip> tips;
    private Activity activity;

    public ProTipsListAdapter(Activity activity, String config) {
        this.activity = activity;

        ConfigManager.loadJson(
            config,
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
        // runOnUiThread keeps the field write and notifyDataSetChanged on the main thread,
        // whatever thread the loader calls back on.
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
            R.layout.item_pro_tips_list,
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
            // A null entry in the parsed list leaves the row showing whatever it held before.
            if (tip == null) {
                return;
            }

            // Unlike the other tip adapters, this one takes the number straight from the showCount
            // field.
            tvNumber.setText(tip.showCount);
            tvName.setText(tip.getLcCategory());
        }
    }
}
