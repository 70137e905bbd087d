/*
 * Runs the retouch screen end to end with GL replaced by two shadows. RetouchGles records, per
 * thread, the mask colour uniform and the frame buffer and texture bound, and answers pixel
 * read-backs from them. TextureUploads keeps a copy of every uploaded bitmap, keyed by texture id.
 * The test hands over both surface textures, draws a stroke across the middle, presses go and
 * waits for two history entries, then presses done and checks the saved file. Finally it presses
 * undo and reads the red spot back from the picture in the history's last texture; tearDown must
 * destroy the controller and empty the static picture map.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Environment;

import com.cerdillac.phototool.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import prilaren.com.pack.helper.RetouchHistory;
import prilaren.com.pack.util.RectMath;

/**
 * The retouch screen as the editor opens it. GL does not draw under Robolectric: the surfaces get
 * their view textures as on a device, and RetouchGles stands for what the GPU would hold (a brush
 * mask frame brushed over its middle, the screen showing the image texture).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RetouchActivityTest.RetouchGles.class, RetouchActivityTest.TextureUploads.class})
public class RetouchActivityTest {

    // Kept so that tearDown can destroy the screen the test built.
    private ActivityController<RetouchActivity> controller;

    /** Destroying the screen ends its GL threads and releases the history it shares. */
    @After
    public void tearDown() {
        controller.destroy();
        // pictures is static, so it is emptied here to keep one test's uploads from being read by
        // another.
        TextureUploads.pictures.clear();
    }

    /** A grey picture with a red spot in the middle; the stroke crosses the middle of the shown picture. */
    @Test
    public void goFillsTheBrushedSpotFromItsNeighboursDoneReturnsItUndoBringsTheSpotBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The picture is 320 × 470 grey with a 20 × 20 red spot from (150, 225) to (170, 245); the
        // spot's middle pixel (160, 235) is also the picture's centre.
        Bitmap picture = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        Canvas canvas = new Canvas(picture);
        canvas.clipRect(150, 225, 170, 245);
        canvas.drawColor(Color.RED);
        Intent intent = new Intent()
                .putExtra("projectId", 0L)
                .putExtra("imagePath", ToolTestSupport.save(picture))
                .putExtra("rect", new RectMath.Rect2(0, 0, 320, 470))
                .putExtra("rotation", 0f)
                .putExtra("layerIndex", 0);
        controller = Robolectric.buildActivity(RetouchActivity.class, intent).setup();
        RetouchActivity activity = controller.get();
        // Both texture views get a surface the way a device would give one, at the picture's size;
        // the ready flags are set from the GL threads, hence the wait.
        activity.surfaceView.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 470);
        activity.surfaceView2.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 470);
        ToolTestSupport.waitFor(() -> activity.surfaceReady && activity.surfaceReady2);

        // A 40 px stroke runs along the touch view's middle row, from 20 px left of centre to 20
        // px right, across the spot.
        float cx = activity.touchPointView.getWidth() / 2f;
        float cy = activity.touchPointView.getHeight() / 2f;
        activity.touchPointView.singleTouchListener.onDown(new PointF(cx - 20, cy));
        activity.touchPointView.singleTouchListener.onMove(new PointF(cx + 20, cy));
        activity.touchPointView.singleTouchListener.onUp(new PointF(cx + 20, cy));
        ToolTestSupport.click(activity.btnGo);
        ToolTestSupport.waitFor(() -> RetouchHistory.instance.undoStack.size() == 2); // stroke, fill

        ToolTestSupport.click(activity.doneBtn);
        ToolTestSupport.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap result = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("imagePath"));
        // After go the spot's middle is grey and the corner stays grey, so the fill took its
        // colour from the grey around the spot.
        assertEquals(Color.GRAY, result.getPixel(160, 235));
        assertEquals(Color.GRAY, result.getPixel(10, 10));

        // the screen's history steps the image back to the spot
        ToolTestSupport.click(activity.findViewById(R.id.ivUndo));
        // Undo runs in the background, so the test waits until the picture last uploaded to the
        // history's texture has red at its middle.
        ToolTestSupport.waitFor(() -> middleOf(shown()) == Color.RED);
        assertEquals(Color.RED, middleOf(shown()));
    }

    private static int middleOf(Bitmap bitmap) {
        // Integer halves; for the 320 × 470 picture this reads (160, 235), the middle of the spot.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The picture in the image texture the screen shows. */
    private static Bitmap shown() {
        // Returns null while nothing has been uploaded to that texture.
        return TextureUploads.pictures.get(RetouchHistory.instance.lastTexture);
    }

    /**
     * GLES20 here, per GL thread: a frame buffer's read-back is a brush mask over its middle third,
     * in the colour the brush was last told to keep its mask in (1 black, else white); the screen's
     * read-back is the image texture kept by the untouched restore mask, which is opaque black
     * (rows bottom-up, as GL reads them).
     */
    @Implements(GLES20.class)
    public static class RetouchGles extends ShadowGLES20 {
        /**
         * Shared by all threads; maps each uniform location handed out back to its name.
         */
        private static final Map<Integer, String> names = new ConcurrentHashMap<>();
        /**
         * The per-thread fields exist because each GL thread has its own bound frame buffer,
         * texture and uniform values; 0 is both the start value and the screen's frame buffer.
         */
        private static final ThreadLocal<Integer> maskColor = ThreadLocal.withInitial(() -> 0);
        private static final ThreadLocal<Integer> frameBuffer = ThreadLocal.withInitial(() -> 0);
        static final ThreadLocal<Integer> texture = ThreadLocal.withInitial(() -> 0);

        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            names.put(name.hashCode(), name);
            // The location is the name's hash code, so glUniform1i can look the name up again.
            return name.hashCode();
        }

        @Implementation
        protected static void glUniform1i(int location, int x) {
            // Only the maskColor uniform is tracked, and all other uniforms are ignored.
            if ("maskColor".equals(names.get(location))) {
                maskColor.set(x);
            }
        }

        @Implementation
        protected static void glBindFramebuffer(int target, int id) {
            frameBuffer.set(id);
        }

        @Implementation
        protected static void glBindTexture(int target, int id) {
            texture.set(id);
        }

        @Implementation
        protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
            ByteBuffer out = (ByteBuffer) pixels;
            // Frame buffer 0 is the screen, which is read back as the shown image rather than as a
            // mask.
            if (frameBuffer.get() == 0) {
                if (maskColor.get() != 1) {
                    return; // white masks are read from red: the opaque black restore mask keeps nothing
                }
                Matrix flip = new Matrix();
                flip.setScale(1, -1);
                Bitmap image = shown();
                // Scaling by (1, -1) puts the image rows bottom-up, the way GL returns them; the
                // shown image must be at least width × height.
                Bitmap.createBitmap(image, 0, 0, width, height, flip, false).copyPixelsToBuffer(out);
                // copyPixelsToBuffer leaves the position at the end, so it is rewound for the
                // reader.
                out.position(0);
                return;
            }
            // Mask colour 1 gives black mask pixels and any other value gives white; alpha is
            // always 255.
            byte c = (byte) (maskColor.get() == 1 ? 0 : 255);
            // Only the middle third is written, by absolute index, so the buffer position stays
            // put. For 320 × 470 that fills rows 156 to 312 and columns 106 to 212 at four bytes a
            // pixel, and the rest stays as the caller left it.
            for (int row = height / 3; row < height * 2 / 3; row++) {
                for (int col = width / 3; col < width * 2 / 3; col++) {
                    int i = (row * width + col) * 4;
                    out.put(i, c).put(i + 1, c).put(i + 2, c).put(i + 3, (byte) 255);
                }
            }
        }
    }

    /** Keeps a copy of each picture handed to a texture, by the texture bound. */
    @Implements(GLUtils.class)
    public static class TextureUploads {
        static final Map<Integer, Bitmap> pictures = new ConcurrentHashMap<>();

        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            // Keyed by the texture bound on the uploading thread; the copy keeps the stored
            // picture from sharing pixels with the bitmap passed in.
            pictures.put(RetouchGles.texture.get(), bitmap.copy(Bitmap.Config.ARGB_8888, false));
        }
    }
}
