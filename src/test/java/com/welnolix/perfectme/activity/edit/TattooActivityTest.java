/*
 * Tests the tattoo screen, opened from the editor on a plain white 300x400 picture: picking a red
 * tattoo, saving it into the picture, dragging a corner of its mesh, and using the eraser, the
 * restore brush and undo. Every test starts from setUp, which writes the red tattoo stickers and
 * opens the screen, and each then picks the first tattoo before touching it. White has green 255,
 * so reddish() counts only tattoo pixels.
 */
package com.welnolix.perfectme.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;
import com.welnolix.perfectme.Portrait;
import com.welnolix.perfectme.ScreensStartTest;
import com.welnolix.perfectme.data.EditManager;
import com.welnolix.perfectme.view.mesh.StickerMeshView;
import com.welnolix.perfectme.view.touch.MultiTagTouchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TattooActivityTest {

    private Portrait portrait;
    private TattooActivity activity;

    @Before
    public void setUp() throws Exception {
        ScreensStartTest.redStickers(EditManager.EDIT_TATTOO);
        Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        portrait = new Portrait(picture);
        // Opened through the editor's button so that done() can hand the result back.
        activity = portrait.open(portrait.editor.binding.btnPortraitTattoo);
    }

    private void pickFirstTattoo() {
        RecyclerView list = activity.findViewById(R.id.sticker_list);
        // Tapping the first item places that tattoo on the touch view's sticker mesh.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void tattooIsPlacedAndSaved() throws Exception {
        pickFirstTattoo();
        MultiTagTouchView touchView = activity.findViewById(R.id.touch_view);
        // Picking alone puts the tattoo bitmap on the mesh, before anything is saved.
        assertTrue(touchView.stickerView.hasBitmap());

        Bitmap result = portrait.done(activity, R.id.btn_done);
        assertEquals(300, result.getWidth());
        assertTrue("tattoo drawn into the picture", ScreensStartTest.reddish(result) > 20);
    }

    @Test
    public void dragOnACornerReshapesTheTattoo() {
        pickFirstTattoo();
        MultiTagTouchView touchView = activity.findViewById(R.id.touch_view);
        StickerMeshView sticker = touchView.stickerView;
        // Copied so the positions from before the drag survive the mesh's in-place changes.
        float[] before = sticker.meshVerts.clone();
        // next to the top-left control point: the drag takes that point along, the others stay
        float x = before[0] + 5;
        float y = before[1] + 5;
        touchView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Two moves and then a lift, 20 ms apart, ending 20 px left of and 10 px above the touch.
        touchView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x - 10, y - 5, 0));
        touchView.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, x - 20, y - 10, 0));
        touchView.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, x - 20, y - 10, 0));

        // The corner ends at the finger instead of keeping its 5 px offset: with before[0]=100 the
        // touch is at 105 and lifts at 85, and the corner ends at 85.
        assertEquals(x - 20, sticker.meshVerts[0], 0.01f);
        assertEquals(y - 10, sticker.meshVerts[1], 0.01f);
        // Every other coordinate, from index 2 on, is unchanged.
        for (int i = 2; i < before.length; i++) {
            assertEquals(before[i], sticker.meshVerts[i], 0.01f);
        }
    }

    private static void tap(MultiTagTouchView view, float x, float y) throws InterruptedException {
        Thread.sleep(250); // the view drops a touch within 200 ms of the last lift
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 20 ms apart at one spot make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void eraserTouchWhereTheDeleteButtonWasKeepsTheTattoo() throws Exception {
        pickFirstTattoo();
        MultiTagTouchView touchView = activity.findViewById(R.id.touch_view);
        StickerMeshView sticker = touchView.stickerView;
        // The direction from the first mesh vertex to mesh point (1,1); len normalizes it.
        float ex = sticker.getMeshPoint(1, 1).x - sticker.meshVerts[0];
        float ey = sticker.getMeshPoint(1, 1).y - sticker.meshVerts[1];
        float len = (float) Math.hypot(ex, ey);
        activity.findViewById(R.id.btn_eraser).performClick();
        // Taps 75 px from the first vertex, pointing away from point (1,1), where the test name
        // places the delete button; with the eraser on, the tap must not remove the tattoo.
        tap(touchView, sticker.meshVerts[0] - ex / len * 75, sticker.meshVerts[1] - ey / len * 75);
        assertTrue(sticker.hasBitmap());
    }

    @Test
    public void undoReplaysARestoreStrokeAsARestore() throws Exception {
        pickFirstTattoo();
        MultiTagTouchView touchView = activity.findViewById(R.id.touch_view);
        // Every tap hits mesh point (1,1), so each stroke lands on the same spot.
        float x = touchView.stickerView.getMeshPoint(1, 1).x;
        float y = touchView.stickerView.getMeshPoint(1, 1).y;
        activity.findViewById(R.id.btn_eraser).performClick();
        tap(touchView, x, y);
        activity.findViewById(R.id.btn_eraser_undo).performClick(); // the restore brush
        tap(touchView, x, y);
        activity.findViewById(R.id.btn_eraser).performClick();
        tap(touchView, x, y);
        // Undoes only the last erase, so replaying erase then restore must leave the spot
        // restored.
        activity.findViewById(R.id.btn_undo).performClick();

        Bitmap result = portrait.done(activity, R.id.btn_done);
        // The tattoo is still drawn in red after saving.
        assertTrue("restored tattoo in the picture", ScreensStartTest.reddish(result) > 20);
    }
}
