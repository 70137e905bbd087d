package standin.billing;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Google Play Billing service, which cannot be reached here. Every product
 * answers "not bought" and every purchase flow ends unpaid; only a test's own call to
 * {@link #setPurchasedForTest} marks a product as bought.
 */
public class PlayBilling {

    public interface PurchaseListener {
        void onPurchaseFinished(String sku, boolean purchased);
    }

    private static final Set<String> owned = new HashSet<>();

    public static synchronized boolean isOwned(String sku) {
        return sku != null && owned.contains(sku);
    }

    /**
     * The store's purchase screen: here it always ends without payment.
     */
    public static void launchPurchase(Activity activity, String sku, PurchaseListener listener) {
        if (listener != null) {
            listener.onPurchaseFinished(sku, false);
        }
    }

    /** For tests only: marks sku as bought (or not). */
    public static synchronized void setPurchasedForTest(String sku, boolean purchased) {
        if (purchased) {
            owned.add(sku);
        } else {
            owned.remove(sku);
        }
    }
}
