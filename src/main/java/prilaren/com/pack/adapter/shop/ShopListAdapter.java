/*
 * Shows the shops of one ShopGroup as a RecyclerView list and routes taps by each shop's show
 * state. setShopGroup must come first: it keeps the group and builds the filtered list that
 * bindItem, openShop and showUnlockDialog read later. A row tap opens a new project for states 0
 * and 4 and shows an unlock dialog for any other state.
 */
package prilaren.com.pack.adapter.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.activity.NewProjectActivity;
import prilaren.com.pack.activity.shop.ShopActivity;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.bean.shop.Shop;
import prilaren.com.pack.bean.shop.ShopGroup;
import prilaren.com.pack.dialog.ShopUnlockDialog;
import prilaren.com.pack.view.GothicTextView;

public class ShopListAdapter extends RecyclerView.Adapter{

    private Activity activity;
    private List<Shop> shops;
    private ShopGroup shopGroup;

    public ShopListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Until setShopGroup has been given a usable group the list is null and the adapter
        // reports no rows.
        return shops == null ? 0 : shops.size();
    }

    public void setShopGroup(ShopGroup shopGroup) {
        // A null group or one without shops is ignored entirely, so the previously shown list and
        // group stay in place.
        if (shopGroup == null || shopGroup.shops == null) {
            return;
        }
        this.shopGroup = shopGroup;
        // A fresh list is built on every call, so repeated calls replace the rows rather than
        // appending to them.
        shops = new ArrayList<>();
        for (Shop shop : shopGroup.shops) {
            // Only shop id 7 is filtered; for example, if it reports show state 4 it is dropped,
            // while every other shop is kept whatever its state.
            if (shop.id == 7) {
                int showState = shop.getShowState();
                // id为7的商店仅在非免费状态下显示
                if((showState != 0) && (showState != 4)) {
                    shops.add(shop);
                }
            } else {
                shops.add(shop);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.bindItem(position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_list, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvName)
        GothicTextView tvName;
        @BindView(R.id.ivState)
        ImageView ivState;
        @BindView(R.id.tvPrice)
        TextView tvPrice;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindItem(int position) {
            final Shop shop = shops.get(position);
            // A null entry returns early, so a recycled row keeps whatever it showed for its
            // previous position.
            if (shop == null) {
                return;
            }
            // Skipping the memory cache makes each bind decode the thumbnail again instead of
            // reusing a bitmap already cached for that path.
            Glide.with(activity)
                    .load(shop.getThumbnailPath())
                    .skipMemoryCache(true)
                    .into(ivImage);
            tvName.setText(shop.getLocalizedName());

            int showState = shop.getShowState();
            // States 0, 4 and unlisted values all show the Use label, with ivIcon visible only for
            // state 4; state 1 shows the price after a dollar sign and state 2 shows Free with
            // ivState visible.
            switch (showState) {
                case 0:
                    ivIcon.setVisibility(View.GONE);
                    ivState.setVisibility(View.GONE);
                    tvPrice.setText(R.string.Use);
                    break;
                case 4:
                    ivIcon.setVisibility(View.VISIBLE);
                    ivState.setVisibility(View.GONE);
                    tvPrice.setText(R.string.Use);
                    break;
                case 1:
                    ivIcon.setVisibility(View.GONE);
                    ivState.setVisibility(View.GONE);
                    tvPrice.setText("$" + shop.price);
                    break;
                case 2:
                    ivIcon.setVisibility(View.GONE);
                    ivState.setVisibility(View.VISIBLE);
                    tvPrice.setText(R.string.Free);
                    break;
                default:
                    ivIcon.setVisibility(View.GONE);
                    ivState.setVisibility(View.GONE);
                    tvPrice.setText(R.string.Use);
                    break;
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // showState is captured at bind time, so a state change only affects the click
                    // after the row is bound again.
                    if(showState == 0 || showState == 4) {
                        openShop(shop);
                    } else {
                        showUnlockDialog(shop, showState);
                    }
                }
            });
        }
    }

    private void showUnlockDialog(Shop shop, int shopState) {
        // The callback reaches the activity only when it is a ShopActivity; with any other
        // activity the unlock is not reported back.
        ShopUnlockDialog dialog = new ShopUnlockDialog(activity, shopGroup.id, shop, shopState, () -> {
            if (activity instanceof ShopActivity) {
                ((ShopActivity)activity).onShopUnlocked();
            }
        });
        dialog.show();
    }

    private void openShop(Shop shop) {
        Intent intent = new Intent(activity, NewProjectActivity.class);
        intent.putExtra("shopId", shop.id);
        activity.startActivity(intent);

        // An event is logged only for group ids 1 and 2, with the shop's showName in the label;
        // any other group opens the project without logging.
        switch (shopGroup.id) {
            case 2:
                EventLogger.logEvent("商店","其他_" + shop.showName + "_使用");
                break;
            case 1:
                EventLogger.logEvent("商店","滤镜_" + shop.showName + "_使用");
                break;
        }
    }
}
