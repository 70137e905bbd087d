/*
 * Shows each PremiumFilter in the filters list as a RecyclerView row with its thumbnail and
 * localized category. onCreateViewHolder inflates a row, and the ViewHolder binds its two views
 * through ButterKnife. onBindViewHolder turns the position into a list index for bindFilter, which
 * loads the thumbnail with Glide and sets the text. getItemCount and every bind read the same
 * list.
 */
package prilaren.com.pack.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import com.bumptech.glide.Glide;

import java.util.List;

import prilaren.com.pack.bean.PremiumFilter;

public class PremiumFiltersAdapter extends RecyclerView.Adapter<PremiumFiltersAdapter.ViewHolder> {

    private List<PremiumFilter> filters;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions stay below getItemCount, so the modulo leaves them unchanged: position 3 with
        // 5 filters gives 3 % 5 = 3.
        holder.bindFilter(position % filters.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_premium_filters, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindFilter(int index) {
            PremiumFilter premiumFilter = filters.get(index);
            // A null entry returns before either view is set, so the row keeps what an earlier
            // bind put there.
            if (premiumFilter == null) {
                return;
            }
            Glide.with(itemView.getContext()).load(premiumFilter.getThumbnailPath()).into(ivShow);
            tvName.setText(premiumFilter.getLocalizedCategory());
        }
    }
}
