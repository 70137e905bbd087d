/*
 * Every start and launch overload ends in the eight-argument start, which fills the defaults:
 * unlockType -1, source 0, showState 0, and no item, shop or callback. That method writes the
 * values into intent extras, stores the callback in a static field, and starts the screen, for a
 * result under REQUEST_CODE when asked. onCreate sets RESULT_OK, wires the buy button to
 * PurchaseUtil and registers with EventBus. onDestroy unregisters and, when the activity is really
 * closing, runs the stored callback once.
 */
package prilaren.com.pack.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import prilaren.com.pack.adapter.ProTipsListAdapter;
import prilaren.com.pack.bean.shop.Shop;
import prilaren.com.pack.databinding.ActivityVipCountdownBinding;
import prilaren.com.pack.event.BaseEvent;
import prilaren.com.pack.feature.text.StickerItem;
import prilaren.com.pack.startup.PurchaseUtil;

/**
 * The purchase screen for VIP. Screens that meet a pro item open it; those that pass
 * {@code forResult} get request code {@link #REQUEST_CODE} back with RESULT_OK when it closes,
 * and then look at {@link PurchaseUtil#isVip()} themselves.
 */
public class VipActivity extends AppCompatActivity {

    public static final int REQUEST_CODE = 2000;

    public static final String EXTRA_UNLOCK_TYPE = "unlockType";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_SHOW_STATE = "showState";
    public static final String EXTRA_ITEM_NAME = "itemName";
    public static final String EXTRA_SHOP_SKU = "shopSku";

    /** Run once when the screen started with it closes. */
    private static Runnable closeCallback;

    private ActivityVipCountdownBinding binding;

    public static void start(Activity activity, boolean forResult) {
        start(activity, forResult, -1, 0);
    }

    public static void start(Activity activity, boolean forResult, int unlockType, int source) {
        start(activity, forResult, unlockType, source, 0, null, null, null);
    }

    public static void start(Activity activity, boolean forResult, int unlockType, int source,
                             String itemName, Shop shop, Runnable callback) {
        start(activity, forResult, unlockType, source, 0, itemName, shop, callback);
    }

    public static void start(Activity activity, boolean forResult, int unlockType, int source, int showState,
                             String itemName, Shop shop, Runnable callback) {
        // A null activity returns before the static callback is touched, so any earlier stored
        // callback stays in place.
        if (activity == null) {
            return;
        }
        closeCallback = callback;
        Intent intent = new Intent(activity, VipActivity.class);
        intent.putExtra(EXTRA_UNLOCK_TYPE, unlockType);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_SHOW_STATE, showState);
        intent.putExtra(EXTRA_ITEM_NAME, itemName);
        // Only the shop's sku goes into the intent; a null shop sends a null extra.
        intent.putExtra(EXTRA_SHOP_SKU, shop == null ? null : shop.sku);
        if (forResult) {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void launch(Activity activity, boolean forResult) {
        start(activity, forResult);
    }

    public static void launch(Activity activity, boolean forResult, int unlockType, int source) {
        start(activity, forResult, unlockType, source);
    }

    public static void launch(Activity activity, boolean forResult, int unlockType, int source, int showState,
                              String itemName, Shop shop, Runnable callback) {
        start(activity, forResult, unlockType, source, showState, itemName, shop, callback);
    }

    /** A pro sticker past the free limit: the sticker paywall. */
    public static void startForSticker(Activity activity, StickerItem item) {
        // This overload always asks for a result, with unlockType 3. Its null callback clears any
        // callback left by an earlier start, and a null item sends a null item name.
        start(activity, true, 3, 0, 0, item == null ? null : item.name, null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVipCountdownBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The caller decides what to do from the VIP state, so closing always answers OK.
        setResult(RESULT_OK);
        binding.backImage.setOnClickListener(v -> finish());
        binding.proTipsList.setLayoutManager(new LinearLayoutManager(this));
        binding.proTipsList.setAdapter(new ProTipsListAdapter(this, "config/vip_features_tips.json"));
        binding.unlockText.setOnClickListener(v -> {
            // If the user is VIP as soon as purchase returns, the screen closes here. Otherwise it
            // stays open until onVipStateChanged sees the VIP state.
            PurchaseUtil.purchase(this, PurchaseUtil.SKU_VIP);
            if (PurchaseUtil.isVip()) {
                finish();
            }
        });
        // Registered here and unregistered in onDestroy, so events reach only the live instance.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipStateChanged(BaseEvent event) {
        // Every BaseEvent arrives here. Only type 1000 with VIP active closes the screen, and all
        // other events are ignored.
        if (event.getEventType() == 1000 && PurchaseUtil.isVip()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // isFinishing is false when the system destroys the activity for a configuration change,
        // so the callback waits for the real close. The field is cleared before the callback runs,
        // so a callback that opens the screen again can store a new one.
        if (isFinishing() && closeCallback != null) {
            Runnable callback = closeCallback;
            closeCallback = null;
            callback.run();
        }
    }
}
