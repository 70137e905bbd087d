/*
 * Robolectric tests for VipActivity. One launches it for a result through start and taps tvUnlock
 * before and after the VIP SKU is set bought through the billing test hook. The other waits for
 * the pro-tips list to fill from config and checks one row. tearDown clears the purchase so isVip
 * starts false in other tests.
 */
package prilaren.com.pack.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;
import standin.billing.PlayBilling;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import prilaren.com.pack.startup.PurchaseUtil;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    @After
    public void tearDown() {
        PlayBilling.setPurchasedForTest(PurchaseUtil.SKU_VIP, false);
    }

    @Test
    public void unlockStaysOpenUnpaidAndClosesOkOncePaid() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the launch itself is checked: start must open VipActivity for a result with
        // REQUEST_CODE.
        VipActivity.start(caller, true, 3, 0);
        ShadowActivity.IntentForResult sent = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(VipActivity.REQUEST_CODE, sent.requestCode);
        assertEquals(VipActivity.class.getName(), sent.intent.getComponent().getClassName());

        ActivityController<VipActivity> controller = Robolectric.buildActivity(VipActivity.class, sent.intent).setup();
        VipActivity vip = controller.get();
        // Unlock while unpaid leaves isVip false and the screen open.
        vip.findViewById(R.id.tvUnlock).performClick();
        assertFalse(PurchaseUtil.isVip());
        assertFalse(vip.isFinishing());

        PlayBilling.setPurchasedForTest(PurchaseUtil.SKU_VIP, true);
        // Once the purchase flag is set, the same tap finishes the screen with RESULT_OK inside
        // the click, with no looper idling.
        vip.findViewById(R.id.tvUnlock).performClick();
        assertTrue(vip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
    }

    @Test
    public void listsTheProTipsOfTheConfig() throws InterruptedException {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        RecyclerView list = vip.findViewById(R.id.rvProTips);
        // the tips are read on a worker thread and handed to the main thread
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // After a 1080x1920 layout, child 1 is the config's second tip; its number and name are
        // read from the row's TextViews.
        View row = list.getChildAt(1);
        assertEquals("1000+", ((TextView) row.findViewById(R.id.tvNumber)).getText().toString());
        assertEquals("Stickers", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
    }
}
