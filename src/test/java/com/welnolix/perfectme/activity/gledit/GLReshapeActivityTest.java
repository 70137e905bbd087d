/*
 * Tests of the reshape screen, opened from the editor on a 300x300 grey picture through Portrait.
 * A drag on the touch view warps the mesh held in ReshapeEngine's static meshVertices only near
 * the finger, and undo restores it. Done hands the GL read-back frame to the editor. A fresh
 * Portrait and a fresh screen are made before each test.
 */
package com.welnolix.perfectme.activity.gledit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import com.cerdillac.phototool.R;
import com.welnolix.perfectme.Portrait;
import com.welnolix.perfectme.view.gltouch.GLReshapeTouchView;
import com.welnolix.perfectme.view.texture.BaseTextureView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.face.reshape.ReshapeEngine;
import prilaren.com.pack.activity.EraserActivityTest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EraserActivityTest.OpaqueFrameGles.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GLReshapeActivityTest {

    /**
     * Set up anew by openFromTheEditor before every test.
     */
    private Portrait portrait;
    private GLReshapeActivity activity;
    private GLReshapeTouchView touchView;

    @Before
    public void openFromTheEditor() throws Exception {
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        portrait = new Portrait(picture);
        activity = portrait.open(portrait.editor.binding.btnPortraitReshape);
        touchView = activity.findViewById(R.id.touch_view);
    }

    /** From the middle of the picture 20 px to the right. */
    private void dragRight() {
        // The drag starts at the centre of the touch view and ends 20 px to the right, with the
        // events 20 ms apart, so it forms a single stroke.
        float x = touchView.getWidth() / 2f;
        float y = touchView.getHeight() / 2f;
        touchView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        touchView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x + 20, y, 0));
        touchView.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, x + 20, y, 0));
    }

    @Test
    public void dragSlimsTheMeshUnderTheFingerOnlyAndUndoRestoresIt() {
        // The vertices are copied before the drag because the drag changes meshVertices in place.
        float[][][] before = touchView.copyVertices(ReshapeEngine.meshVertices);
        dragRight();

        // SIZE/2 is the vertex under the finger. After the drag it must move right by more than
        // 0.01 while its y stays within 0.002. The corner [0][0] and the edge vertex [mid][0] must
        // not move at all.
        int mid = ReshapeEngine.SIZE / 2;
        assertTrue(ReshapeEngine.meshVertices[mid][mid][0] > before[mid][mid][0] + 0.01f);
        assertEquals(before[mid][mid][1], ReshapeEngine.meshVertices[mid][mid][1], 0.002f);
        assertEquals(before[0][0][0], ReshapeEngine.meshVertices[0][0][0], 0f);
        assertEquals(before[mid][0][0], ReshapeEngine.meshVertices[mid][0][0], 0f);

        activity.findViewById(R.id.btn_undo).performClick();
        assertEquals(before[mid][mid][0], ReshapeEngine.meshVertices[mid][mid][0], 0f);
    }

    @Test
    public void doneHandsTheReadBackPictureToTheEditor() throws Exception {
        // the surface arrives: the renderer sets up on the GL thread
        BaseTextureView textureView = activity.findViewById(R.id.texture_view);
        // The renderer is set up before the drag so that Done has a GL pass whose frame it can
        // read back.
        textureView.postToGlThread(textureView::onGlInitialized);
        dragRight();

        Bitmap result = portrait.done(activity, R.id.btn_done);
        // The result keeps the picture's 300x300 size, and (150,150) is its centre.
        assertEquals(300, result.getWidth());
        assertEquals(300, result.getHeight());
        // the frame the GL pass left (OpaqueFrameGles: grey) is now the layer's picture
        assertEquals(0xFF808080, result.getPixel(150, 150));
    }
}
