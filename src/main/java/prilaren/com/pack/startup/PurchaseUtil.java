/*
 * Reads ownership from the billing service on every call, with nothing cached here. purchase
 * starts the billing flow and turns a successful result into EventBus posts that the rest of the
 * app listens for.
 */
package prilaren.com.pack.startup;

import android.app.Activity;

import standin.billing.PlayBilling;

import org.greenrobot.eventbus.EventBus;

import prilaren.com.pack.event.BaseEvent;
import prilaren.com.pack.event.PackPurchaseEvent;

/**
 * Answers what the user owns: the VIP subscription (everything pro) and single products by SKU,
 * as the billing service reports them.
 */
public class PurchaseUtil {
    /**
     * This is the product id that isVip checks.
     */
    public static final String SKU_VIP = "com.cerdillac.phototool.vip";

    public static boolean isVip() {
        return PlayBilling.isOwned(SKU_VIP);
    }

    public static boolean isPurchased(String sku) {
        return PlayBilling.isOwned(sku);
    }

    /**
     * Starts the purchase; on success the shop (PackPurchaseEvent) and the screens showing the
     * purchase state (BaseEvent 1000) are told.
     */
    public static void purchase(Activity activity, String sku) {
        // Nothing is posted when purchased is false, and the SKU the callback reports goes into
        // PackPurchaseEvent.
        PlayBilling.launchPurchase(activity, sku, (s, purchased) -> {
            if (purchased) {
                EventBus.getDefault().post(new PackPurchaseEvent(s));
                EventBus.getDefault().post(new BaseEvent(1000));
            }
        });
    }
}
