package com.welnolix.perfectme.activity.gledit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.cerdillac.phototool.R;
import com.welnolix.perfectme.Portrait;
import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.data.EditManager;
import com.welnolix.perfectme.data.FaceEnum;
import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;
import com.welnolix.perfectme.view.texture.FaceTextureView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import app.face.FaceDetectManager;
import prilaren.com.pack.activity.EraserActivityTest;
import prilaren.com.pack.activity.ToolTestSupport;
import prilaren.com.pack.member.StatusData;
import standin.face.FaceServiceServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EraserActivityTest.OpaqueFrameGles.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GLFaceActivityTest {
    private static FaceServiceServer faceService;

    @BeforeClass
    public static void startService() throws Exception {
        faceService = new FaceServiceServer();
        faceService.start();
        System.setProperty("face.service.url", faceService.getUrl());
    }

    @AfterClass
    public static void stopService() {
        faceService.stop();
        System.clearProperty("face.service.url");
    }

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

    /**
     * Drags the slider from its middle to the fraction of its width; the slider reads its value
     * when drawn, so each frame the screen would draw is drawn.
     */
    private static void slide(View bar, float to) throws InterruptedException {
        Canvas frame = new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888));
        float y = bar.getHeight() / 2f;
        bar.draw(frame);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, bar.getWidth() * to, y, 0));
        bar.draw(frame);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, bar.getWidth() * to, y, 0));
        ToolTestSupport.idle();
    }

    @Test
    public void withoutFaceTheSlidersChangeNothing() throws Exception {
        GLFaceActivity activity = launch();

        assertNull(activity.currentFace);
        slide(activity.seekBar, 0.9f);
        assertEquals(0.5f, FaceEnum.RESHAPE_TYPE_INDEX_FACE_SHAVE.getValue(), 0f);
    }

    @Test
    public void lipBrightenAloneIsKeptOnDone() throws Exception {
        launch().finish(); // sets the picture
        StatusData.getInstance().setFreeLimitTimes(0); // the gift flow was seen
        FaceDetectManager.getInstance().setFaceInfos(Collections.singletonList(face()));
        GLLipActivity lip = Portrait.start(new Intent(RuntimeEnvironment.getApplication(), GLLipActivity.class));
        lip.findViewById(R.id.ll_brighten).performClick();
        ToolTestSupport.idle();
        slide(lip.findViewById(R.id.weight_bar), 0.9f);

        lip.findViewById(R.id.btn_done).performClick();
        ToolTestSupport.waitFor(lip::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(lip).getResultCode());
    }

    @Test
    public void faceWidthEditGoesBackThroughTheFaceScreenToTheEditor() throws Exception {
        Portrait portrait = new Portrait(Portrait.face());
        GLFaceGeneralActivity general = portrait.open(portrait.editor.binding.btnPortraitFace);
        ToolTestSupport.waitFor(() -> general.faces != null);
        assertEquals(1, general.faces.size());

        general.findViewById(R.id.btnFaceWidth).performClick();
        Intent widthIntent = shadowOf(general).getNextStartedActivityForResult().intent;
        GLFaceActivity width = Portrait.start(widthIntent);
        // the surface arrives: the renderer sets up on the GL thread and takes the face
        FaceTextureView textureView = width.findViewById(R.id.texture_view);
        textureView.postToGlThread(textureView::onGlInitialized);
        ToolTestSupport.waitFor(() -> textureView.transformBean != null);
        slide(width.seekBar, 0.9f);
        assertTrue(textureView.reshapeValues[FaceEnum.RESHAPE_TYPE_INDEX_FACE_SHAVE.ordinal()] > 0.8f);

        width.findViewById(R.id.btn_done).performClick();
        ToolTestSupport.waitFor(width::isFinishing);
        shadowOf(general).receiveResult(widthIntent, shadowOf(width).getResultCode(), shadowOf(width).getResultIntent());
        ToolTestSupport.idle();
        Bitmap result = portrait.done(general, R.id.ivDone);
        // the frame the GL pass left (OpaqueFrameGles: grey) reaches the editor as the layer's picture
        assertEquals(0xFF808080, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
    }

    @Test
    public void redoAfterUndoingDragsOnTwoTabsBringsBackTheFirstDrag() throws Exception {
        Portrait portrait = new Portrait(Portrait.face());
        GLFaceGeneralActivity general = portrait.open(portrait.editor.binding.btnPortraitFace);
        ToolTestSupport.waitFor(() -> general.faces != null);
        general.findViewById(R.id.btnFaceWidth).performClick();
        GLFaceActivity width = Portrait.start(shadowOf(general).getNextStartedActivityForResult().intent);
        FaceTextureView textureView = width.findViewById(R.id.texture_view);
        textureView.postToGlThread(textureView::onGlInitialized);
        ToolTestSupport.waitFor(() -> textureView.transformBean != null);
        slide(width.seekBar, 0.9f);
        width.findViewById(R.id.rl_cheek).performClick();
        slide(width.seekBar, 0.2f);

        width.findViewById(R.id.btn_undo).performClick();
        ToolTestSupport.idle(); // the buttons take the next click once the main looper ran
        width.findViewById(R.id.btn_undo).performClick();
        ToolTestSupport.idle();
        width.findViewById(R.id.btn_redo).performClick();
        ToolTestSupport.idle();
        assertTrue(textureView.reshapeValues[FaceEnum.RESHAPE_TYPE_INDEX_FACE_SHAVE.ordinal()] > 0.8f);
    }
}
