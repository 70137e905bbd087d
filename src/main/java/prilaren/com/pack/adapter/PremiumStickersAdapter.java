/*
 * Shows each PremiumSticker in the stickers list as a RecyclerView row with its thumbnail and
 * name. onCreateViewHolder inflates a row, and the ViewHolder binds its two views through
 * ButterKnife. onBindViewHolder turns the position into a list index for bindSticker, which loads
 * the thumbnail with Glide and sets the text from getName. getItemCount and every bind read the
 * same list.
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

import prilaren.com.pack.bean.PremiumSticker;

public class PremiumStickersAdapter extends RecyclerView.Adapter<PremiumStickersAdapter.ViewHolder> {

    private List<PremiumSticker> stickers;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions stay below getItemCount, so the modulo leaves them unchanged: position 5 with
        // 6 stickers gives 5 % 6 = 5.
        holder.bindSticker(position % stickers.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The false argument lets the RecyclerView add the row itself while the parent still
        // supplies its layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_premium_stickers, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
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

        void bindSticker(int index) {
            PremiumSticker premiumSticker = stickers.get(index);
            // A null entry returns before either view is set, so the row keeps what an earlier
            // bind put there.
            if (premiumSticker == null) {
                return;
            }
            Glide.with(itemView.getContext()).load(premiumSticker.getThumbnailPath()).into(ivShow);
            tvName.setText(premiumSticker.getName());
        }
    }
}
