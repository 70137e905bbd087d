/*
 * Shows the first configured shop group in a vertical list and reloads it after a purchase or a
 * matching state event. It also logs a filter-purchase analytics event after each purchase.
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

public class ShopFiltersFragment extends ShopBaseFragment {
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
        // The adapter exists only after setupView has run, so earlier calls skip the refresh.
        if (adapter != null) {
            List<ShopGroup> shopGroups = ConfigManager.getInstance().getShopGroups();
            // Index 0 needs the config to hold at least one shop group; the adapter is given the
            // whole group.
            adapter.setShopGroup(shopGroups.get(0));
        }
    }

    @Override
    public void onPackagePurchase(PackPurchaseEvent e) {
        super.onPackagePurchase(e);
        // The list is reloaded first, so unlock state updates before the analytics event goes out.
        refreshData();
        EventLogger.logEvent("商店", "滤镜_" + ShopUnlockDialog.analyticsName + "_付费解锁_付费成功");
    }

    @Override
    public void updateVipState(BaseEvent e) {
        super.updateVipState(e);
        // Only event type 1000 causes a reload; every other BaseEvent is ignored.
        if (e.getEventType() == 1000){
            refreshData();
        }
    }
}
