/*
 * Robolectric tests for the app's custom views, each built directly on a bare Activity and driven
 * by method calls or synthetic MotionEvents. event builds one-pointer events, and twoFingers
 * builds two-pointer events with the first finger fixed at the origin, so pinch distance and angle
 * follow only from the second finger's coordinates. Listeners append strings or numbers to a local
 * list that is compared as a whole, which checks both the values and the order of the callbacks.
 * Tests that load fonts or read pixels run in native graphics mode. rows builds a throwaway
 * adapter whose item count is read from a mutable one-element array.
 */
package prilaren.com.pack.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import prilaren.com.pack.view.clippathlayout.transition.TransitionAdapter;
import prilaren.com.pack.view.clippathlayout.transition.TransitionFrameLayout;
import prilaren.com.pack.view.clippathlayout.transition.clip.ClipPathTransitionAdapter;
import prilaren.com.pack.view.effect.clip.ClipPathEffect;
import prilaren.com.pack.view.WrapRecycleView.WrapRecyclerAdapter;

@RunWith(RobolectricTestRunner.class)
public class SharedViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gothicTextViewsLoadTheirFontAssets() {
        // A plain TextView supplies the default typeface to compare the two custom views against.
        Typeface plain = new TextView(activity).getTypeface();
        Typeface regular = new GothicTextView(activity).getTypeface();
        Typeface bold = new GothicBoldTextView(activity).getTypeface();

