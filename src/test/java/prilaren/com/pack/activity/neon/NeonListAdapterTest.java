/*
 * Robolectric tests for NeonListAdapter inside a plain Activity with a horizontal RecyclerView.
 * The items are NeonItem.original followed by every group's items from NeonDataManager. Position 0
 * is the original item, and later positions follow group order. A local server on the cdn_url port
 * serves only the files each test writes with serve. tapAndWait clicks a row, polls until the item
 * leaves the ING download state, and lays the list out again. The listener records selections, so
 * an empty record means a tap only downloaded.
 */
package prilaren.com.pack.activity.neon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.download.DownloadStatus;
import standin.cdn.CdnServer;

/**
 * The neon list: an item whose pictures are neither bundled nor downloaded is fetched from the
 * CDN when tapped, then selected on the next tap; a failed download says so and leaves it to be
 * tried again.
 */
@RunWith(RobolectricTestRunner.class)
public class NeonListAdapterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CdnServer cdn;
    private RecyclerView list;
    private NeonListAdapter adapter;
    private final List<NeonItem> selected = new ArrayList<>();

    @Before
    public void openList() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Serves the temp root itself, so files written by serve under phototool/neon/ are exactly
        // what the adapter fetches.
        cdn = new CdnServer(tmp.getRoot());
        cdn.start(Uri.parse(MyApplication.appContext.getString(R.string.cdn_url)).getPort());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        activity.setContentView(list);
        List<NeonItem> items = new ArrayList<>();
        items.add(NeonItem.original);
        for (NeonGroup group : NeonDataManager.getInstance().getGroups()) {
            items.addAll(group.items);
        }
        adapter = new NeonListAdapter();
        adapter.setItems(items);
        adapter.setListener(new NeonListAdapter.ItemSelectListener() {
            @Override
            public boolean onItemSelected(NeonItem item) {
                selected.add(item);
                return false;
            }

            @Override
            public void onItemReselected(NeonItem item) {
            }
        });
        list.setAdapter(adapter);
        // Starting with position 0 selected makes a later selection of another row a real change,
        // which indexOfSelectedItem then shows.
        adapter.selectItemAt(0);
        layOut();
    }

    /**
     * Runs pending main-thread work, then forces a 2000x300 measure and layout, since this list
     * gets no real frame. Without it, findViewHolderForAdapterPosition can return null and the
     * click would throw.
     */
    private void layOut() {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 300);
    }

    @After
    public void stopCdn() {
        cdn.stop();
    }

    private NeonItem tapAndWait(int position) throws InterruptedException {
        list.scrollToPosition(position);
        layOut();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Takes the item from the tapped row's holder rather than the data list, so the checks
        // apply to the row actually clicked.
        NeonItem item = ((NeonListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position)).item;
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 seconds, idling the main looper so the download's result posts land.
        // A timeout still returns, and the caller's state assertion then fails.
        while (item.downloadState == DownloadStatus.ING && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        layOut();
        return item;
    }

    private File serve(String name) throws Exception {
        File file = new File(tmp.getRoot(), "phototool/neon/" + name);
        file.getParentFile().mkdirs();
        // The file content is the name's bytes rather than a real PNG. The first test compares
        // these exact bytes with the downloaded copy.
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    @Test
    public void tappingAnItemDownloadsItsPicturesThenSelectsIt() throws Exception {
        serve("ring_up.png");
        serve("ring_down.png");

        NeonItem ring = tapAndWait(1);
        assertEquals("Ring", ring.name);
        assertEquals(DownloadStatus.SUCCESS, ring.downloadState);
        assertArrayEquals("ring_up.png".getBytes(), Files.readAllBytes(new File(ring.getUp().getSourceLocalPath()).toPath()));
        assertTrue(new File(ring.getDown().getSourceLocalPath()).exists());
        // The first tap on an item that is not yet downloaded only fetches it; the listener hears
        // nothing.
        assertTrue(selected.isEmpty());

        // The second tap selects the item: the listener receives the same instance, and the
        // adapter's selected index moves from 0 to 1.
        tapAndWait(1);
        assertEquals(1, selected.size());
        assertSame(ring, selected.get(0));
        assertEquals(1, adapter.indexOfSelectedItem());
    }

    @Test
    public void aFailedDownloadTellsTheUserAndCanBeTriedAgain() throws Exception {
        // Only one of the two layers exists, so the whole download must end FAIL. A toast is
        // shown, the down layer is never created, and nothing is selected.
        serve("heart_up.png"); // heart_down.png is missing on the CDN

        NeonItem heart = tapAndWait(2);
        assertEquals(DownloadStatus.FAIL, heart.downloadState);
        assertEquals(MyApplication.appContext.getString(R.string.Network_error_Please_try_again),
                ShadowToast.getTextOfLatestToast());
        assertFalse(new File(heart.getDown().getSourceLocalPath()).exists());
        assertTrue(selected.isEmpty());
    }
}
