/*
 * Robolectric tests for the shop and for the sticker store reached from MainActivity. The first
 * opens ShopActivity with the filters pack set bought through the billing test hook, then lays out
 * the first fragment's list by hand. It checks the rows, price text and icon, and checks that
 * tapping a row starts NewProjectActivity. The second follows a result chain by hand: Main starts
 * the store for a result, and the store starts NewProjectActivity for a result. The test feeds
 * each result back so that Main goes on to EditActivity. tearDown clears the purchase flag so it
 * cannot carry into other tests.
 */
package prilaren.com.pack.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import prilaren.com.pack.activity.EditActivity;
import prilaren.com.pack.activity.MainActivity;
import prilaren.com.pack.activity.NewProjectActivity;
import prilaren.com.pack.activity.StickerStoreActivity;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.util.BitmapUtil;
import standin.billing.PlayBilling;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    @After
    public void tearDown() {
        PlayBilling.setPurchasedForTest("com.cerdillac.phototool.filters", false);
    }

    /**
     * Reads a TextView from a child row by its view position. This only works after the list has
     * been measured and laid out, because before that it has no children.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsThePacksOfTheConfigAndAPackStartsAProject() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PlayBilling.setPurchasedForTest("com.cerdillac.phototool.filters", true);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Fragment 0 is the filters tab. Its list is laid out at 1080x4000 so all five rows exist
        // as children.
        RecyclerView filters = (RecyclerView) shop.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.rvShops);
        filters.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        filters.layout(0, 0, 1080, 4000);
        assertEquals(5, filters.getAdapter().getItemCount());
        assertEquals("Filters", text(filters, 0, R.id.tvName));
        // every pack is free to use for now (free-limit state), marked so unless bought
        assertEquals(shop.getString(R.string.Use), text(filters, 0, R.id.tvPrice));
        // With the filters pack bought, row 0 hides ivIcon while row 1 shows it; both rows read
        // Use.
        assertEquals(View.GONE, filters.getChildAt(0).findViewById(R.id.ivIcon).getVisibility());
        assertEquals(shop.getString(R.string.Use), text(filters, 1, R.id.tvPrice));
        assertEquals(View.VISIBLE, filters.getChildAt(1).findViewById(R.id.ivIcon).getVisibility());

        // using a pack starts a new project with it
        filters.getChildAt(1).performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(NewProjectActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 means a missing shopId extra would fail this check rather than pass.
        assertEquals(1, next.getIntExtra("shopId", 0));

        shop.findViewById(R.id.tvOthers).performClick();
        // After tvOthers is tapped, the third fragment holds the others list; only its adapter
        // count is checked, so no layout is needed.
        RecyclerView others = (RecyclerView) shop.getSupportFragmentManager().getFragments().get(2)
                .getView().findViewById(R.id.rvShops);
        assertEquals(4, others.getAdapter().getItemCount());
    }

    /** Main's toolbox sticker banner: a group used from the store starts a project with it. */
    @Test
    public void theToolboxStoreStartsAProjectWithTheGroup() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rvBannerSticker).performClick();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        // The store is built from the exact intent Main sent, so it receives whatever extras Main
        // put there.
        StickerStoreActivity store = Robolectric.buildActivity(StickerStoreActivity.class, open.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView groups = store.findViewById(R.id.rvShops);
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 1080, 4000);
        groups.getLayoutManager().findViewByPosition(1).performClick(); // emoji, bundled

        ShadowActivity.IntentForResult pick = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(NewProjectActivity.class.getName(), pick.intent.getComponent().getClassName());
        String picture = RuntimeEnvironment.getApplication().getCacheDir() + "/photo.png";
        // Writes a 40x40 solid picture to the cache dir to act as the photo picked in
        // NewProjectActivity, since that result carries only imagePath.
        BitmapUtil.saveBitmap(BitmapUtil.createSolidBitmap(0xFF3366CC, 40, 40), picture);
        // Results are fed in order: first the new project's result to the store, then the store's
        // resulting code and intent to Main. Main's input exists only after the store has handled
        // its own result.
        shadowOf(store).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("imagePath", picture));
        shadowOf(main).receiveResult(open.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());

        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // The store's group choice reaches EditActivity as toolboxIndex 4 and emoji. The projectId
        // must match a project DataManager2 now holds, so a project was created along the chain.
        assertEquals(4, edit.getIntExtra("toolboxIndex", 0));
        assertEquals("emoji", edit.getStringExtra("stickerGroup"));
        assertNotNull(DataManager2.getInstance().findProjectById(edit.getLongExtra("projectId", 0)));
    }
}