        // assertNotSame checks object identity only, so these show that each view replaced the
        // default and that the two custom views differ.
        assertNotSame(plain, regular);
        assertNotSame(plain, bold);
        assertNotSame(regular, bold);
    }

    @Test
    public void numberSeekBarReportsValuesInsideItsRange() {
        NumberSeekBar bar = new NumberSeekBar(activity);
        List<Integer> heard = new ArrayList<>();
        // A range that includes negatives, so progress values are reported in range units rather
        // than from zero.
        bar.setRange(-100, 100);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                heard.add(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // -50 lies inside the range and is reported unchanged; -150 lies below it and is clamped
        // to -100, as both assertions show.
        bar.setProgress(-50);
        bar.setProgress(-150);

        assertEquals(List.of(-50, -100), heard);
        assertEquals(-100, bar.getProgress());
    }

    @Test
    public void verticalSeekBarRunsBottomToTopAndCountsChangesFromTheTouch() {
        VerticalSeekBar bar = new VerticalSeekBar(activity);
        bar.setMax(100);
        // With zero padding the touch track spans the bar's full 200 px height.
        bar.setPadding(0, 0, 0, 0);
        // Gives the bar a parent before layout.
        new FrameLayout(activity).addView(bar);
        bar.layout(0, 0, 40, 200);
        List<String> heard = new ArrayList<>();
        bar.setOnSeekBarChangeListener(new VerticalSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int changeIndex) {
                heard.add(changeIndex + ":" + seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                heard.add("stop");
            }
        });

        // Down at the bottom edge (y 200) gives progress 0 as change 0. The move to y 50 gives
        // (200 - 50) / 200 * 100 = 75 as change 1. The release above the top adds only "stop",
        // with no third progress report.
        bar.onTouchEvent(event(MotionEvent.ACTION_DOWN, 20, 200));
        bar.onTouchEvent(event(MotionEvent.ACTION_MOVE, 20, 50));
        bar.onTouchEvent(event(MotionEvent.ACTION_UP, 20, -30));

        assertEquals(List.of("0:0", "1:75", "stop"), heard);
    }

    @Test
    public void touchAffineViewReportsDragDeltasAndPinchScaleChange() {
        TouchAffineView view = new TouchAffineView(activity);
        List<String> heard = new ArrayList<>();
        view.affineListener = new TouchAffineView.OnAffineListener() {
            @Override
            public void onTouchDown(PointF point) {
                heard.add("down");
            }

            @Override
            public void onTouchMove(PointF point) {
            }

            @Override
            public void onTouchUp(PointF point) {
                heard.add("up");
            }

            @Override
            public void onAffine(float dx, float dy) {
                heard.add("drag " + dx + "," + dy);
            }
        };
        view.doubleAffineListener = new TouchAffineView.OnDoubleAffineListener() {
            @Override
            public void onDoubleAffineEnd() {
                heard.add("pinch end");
            }

            @Override
            public void onDoubleAffine(float dScale, float dAngle, float dx, float dy) {
                heard.add("pinch " + dScale + "," + dAngle + "," + dx + "," + dy);
            }
        };

        // A one-finger drag from (10, 10) to (13, 6) should report dx 3 and dy -4. onTouchMove
        // records nothing, so only the drag delta appears.
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 13, 6));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 13, 6));
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0));
        // ACTION_POINTER_DOWN with index 1 shifted in marks the second finger going down, 100 px
        // to the right of the first.
        view.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        // Spreading the fingers from 100 to 150 px should give dScale (150 - 100) / 100 = 0.5,
        // angle 0, and dx 25, because the midpoint moves from 50 to 75.
        view.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 150));
        // Lifting the second finger ends the pinch with "pinch end"; the expected list has no "up"
        // after it.
        view.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150));

        assertEquals(List.of("down", "drag 3.0,-4.0", "up", "down", "pinch 0.5,0.0,25.0,0.0", "pinch end"), heard);
    }

    @Test
    public void touchAffineViewReportsATurnAcrossTheLeftwardDirectionAsTheSmallTurnItIs() {
        TouchAffineView view = new TouchAffineView(activity);
        List<Float> turns = new ArrayList<>();
        view.doubleAffineListener = new TouchAffineView.OnDoubleAffineListener() {
            @Override
            public void onDoubleAffineEnd() {
            }

            @Override
            public void onDoubleAffine(float dScale, float dAngle, float dx, float dy) {
                turns.add(dAngle);
            }
        };

        // the second finger left of the first, pointing at 179 degrees and then at -179
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0));
        // Finger vectors of (-100, 1.7455) and then (-100, -1.7455) sit on either side of the
        // leftward direction.
        view.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -100, 1.7455f));
        view.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, -100, -1.7455f));

        assertEquals(1, turns.size());
        // The turn is expected as 2 degrees, not the raw difference of -358 between the two
        // angles.
        assertEquals(2f, turns.get(0), 0.01f);
    }

    @Test
    public void divideRadioGroupKeepsOneButtonCheckedAcrossNestedRows() {
        DivideRadioGroup group = new DivideRadioGroup(activity);
        LinearLayout row1 = new LinearLayout(activity);
        LinearLayout row2 = new LinearLayout(activity);
        RadioButton a = new RadioButton(activity);
        RadioButton b = new RadioButton(activity);
        // Ids let the group report which button is checked.
        a.setId(1);
        b.setId(2);
        row1.addView(a);
        row2.addView(b);
        // Each button sits inside its own LinearLayout rather than directly in the group, so the
        // group must reach nested buttons.
        group.addView(row1);
        group.addView(row2);

        a.setChecked(true);
        // Checking b must uncheck a, even though they share no parent row, leaving b's id 2 as the
        // group's checked id.
        b.setChecked(true);

        assertFalse(a.isChecked());
        assertTrue(b.isChecked());
        assertEquals(2, group.getCheckedRadioButtonId());
    }

    @Test
    public void transitionFrameLayoutRevealsAPageAndHidesItAgainOnTheWayOut() {
        TransitionFrameLayout frame = new TransitionFrameLayout(activity);
        frame.setAdapter(new TransitionAdapter(new ClipPathTransitionAdapter(new ClipPathEffect())));
        FrameLayout main = new FrameLayout(activity);
        FrameLayout tutorials = new FrameLayout(activity);
        // The second page starts GONE, so showing it is the transition's work.
        tutorials.setVisibility(View.GONE);
        frame.addView(main);
        frame.addView(tutorials);

        frame.transitionIn(tutorials).start();
        // One second of idling lets the started animation run to its end.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Captured between the two transitions, because the final assertions describe the state
        // after the second one.
        boolean shownOnTop = tutorials.getVisibility() == View.VISIBLE && frame.getChildAt(1) == tutorials;
        frame.transitionOut(main, true).start();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(shownOnTop);
        assertEquals(View.GONE, tutorials.getVisibility());
        assertEquals(View.VISIBLE, main.getVisibility());
    }

    @Test
    public void wrapRecyclerAdapterShowsEachHeaderAndFooterInItsOwnRow() {
        ArrayList<View> headers = new ArrayList<>(List.of(new TextView(activity), new TextView(activity)));
        ArrayList<View> footers = new ArrayList<>(List.of(new TextView(activity), new TextView(activity)));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // Two headers, one inner row and two footers should make five rows, laid out in that
        // order.
        list.setAdapter(new WrapRecyclerAdapter(headers, footers, rows(new int[] {1})));

        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 2000);

        assertEquals(5, list.getChildCount());
        // The header views themselves appear as rows, so each header and footer view becomes a
        // row's item view without being wrapped.
        assertEquals(List.of(headers.get(0), headers.get(1)), List.of(list.getChildAt(0), list.getChildAt(1)));
        assertEquals(List.of(footers.get(0), footers.get(1)), List.of(list.getChildAt(3), list.getChildAt(4)));
    }

    @Test
    public void wrapRecyclerAdapterShowsTheRowsItsInnerAdapterReportsChanged() {
        // An array, so the inner adapter's count can change after it is attached.
        int[] count = {1};
        RecyclerView.Adapter<RecyclerView.ViewHolder> inner = rows(count);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Null header and footer lists are accepted.
        list.setAdapter(new WrapRecyclerAdapter(null, null, inner));
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();

        count[0] = 3;
        // The wrapper must pass the inner adapter's change on, so the list relays out with three
        // rows.
        inner.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();

        assertEquals(3, list.getChildCount());
    }

    /** Laid out with its mask, the view draws before a source is given, then shows the source once it has one. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void circleImageViewDrawsBeforeItsSourceIsSet() {
        CircleImageView view = new CircleImageView(activity, null);
        view.setBitmap(solid(Color.BLACK));
        view.layout(0, 0, 20, 20);
        // One bitmap is reused for both draws, so the later red pixel comes from the second draw.
        Bitmap drawn = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);

        view.draw(new Canvas(drawn));
        // Drawing before source is set must neither fail nor show the black bitmap at the centre,
        // which stays transparent.
        assertEquals(Color.TRANSPARENT, drawn.getPixel(10, 10));
        view.source = solid(Color.RED);
        view.draw(new Canvas(drawn));
        assertEquals(Color.RED, drawn.getPixel(10, 10));
    }

    private static Bitmap solid(int color) {
        // 10 by 10 pixels, while the view in the circle test is 20 by 20.
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and the meta state is 0.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** An adapter of count[0] plain text rows. */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> rows(int[] count) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(activity)) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Read on each call, so a new value in count takes effect once the adapter is
                // notified.
                return count[0];
            }
        };
    }

    /** Two fingers on a horizontal line from (0, 0) to (distance, 0). */
    private static MotionEvent twoFingers(int action, float distance) {
        return twoFingers(action, distance, 0);
    }

    /** Two fingers, the first at (0, 0) and the second at (x, y). */
    private static MotionEvent twoFingers(int action, float x, float y) {
        // Pointer ids 0 and 1, both finger tools; coordinates are i times the offset, so finger 0
        // stays at the origin.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i * x;
            coords[i].y = i * y;
        }
        long now = SystemClock.uptimeMillis();
        // pointerCount 2 matches the arrays; precision is 1 and the button state, device, edge
        // flags, source and flags are 0.
        return MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }
}
