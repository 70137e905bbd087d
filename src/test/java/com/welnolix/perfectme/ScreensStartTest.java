package com.welnolix.perfectme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.cerdillac.phototool.R;
import com.welnolix.perfectme.activity.edit.AbsActivity;
import com.welnolix.perfectme.activity.edit.CleanserActivity;
import com.welnolix.perfectme.activity.edit.LengthenActivity;
import com.welnolix.perfectme.activity.edit.TattooActivity;
import com.welnolix.perfectme.activity.gledit.GLEyebrowsActivity;
import com.welnolix.perfectme.activity.gledit.GLEyesActivity;
import com.welnolix.perfectme.activity.gledit.GLFaceActivity;
import com.welnolix.perfectme.activity.gledit.GLLipActivity;
import com.welnolix.perfectme.activity.gledit.GLNoseActivity;
import com.welnolix.perfectme.activity.gledit.GLReshapeActivity;
import com.welnolix.perfectme.data.EditManager;
import com.welnolix.perfectme.view.mesh.TargetMeshView;
import com.welnolix.perfectme.view.texture.BaseTextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each screen of the editor, started as the system would with the picture EditManager holds. */
@RunWith(RobolectricTestRunner.class)
public class ScreensStartTest {

    private static Bitmap picture() {
        Bitmap picture = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        EditManager.getInstance().setCurBitmap(picture);
        EditManager.getInstance().setDetectBitmap(picture);
        return picture;
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.getSimpleName(), activity.isFinishing());
        return activity;
    }

    @Test
    public void meshScreensShowThePicture() {
        Class<?>[] screens = {AbsActivity.class, TattooActivity.class, LengthenActivity.class, CleanserActivity.class};
        int[] views = {R.id.picture, R.id.picture, R.id.mesh_view, R.id.mesh_view};
        for (int i = 0; i < screens.length; i++) {
            Bitmap picture = picture();
            @SuppressWarnings("unchecked")
            Activity activity = start((Class<Activity>) screens[i],
                    new Intent().putExtra("type", EditManager.EDIT_ABS));
            TargetMeshView view = activity.findViewById(views[i]);
            assertSame(screens[i].getSimpleName(), picture, view.bitmap);
        }
    }

    @Test
    public void glScreensTakeThePictureSize() {
        Class<?>[] screens = {GLReshapeActivity.class, GLFaceActivity.class, GLEyesActivity.class,
                GLEyebrowsActivity.class, GLLipActivity.class, GLNoseActivity.class};
        for (Class<?> screen : screens) {
            Bitmap picture = picture();
            @SuppressWarnings("unchecked")
            Activity activity = start((Class<Activity>) screen, new Intent());
            BaseTextureView view = activity.findViewById(R.id.texture_view);
            assertEquals(screen.getSimpleName(), picture.getWidth(), view.bitmapWidth);
        }
    }
}
