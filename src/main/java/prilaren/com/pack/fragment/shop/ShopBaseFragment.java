/*
 * Runs the shop list page that the filter, other and sticker shop pages extend. onCreateView
 * inflates the page, binds the list and root view, subscribes to the default EventBus and then
 * calls the setupView hook. onResume calls the refreshData hook. The two main-thread event
 * handlers do nothing here, and subclasses override them to refresh.
 */
package prilaren.com.pack.fragment.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cerdillac.phototool.R;

import prilaren.com.pack.event.BaseEvent;
import prilaren.com.pack.event.PackPurchaseEvent;
import prilaren.com.pack.view.WrapRecycleView.WrapRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopBaseFragment extends Fragment {
    @BindView(R.id.rvShops)
    WrapRecyclerView rvShops;
    @BindView(R.id.fragmentRootView)
    RelativeLayout fragmentRootView;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);

        // Binding must come before setupView, because subclass setups read rvShops straight away.
        unbinder = ButterKnife.bind(this, view);
        // The subscription lasts exactly as long as the view: it is registered here and
        // unregistered in onDestroyView, so handlers never run against unbound views.
        EventBus.getDefault().register(this);
        setupView();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up purchases or config changes made while another
        // screen was in front.
        refreshData();
    }

    protected void setupView(){

    }

    public void refreshData(){

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPackagePurchase(PackPurchaseEvent e) {
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipState(BaseEvent e) {
    }
}
