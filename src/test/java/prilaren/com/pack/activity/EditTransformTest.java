/*
 * Exercises three editor entry points on a 40x20 solid red image project: the perspective screen,
 * the canvas-size menu and the purchase button. The perspective screen's corner drag is undone and
 * redone there, and its result warps the layer the editor draws. The canvas-size menu fits the
 * picture into a square canvas. Each test builds the editor from a project id through open, and
 * mountStorage runs first so the project's files can be created.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import prilaren.com.pack.activity.vip.VipActivity;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.view.ReshapeView;

/** The editor's perspective, canvas size and purchase. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTransformTest {

    @Before
    public void mountStorage() {
        // Runs before every test so the data manager and the editor see mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static EditActivity open(Project project) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
        intent.putExtra("projectId", project.id);
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    /**
     * Sends a down, a single move and an up at 10 ms steps; the move jumps straight to the target,
     * and the caller expects the corner to land exactly on that position.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void perspectiveWarpsTheLayerByItsCornersAndUndoTakesItBack() throws Exception {
        Project project = DataManager2.getInstance().createImageProject(ToolTestSupport.solid(40, 20, Color.RED));
        EditActivity activity = open(project);

        activity.binding.btnPerspective.performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PerspectiveActivity.class.getName(), started.getComponent().getClassName());
        // buildActivity below does not go through the package manager, so this checks separately
        // that the started Intent resolves to a declared screen.
        assertNotNull(activity.getPackageManager().resolveActivity(started, 0));
        PerspectiveActivity screen = Robolectric.buildActivity(PerspectiveActivity.class, started).setup().get();
        // Runs the posted layout work so the view's corner points are set before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ReshapeView view = screen.findViewById(R.id.reshapeView);
        // The assertions read this same array after the drag, undo and redo, so they see the
        // view's changes only if it edits the array in place; pairs are x,y, with 2,3 the
        // right-top corner.
        float[] p = view.points;

        // the right-top corner goes down half the picture's height; undo and redo move it back and forth
        float x = p[2], y = p[3], down = (p[5] - p[1]) / 2;
        // Starts 3 px right of and above the corner, so the touch lands near it while the move
        // still ends exactly on (x, y + down).
        drag(view, x + 3, y - 3, x, y + down);
        assertEquals(y + down, p[3], 0f);
        screen.findViewById(R.id.ivUndo).performClick();
        assertEquals(y, p[3], 0f);
        screen.findViewById(R.id.ivRedo).performClick();
        assertEquals(y + down, p[3], 0f);

        screen.findViewById(R.id.ivDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(screen).getResultIntent());

        // the top edge now runs from the left-top corner down to half way on the right
        Bitmap saved = activity.drawProject();
        // With the right-top corner lowered by 10 of the 20 px, the top edge at x = 38 sits about
        // 38/40 × 10 = 9.5 px down, so (38, 2) is transparent while (38, 17) and (2, 2) stay
        // inside the red quad.
        assertEquals(0, Color.alpha(saved.getPixel(38, 2)));
        assertEquals(Color.RED, saved.getPixel(38, 17));
        assertEquals(Color.RED, saved.getPixel(2, 2));

        activity.binding.ivUndo.performClick();
        // Undo in the editor restores the unwarped rectangle, so the same pixel is red again.
        assertEquals(Color.RED, activity.drawProject().getPixel(38, 2));
    }

    @Test
    public void aCanvasSizeFitsThePictureInItsShapeAndUndoGivesTheOriginalBack() throws Exception {
        Project project = DataManager2.getInstance().createImageProject(ToolTestSupport.solid(40, 20, Color.RED));
        EditActivity activity = open(project);

        activity.binding.btnFit.performClick();
        RecyclerView sizes = activity.findViewById(R.id.rvCanvasSize);
        assertEquals(View.VISIBLE, activity.binding.fitMenuLayout.getVisibility());
        // Lets the list lay out its items, because findViewHolderForAdapterPosition only finds
        // holders that are laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // Original first, then the configured sizes: 1:1
        sizes.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, project.canvasSize.id);

        Bitmap saved = activity.drawProject();
        // A 1:1 canvas takes the longer side, 40, so the 40x20 picture sits centred with a 10 px
        // transparent band above and below; (20, 5) falls in the top band and (20, 20) in the
        // picture.
        assertEquals(40, saved.getWidth());
        assertEquals(40, saved.getHeight());
        assertEquals(0, Color.alpha(saved.getPixel(20, 5)));
        assertEquals(Color.RED, saved.getPixel(20, 20));

        activity.binding.ivUndo.performClick();
        // Undo clears the canvas size entirely, and drawing falls back to the picture's own 20 px
        // height.
        assertNull(project.canvasSize);
        assertEquals(20, activity.drawProject().getHeight());
    }

    @Test
    public void thePurchaseEntryOpensTheVipScreenWhileNotVip() throws Exception {
        EditActivity activity = open(DataManager2.getInstance().createImageProject(ToolTestSupport.solid(40, 20, Color.RED)));

        // Visibility is checked on the button's parent, which holds it, while the user is not VIP.
        assertEquals(View.VISIBLE, ((View) activity.binding.ivPurchase.getParent()).getVisibility());
        activity.binding.ivPurchase.performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
