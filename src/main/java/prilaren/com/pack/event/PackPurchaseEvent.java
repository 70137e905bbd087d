/*
 * Carries the SKU of the product just bought to whoever listens.
 */
package prilaren.com.pack.event;

/**
 * Posted on EventBus when an in-app product has been bought.
 */
public class PackPurchaseEvent {
    public final String sku;

    public PackPurchaseEvent(String sku) {
        this.sku = sku;
    }
}
