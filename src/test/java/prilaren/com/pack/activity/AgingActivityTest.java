/*
 * Tests of the aging screen against a local face service. Each picture is drawn, saved as a PNG in
 * the cache directory and passed by path, together with a full-picture crop rectangle and zero
 * rotation. The GL surface-created callback is run by hand on the texture view's GL thread.
 * waitFor advances the main looper while detection and GL work go on elsewhere. The three tests
 * cover taking an item and undoing it, Done with no item, and a picture without a face.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;


import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import prilaren.com.pack.bean.face.AgingItem;
import prilaren.com.pack.helper.AgingManager;
import prilaren.com.pack.util.RectMath;
import standin.face.FaceServiceServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgingActivityTest {
    // one service for the class: the app keeps the token it was given
    private static FaceServiceServer faceService;

    @BeforeClass
    public static void startService() throws Exception {
        // The URL is published as a system property, which is where the screen finds the service.
        faceService = new FaceServiceServer();
        faceService.start();
        System.setProperty("face.service.url", faceService.getUrl());
    }

    @AfterClass
    public static void stopService() {
        faceService.stop();
        System.clearProperty("face.service.url");
    }

    @Before
    public void setUp() {
        // External storage is reported as mounted before every test, and the OpenCV native library
        // is loaded locally before any screen uses it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        nu.pattern.OpenCV.loadLocally();
    }

    /** A 300x400 picture on a blue ground, with a skin-coloured face in the middle or none. */
    private String picture(boolean face) throws Exception {
        // The oval spans 80..220 across and 90..290 down the 300x400 bitmap, so it sits near the
        // centre. Without a face the bitmap is blue only.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(20, 60, 160));
        if (face) {
            Paint paint = new Paint();
            paint.setColor(Color.rgb(224, 172, 140));
            canvas.drawOval(80, 90, 220, 290, paint);
        }
        // The two cases use different file names, so one picture never overwrites the other.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), face ? "face.png" : "noface.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private AgingActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgingActivity.class);
        intent.putExtra("imagePath", path);
        intent.putExtra("projectImagePath", path);
        // The crop rectangle covers the whole 300x400 picture.
        intent.putExtra("rect", new RectMath.Rect2(0, 0, 300, 400));
        intent.putExtra("rotation", 0f);
        AgingActivity activity = Robolectric.buildActivity(AgingActivity.class, intent).setup().get();
        // the texture view's surface arrives (no GL surface is made under Robolectric)
        activity.textureView.runOnGlThread(() -> activity.onSurfaceCreated(null));
        return activity;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop runs for at most 300 rounds. Each round sleeps 10 ms and then advances the
        // looper clock by 100 ms, so the wait lasts about 3 s in real time and 30 s in looper
        // time. The assert after the loop fails the test on a timeout.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** A click through ButterKnife's debouncer, which is enabled again on the main looper. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        // The list is measured and laid out at an exact 1080x300 after scrolling, so the layout
        // manager creates a view for the row. Only then can findViewByPosition return it.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void detectedFaceTakesTheChosenItemAndUndoGoesBack() throws Exception {
        AgingActivity activity = open(picture(true));
        waitFor(() -> activity.faceDetected);
        // Exactly one detected face must be normalized.
        assertEquals(1, AgingManager.getInstance().normalizedFaces.size());

        // The second row is the "Senior" item.
        row(activity.rvList, 1).performClick();
        AgingItem senior = activity.currentItem;
        assertEquals("Senior", senior.name);
        // The warp points are filled only after the click, so the test waits until dstPoints is
        // set.
        waitFor(() -> activity.agedMeshFilter.dstPoints != null);
        // the aged layer is warped from the item's own face layout onto the detected face
        assertEquals(65, activity.agedMeshFilter.dstPoints.length);
        assertEquals(0.308f, activity.agedMeshFilter.dstPoints[0].x, 1e-4f);
        assertEquals(65, activity.agedMeshFilter.srcPoints.length);
        // Each source point's x must lie strictly between 0 and 1.
        assertTrue(activity.agedMeshFilter.srcPoints[0].x > 0 && activity.agedMeshFilter.srcPoints[0].x < 1);
        // Taking the item pushes an undo entry whose afterItem is that same item.
        assertSame(senior, AgingManager.getInstance().undoStack.peek().afterItem);

        click(activity, R.id.ivUndo);
        assertNull(activity.currentItem);
        // Undo clears the current item and moves the same entry onto the redo stack.
        assertSame(senior, AgingManager.getInstance().redoStack.peek().afterItem);
    }

    /** Done with no item saves the picture as it is, which the screen still shows. */
    @Test
    public void doneWithNoItemKeepsTheShownPicture() throws Exception {
        AgingActivity activity = open(picture(true));
        // The test waits for canDraw as well as the face, because Done is only completed by a
        // frame being drawn.
        waitFor(() -> activity.faceDetected && activity.canDraw);
        click(activity, R.id.ivDone);
        // Done is completed by the next frame, which the test draws by hand on the GL thread.
        activity.textureView.runOnGlThread(() -> activity.onDrawFrame(null));
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // After saving, the picture the screen still shows must not be recycled.
        assertFalse(activity.imageBitmap.isRecycled());
    }

    @Test
    public void withoutAFaceNoItemIsTakenAndDoneJustCloses() throws Exception {
        AgingActivity activity = open(picture(false));
        waitFor(() -> activity.canDraw);
        assertFalse(activity.faceDetected);
        // When no face is found, the screen shows the unable-to-detect toast.
        assertEquals(activity.getString(R.string.Unable_to_detect_facial), ShadowToast.getTextOfLatestToast());

        row(activity.rvList, 1).performClick();
        // Without a face, choosing an item sets nothing.
        assertNull(activity.currentItem);

        click(activity, R.id.ivDone);
        // With nothing done, Done closes the screen at once with RESULT_CANCELED.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
