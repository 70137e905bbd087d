package prilaren.com.pack.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import prilaren.com.pack.activity.NewProjectActivity;
import standin.billing.PlayBilling;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    @After
    public void tearDown() {
        PlayBilling.setPurchasedForTest("com.cerdillac.phototool.filters", false);
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsThePacksOfTheConfigAndAPackStartsAProject() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PlayBilling.setPurchasedForTest("com.cerdillac.phototool.filters", true);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView filters = (RecyclerView) shop.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.rvShops);
        filters.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        filters.layout(0, 0, 1080, 4000);
        assertEquals(5, filters.getAdapter().getItemCount());
        assertEquals("Filters", text(filters, 0, R.id.tvName));
        // every pack is free to use for now (free-limit state), marked so unless bought
        assertEquals(shop.getString(R.string.Use), text(filters, 0, R.id.tvPrice));
        assertEquals(View.GONE, filters.getChildAt(0).findViewById(R.id.ivIcon).getVisibility());
        assertEquals(shop.getString(R.string.Use), text(filters, 1, R.id.tvPrice));
        assertEquals(View.VISIBLE, filters.getChildAt(1).findViewById(R.id.ivIcon).getVisibility());

        // using a pack starts a new project with it
        filters.getChildAt(1).performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(NewProjectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("shopId", 0));

        shop.findViewById(R.id.tvOthers).performClick();
        RecyclerView others = (RecyclerView) shop.getSupportFragmentManager().getFragments().get(2)
                .getView().findViewById(R.id.rvShops);
        assertEquals(4, others.getAdapter().getItemCount());
    }
}
