package com.welnolix.perfectme.activity.gledit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;

import com.cerdillac.phototool.R;
import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.data.EditManager;
import com.welnolix.perfectme.data.FaceEnum;
import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.face.FaceDetectManager;

@RunWith(RobolectricTestRunner.class)
public class GLFaceActivityTest {

    private GLFaceActivity launch() {
        Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        EditManager.getInstance().setCurBitmap(picture);
        EditManager.getInstance().setDetectBitmap(picture);
        GLFaceActivity activity = Robolectric.buildActivity(GLFaceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A face of 72 landmarks spread over the middle of the picture. */
    private static FaceInfoBean face() {
        float[] points = new float[144];
        for (int i = 0; i < 72; i++) {
            double a = i * 2 * Math.PI / 72;
            points[i * 2] = (float) (200 + 80 * Math.cos(a) * (1 + (i % 5) / 10.0));
            points[i * 2 + 1] = (float) (200 + 100 * Math.sin(a) * (1 + (i % 3) / 10.0));
        }
        FaceInfoBean face = new FaceInfoBean();
        face.setFaceInfos(points);
        face.setRectF(new RectF(110, 90, 290, 310));
        return face;
    }

    @After
    public void tearDown() {
        FaceDetectManager.getInstance().setFaceInfos(null);
    }

    @Test
    public void detectedFaceIsSelectedForEditing() {
        FaceInfoBean face = face();
        FaceDetectManager.getInstance().setFaceInfos(Collections.singletonList(face));
        GLFaceActivity activity = launch();

        assertSame(face, activity.currentFace);
        GLFaceTouchView touchView = activity.findViewById(R.id.touch_view);
        assertNotNull(touchView.landmarks);
        assertTrue(activity.findViewById(R.id.rl_width).isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_change_face).getVisibility());
    }

    @Test
    public void withoutFaceTheSlidersChangeNothing() {
        GLFaceActivity activity = launch();

        assertNull(activity.currentFace);
        activity.seekBar.setProgress(80);
        assertEquals(0.5f, FaceEnum.RESHAPE_TYPE_INDEX_FACE_SHAVE.getValue(), 0f);
    }
}
