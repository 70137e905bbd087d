/*
 * Opens the editor's body-editing screens on test pictures, drives one control in each (sticker
 * pick, height bar drag, spot tap), and checks the picture handed back to the editor. The last
 * test builds the GL screens directly and checks that they size their texture view from the
 * current picture. Stickers are supplied by writing red PNGs at their image paths, and reddish()
 * measures how much of a result is red. The EditManager and DataManager singletons carry the
 * pictures and stickers between the test and the screens.
 */
package com.welnolix.perfectme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;
import com.welnolix.perfectme.activity.gledit.GLEyebrowsActivity;
import com.welnolix.perfectme.activity.gledit.GLEyesActivity;
import com.welnolix.perfectme.activity.gledit.GLFaceActivity;
import com.welnolix.perfectme.activity.gledit.GLLipActivity;
import com.welnolix.perfectme.activity.gledit.GLNoseActivity;
import com.welnolix.perfectme.activity.gledit.GLReshapeActivity;
import com.welnolix.perfectme.data.BodySticker;
import com.welnolix.perfectme.data.DataManager;
import com.welnolix.perfectme.data.EditManager;
import com.welnolix.perfectme.view.mesh.TargetMeshView;
import com.welnolix.perfectme.view.texture.BaseTextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The body screens opened by the editor's portrait buttons, each taking one edit through its own
 * controls and handing the edited picture back to the editor; the GL screens take the picture size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensStartTest {

    /** The store's stickers of the mode as a red square each, where the resource download puts them. */
    public static void redStickers(int mode) throws Exception {
        // init runs first so that the sticker list is loaded before it is walked.
        DataManager.getInstance().init(RuntimeEnvironment.getApplication());
        Bitmap red = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        for (BodySticker sticker : DataManager.getInstance().stickers) {
            if (DataManager.getStickerMode(sticker) == mode) {
                File file = new File(sticker.getImagePath());
                // The parent directories may not exist yet in a fresh test file system.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG ignores the quality value; every file holds the same opaque red square.
                    red.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        }
    }

    public static int reddish(Bitmap picture) {
        int count = 0;
        // Samples every fourth pixel on both axes, so a 300x400 picture gives 75 x 100 = 7500
        // samples.
        for (int y = 0; y < picture.getHeight(); y += 4) {
            for (int x = 0; x < picture.getWidth(); x += 4) {
                int c = picture.getPixel(x, y);
                // Counts only strong red: the face colour (224,172,140) fails the green test and
                // the blue background fails the red test; each sample stands for about 16 pixels,
                // so 20 samples is roughly 320 red pixels.
                if (Color.red(c) > 150 && Color.green(c) < 120 && Color.blue(c) < 120) count++;
            }
        }
        return count;
    }

    private static void touch(View view, int action, float x, float y) {
        // A single-pointer event with zero down and event times and no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void absStickerIsMergedIntoThePicture() throws Exception {
        redStickers(EditManager.EDIT_ABS);
        Portrait portrait = new Portrait(Portrait.face());
        Activity abs = portrait.open(portrait.editor.binding.btnPortraitAbs);
        RecyclerView list = abs.findViewById(R.id.sticker_list);
        // The first sticker in the list; its view holder exists because start() already laid the
        // screen out.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Bitmap result = portrait.done(abs, R.id.btn_done);
        // The sticker is merged in without changing the picture's size.
        assertEquals(300, result.getWidth());
        assertEquals(400, result.getHeight());
        assertTrue("the abs sticker is drawn into the picture", reddish(result) > 20);
    }

    @Test
    public void heightBarLengthensThePicture() throws Exception {
        Portrait portrait = new Portrait(Portrait.face());
        Activity lengthen = portrait.open(portrait.editor.binding.btnPortraitLeg);
        View bar = lengthen.findViewById(R.id.weight_bar);
        // Drags along the bar's vertical middle, from its left edge to 80% of its width.
        float y = bar.getHeight() / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, 0, y);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.8f, y);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 0.8f, y);

        Bitmap result = portrait.done(lengthen, R.id.btn_done);
        assertEquals(300, result.getWidth());
        // More than 420 means at least 5% taller than the 400 px input, with the width kept at
        // 300.
        assertTrue("taller: " + result.getHeight(), result.getHeight() > 420);
    }

    /** Taps the spot screen on the picture's point and returns the picture it hands back. */
    private static Bitmap healAt(Bitmap picture, int x, int y) throws Exception {
        Portrait portrait = new Portrait(picture);
        Activity cleanser = portrait.open(portrait.editor.binding.btnPortraitSpotHeal);
        TargetMeshView mesh = cleanser.findViewById(R.id.mesh_view);
        // Shown width divided by picture width; the same factor is used for y. Example: a 300 px
        // picture drawn 600 px wide gives 2, so point (100, 150) is touched at leftX+200,
        // topY+300.
        float scale = (mesh.rightX - mesh.leftX) / picture.getWidth();
        View touchView = cleanser.findViewById(R.id.touch_view);
        touch(touchView, MotionEvent.ACTION_DOWN, mesh.leftX + x * scale, mesh.topY + y * scale);
        touch(touchView, MotionEvent.ACTION_UP, mesh.leftX + x * scale, mesh.topY + y * scale);
        return portrait.done(cleanser, R.id.btn_done);
    }

    @Test
    public void tapHealsTheSpotUnderIt() throws Exception {
        Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 200, 200));
        Paint black = new Paint();
        // The default Paint is opaque black: a dot of radius 5 on light grey.
        new Canvas(picture).drawCircle(100, 150, 5, black);
        Bitmap result = healAt(picture, 100, 150);
        // Healing replaces the black with the surrounding grey, whose red channel is 200.
        assertTrue("healed: " + Integer.toHexString(result.getPixel(100, 150)), Color.red(result.getPixel(100, 150)) > 150);
        // The input bitmap still has its dot, so the screen worked on its own copy.
        assertEquals(Color.BLACK, picture.getPixel(100, 150));
    }

    @Test
    public void tapInTheCornerHealsTheSpotUnderIt() throws Exception {
        Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 200, 200));
        // A dot 4 px from the right edge and 3 px from the top, so the brush reaches past the
        // picture's border.
        new Canvas(picture).drawCircle(296, 3, 2, new Paint());
        Bitmap result = healAt(picture, 296, 3);
        assertTrue("healed: " + Integer.toHexString(result.getPixel(296, 3)), Color.red(result.getPixel(296, 3)) > 150);
    }

    /** A picture narrower than the 1080 px screen: only the brush circle shown is healed. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void tapOnANarrowPictureHealsOnlyTheBrushCircle() throws Exception {
        // At 360dp and xxhdpi (3x) the screen is 1080 px wide, far wider than this 240 px picture.
        Bitmap picture = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        Canvas canvas = new Canvas(picture);
        // Grey only in columns 0 to 111; the rest of the picture stays green.
        canvas.clipRect(0, 0, 112, 320);
        canvas.drawColor(Color.rgb(200, 200, 200));
        canvas.drawCircle(100, 150, 2, new Paint());
        Bitmap result = healAt(picture, 100, 150);
        assertTrue("healed: " + Integer.toHexString(result.getPixel(100, 150)), Color.red(result.getPixel(100, 150)) > 150);
        for (int y = 0; y < 320; y++) {
            for (int x = 0; x < 240; x++) {
                // Every pixel more than 10 px from the tap must match the input; that circle (x 90
                // to 110) lies wholly inside the grey band that ends at x=112, so the green next
                // to it is checked too.
                if (Math.hypot(x - 100, y - 150) > 10) assertEquals(x + "," + y, picture.getPixel(x, y), result.getPixel(x, y));
            }
        }
    }

    @Test
    public void glScreensTakeThePictureSize() {
        Class<?>[] screens = {GLReshapeActivity.class, GLFaceActivity.class, GLEyesActivity.class,
                GLEyebrowsActivity.class, GLLipActivity.class, GLNoseActivity.class};
        for (Class<?> screen : screens) {
            Bitmap picture = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
            // Set before each screen is built, a fresh 240x320 picture per screen.
            EditManager.getInstance().setCurBitmap(picture);
            EditManager.getInstance().setDetectBitmap(picture);
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen, new Intent()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // A screen that finishes itself during start fails here, named by its class.
            assertFalse(screen.getSimpleName(), activity.isFinishing());
            BaseTextureView view = activity.findViewById(R.id.texture_view);
            // The texture view's bitmapWidth must equal the picture's width, 240.
            assertEquals(screen.getSimpleName(), picture.getWidth(), view.bitmapWidth);
        }
    }
}
