package com.welnolix.perfectme.activity.gledit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import com.cerdillac.phototool.R;
import com.welnolix.perfectme.data.EditManager;
import com.welnolix.perfectme.view.gltouch.GLReshapeTouchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.face.reshape.ReshapeEngine;

@RunWith(RobolectricTestRunner.class)
public class GLReshapeActivityTest {

    @Test
    public void dragSlimsTheMeshUnderTheFingerOnlyAndUndoRestoresIt() {
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        EditManager.getInstance().setCurBitmap(picture);
        EditManager.getInstance().setDetectBitmap(picture);
        GLReshapeActivity activity = Robolectric.buildActivity(GLReshapeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GLReshapeTouchView touchView = activity.findViewById(R.id.touch_view);
        float[][][] before = touchView.copyVertices(ReshapeEngine.meshVertices);

        // from the middle of the picture to the right
        float x = touchView.getWidth() / 2f;
        float y = touchView.getHeight() / 2f;
        touchView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        touchView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x + 20, y, 0));
        touchView.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, x + 20, y, 0));

        int mid = ReshapeEngine.SIZE / 2;
        assertTrue(ReshapeEngine.meshVertices[mid][mid][0] > before[mid][mid][0] + 0.01f);
        assertEquals(before[mid][mid][1], ReshapeEngine.meshVertices[mid][mid][1], 0.002f);
        assertEquals(before[0][0][0], ReshapeEngine.meshVertices[0][0][0], 0f);
        assertEquals(before[mid][0][0], ReshapeEngine.meshVertices[mid][0][0], 0f);

        activity.findViewById(R.id.btn_undo).performClick();
        assertEquals(before[mid][mid][0], ReshapeEngine.meshVertices[mid][mid][0], 0f);
    }
}
