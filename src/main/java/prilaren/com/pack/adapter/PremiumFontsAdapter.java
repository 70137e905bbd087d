/*
 * Shows each PremiumFont in the fonts list as a RecyclerView row with its thumbnail and name.
 * onCreateViewHolder inflates a row, and the ViewHolder binds its two views through ButterKnife.
 * onBindViewHolder turns the position into a list index for bindFont, which loads the thumbnail
 * with Glide and sets the text from the font's name field. getItemCount and every bind read the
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

import prilaren.com.pack.bean.PremiumFont;

public class PremiumFontsAdapter extends RecyclerView.Adapter<PremiumFontsAdapter.ViewHolder> {

    private List<PremiumFont> fonts;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions stay below getItemCount, so the modulo leaves them unchanged: position 2 with
        // 4 fonts gives 2 % 4 = 2.
        holder.bindFont(position % fonts.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_premium_fonts, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return fonts.size();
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

        void bindFont(int position) {
            PremiumFont premiumFont = fonts.get(position);
            // A null entry returns before either view is set, so the row keeps what an earlier
            // bind put there.
            if (premiumFont == null) {
                return;
            }
            Glide.with(itemView.getContext()).load(premiumFont.getThumbnailPath()).into(ivShow);
            tvName.setText(premiumFont.name);
        }
    }
}
