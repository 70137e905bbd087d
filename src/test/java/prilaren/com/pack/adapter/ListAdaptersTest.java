/*
 * Robolectric tests for three list adapters and one ItemTouchHelper callback, each shown in a
 * single RecyclerView inside a bare Activity. show attaches a LinearLayoutManager and the adapter,
 * then calls layOut, which lays the list out at a fixed 1000 by 4000 size so every test row has a
 * view holder. row reads a row's view by adapter position. Each adapter gets its rows and listener
 * through setters, and each listener appends to heard, so after a click a test compares heard with
 * the single expected item. JUnit makes a new instance for each test, so the activity, the list
 * and heard are fresh each time.
 */
package prilaren.com.pack.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.Doodle;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.feature.text.StickerGroup;

/** List adapters given their rows and listener by setters, shown in a plain RecyclerView. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    /**
     * Set up through Robolectric so the list has a real window and resources for inflating rows.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecyclerView list = new RecyclerView(activity);
    /**
     * Holds whatever the listeners report, in call order; a click that reported twice would fail
     * the equality checks.
     */
    private final List<Object> heard = new ArrayList<>();

    private void show(RecyclerView.Adapter adapter) {
        // The layout manager is needed before layout, because a RecyclerView without one lays out
        // no children.
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        list.setAdapter(adapter);
        layOut();
    }

    private void layOut() {
        // Runs posted main-thread work, such as pending adapter updates, before the size is fixed.
        shadowOf(Looper.getMainLooper()).idle();
        // The exact 4000 px height leaves room for every row in these tests; a row outside the
        // laid-out area would have no holder, and row would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers must lay out first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Each doodle's id and name follow its index, so doodles(3) gives names doodle0, doodle1 and
     * doodle2.
     */
    private static List<Doodle> doodles(int count) {
        List<Doodle> doodles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Doodle doodle = new Doodle();
            doodle.id = i;
            doodle.name = "doodle" + i;
            doodles.add(doodle);
        }
        return doodles;
    }

    @Test
    public void doodleListShowsItsDoodlesAndReportsTheTappedOne() {
        List<Doodle> doodles = doodles(3);
        DoodleListAdapter adapter = new DoodleListAdapter();
        adapter.setDoodles(doodles);
        adapter.setListener(heard::add);
        show(adapter);

        row(2).performClick();
        // A second layout pass rebinds the rows, so the selection markers checked below reflect
        // the click.
        layOut();

        assertEquals(List.of(doodles.get(2)), heard);
        assertEquals("doodle2", ((TextView) row(2).findViewById(R.id.tvName)).getText().toString());
        // The tapped row shows ivSelect and the other rows keep it INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.ivSelect).getVisibility());
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.ivSelect).getVisibility());
    }

    @Test
    public void guideProjectListShowsItsProjectsAndReportsTheTappedOne() {
        List<Project> projects = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Project project = new Project();
            project.id = i;
            project.image = "result.png";
            project.name = "project" + i;
            projects.add(project);
        }
        // Unlike the other two adapters, this one is given the activity when it is constructed.
        GuideProjectListAdapter adapter = new GuideProjectListAdapter(activity);
        adapter.setProjects(projects);
        adapter.setListener(heard::add);
        show(adapter);

        row(1).performClick();

        assertEquals(List.of(projects.get(1)), heard);
        assertEquals("project1", ((TextView) row(1).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void stickerStoreGroupsShowTheirGroupsAndReportTheTappedOne() {
        List<StickerGroup> groups = new ArrayList<>();
        groups.add(new StickerGroup("emoji"));
        groups.add(new StickerGroup("love"));
        StickerStoreGroupAdapter adapter = new StickerStoreGroupAdapter();
        adapter.setGroups(groups);
        adapter.setOnGroupClickListener(heard::add);
        show(adapter);

        row(1).performClick();

        assertEquals(List.of(groups.get(1)), heard);
        assertEquals("love", ((TextView) row(1).findViewById(R.id.tvName)).getText().toString());
        // Selection is read without a second layOut, so the click must update the preview's
        // selected state directly.
        assertTrue(row(1).findViewById(R.id.ivPreview).isSelected());
        assertFalse(row(0).findViewById(R.id.ivPreview).isSelected());
    }

    @Test
    public void swipeCallbackTellsItsListenerWhenARowIsPickedUp() {
        DoodleListAdapter adapter = new DoodleListAdapter();
        adapter.setDoodles(doodles(2));
        show(adapter);
        // Only onDragStarted records anything; the other callbacks stay empty because the test
        // checks just the pick-up.
        ItemTouchHelper helper = new ItemTouchHelper(new SimpleItemSwipeTouchHelperCallback(new ItemDragListener() {
            @Override
            public void onDragStarted(RecyclerView.ViewHolder itemViewHolder) {
                heard.add(itemViewHolder);
            }

            @Override
            public void onDragEnded(RecyclerView.ViewHolder itemViewHolder) {
            }

            @Override
            public void onDragCanceled(RecyclerView.ViewHolder itemViewHolder) {
            }

            @Override
            public void onItemMoved(RecyclerView.ViewHolder itemViewHolder, RecyclerView.ViewHolder targetViewHolder) {
            }
        }));
        helper.attachToRecyclerView(list);

        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        // startDrag is called with no touch events, so the callback must report the drag start at
        // once with the same holder.
        helper.startDrag(holder);

        assertEquals(List.of(holder), heard);
    }
}
