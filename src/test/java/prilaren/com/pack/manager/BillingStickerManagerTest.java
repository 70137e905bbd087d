/*
 * Checks which stickers BillingStickerManager reports as usable. A pro sticker stays locked after
 * only starting a VIP purchase and opens once PlayBilling reports the VIP SKU as bought. A free
 * sticker in the same group is usable throughout.
 */
package prilaren.com.pack.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import standin.billing.PlayBilling;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prilaren.com.pack.feature.text.StickerGroup;
import prilaren.com.pack.feature.text.StickerItem;
import prilaren.com.pack.startup.PurchaseUtil;

@RunWith(RobolectricTestRunner.class)
public class BillingStickerManagerTest {

    /**
     * Resets the VIP flag after each test so a purchase marked here does not unlock pro items in
     * later tests.
     */
    @After
    public void unpaid() {
        PlayBilling.setPurchasedForTest(PurchaseUtil.SKU_VIP, false);
    }

    @Test
    public void aProStickerStaysLockedAfterAnUnpaidPurchaseAndOpensForTheVip() {
        StickerItem pro = new StickerItem("heart");
        pro.pro = true;
        pro.group = new StickerGroup("love");
        StickerItem free = new StickerItem("star");
        // Both items share one group, so the pro flag is the only difference between them.
        free.group = pro.group;
        BillingStickerManager manager = BillingStickerManager.getInstance();

        // Only starts the purchase flow. Nothing here marks the SKU as bought, so the pro item
        // must still read as unavailable.
        PurchaseUtil.purchase(Robolectric.buildActivity(Activity.class).get(), PurchaseUtil.SKU_VIP);

        assertFalse(manager.isItemAvailable(pro));
        assertTrue(manager.isItemAvailable(free));

        // Marks the SKU as owned directly, which is what unlocks the pro item.
        PlayBilling.setPurchasedForTest(PurchaseUtil.SKU_VIP, true);
        assertTrue(manager.isItemAvailable(pro));
    }
}
