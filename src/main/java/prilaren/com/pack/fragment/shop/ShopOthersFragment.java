/*
 * Shows the second configured shop group in a vertical list and reloads it after a purchase or a
 * matching state event. It logs its own analytics category after purchases.
 */
package prilaren.com.pack.fragment.shop;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import prilaren.com.pack.adapter.shop.ShopListAdapter;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.bean.shop.ShopGroup;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.dialog.ShopUnlockDialog;
import prilaren.com.pack.event.BaseEvent;
import prilaren.com.pack.event.PackPurchaseEvent;

public class ShopOthersFragment extends ShopBaseFragment {
    private ShopListAdapter adapter;

    @Override
    protected void setupView() {
        adapter = new ShopListAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvShops.setLayoutManager(layoutManager);
        rvShops.setHasFixedSize(true);
        rvShops.setAdapter(adapter);
    }

    @Override
    public void refreshData() {
        // The guard skips refreshes until setupView has created the adapter.
        if (adapter != null) {
            List<ShopGroup> shopGroups = ConfigManager.getInstance().getShopGroups();
            // Index 1 needs the config to hold at least two shop groups.
            adapter.setShopGroup(shopGroups.get(1));
        }
    }

    @Override
    public void onPackagePurchase(PackPurchaseEvent e) {
        super.onPackagePurchase(e);
        refreshData();
        EventLogger.logEvent("商店", "其他_" + ShopUnlockDialog.analyticsName + "_付费解锁_付费成功");
    }

    @Override
    public void updateVipState(BaseEvent e) {
        super.updateVipState(e);
        // Only event type 1000 triggers a reload; other BaseEvents do nothing here.
        if (e.getEventType() == 1000){
            refreshData();
        }
    }
}
