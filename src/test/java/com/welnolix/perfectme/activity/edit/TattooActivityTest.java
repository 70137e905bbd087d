package com.welnolix.perfectme.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;
import com.welnolix.perfectme.data.BodySticker;
import com.welnolix.perfectme.data.DataManager;
import com.welnolix.perfectme.data.EditManager;
import com.welnolix.perfectme.view.mesh.StickerMeshView;
import com.welnolix.perfectme.view.touch.MultiTagTouchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TattooActivityTest {

    private TattooActivity activity;

    @Before
    public void setUp() throws Exception {
        Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        EditManager.getInstance().setCurBitmap(picture);
        // the first tattoo of the store, as the resource download leaves it on the device
        DataManager.getInstance().init(RuntimeEnvironment.getApplication());
        BodySticker tattoo = null;
        for (BodySticker s : DataManager.getInstance().stickers) {
            if (DataManager.getStickerMode(s) == EditManager.EDIT_TATTOO) {
                tattoo = s;
                break;
            }
        }
        Bitmap red = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = new File(tattoo.getImagePath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<TattooActivity> controller = Robolectric.buildActivity(TattooActivity.class).setup();
        controller.windowFocusChanged(true);
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickFirstTattoo() {
        RecyclerView list = activity.findViewById(R.id.sticker_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 120);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void tattooIsPlacedAndSaved() throws Exception {
        pickFirstTattoo();
        MultiTagTouchView touchView = activity.findViewById(R.id.touch_view);
        assertTrue(touchView.stickerView.hasBitmap());

        activity.findViewById(R.id.btn_done).performClick();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        Bitmap result = EditManager.getInstance().getCurBitmap();
        assertEquals(300, result.getWidth());
        int reddish = 0;
        for (int y = 0; y < result.getHeight(); y += 4) {
            for (int x = 0; x < result.getWidth(); x += 4) {
                int c = result.getPixel(x, y);
                if (Color.red(c) > 200 && Color.green(c) < 150) reddish++;
            }
        }
        assertTrue("tattoo drawn into the picture", reddish > 20);
    }

    @Test
    public void dragOnACornerReshapesTheTattoo() {
        pickFirstTattoo();
        MultiTagTouchView touchView = activity.findViewById(R.id.touch_view);
        StickerMeshView sticker = touchView.stickerView;
        float[] before = sticker.meshVerts.clone();
        // next to the top-left control point: the drag takes that point along, the others stay
        float x = before[0] + 5;
        float y = before[1] + 5;
        touchView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        touchView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x - 10, y - 5, 0));
        touchView.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, x - 20, y - 10, 0));
        touchView.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, x - 20, y - 10, 0));

        assertEquals(x - 20, sticker.meshVerts[0], 0.01f);
        assertEquals(y - 10, sticker.meshVerts[1], 0.01f);
        for (int i = 2; i < before.length; i++) {
            assertEquals(before[i], sticker.meshVerts[i], 0.01f);
        }
    }
}
