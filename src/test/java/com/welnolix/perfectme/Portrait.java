/*
 * Test helper that builds a project from a picture, opens the editor on it, and drives one editing
 * screen through it. open() presses a portrait button and starts the screen the editor asked for,
 * done() finishes that screen and feeds its result back, and layerPicture() reads the saved layer
 * from disk. open() must run before done(), because done() answers the request recorded in
 * started.
 */
package com.welnolix.perfectme;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import prilaren.com.pack.activity.EditActivity;
import prilaren.com.pack.activity.ToolTestSupport;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.data.DataManager2;

/**
 * The editor with a one-layer project, whose portrait buttons open the face and body screens with
 * its Intent; the screen's result goes back into the editor as the system would hand it.
 */
public final class Portrait {
    public final Project project;
    public final EditActivity editor;
    /** The Intent the editor started the screen with. */
    public Intent started;

    /** A 300x400 picture: a skin-coloured oval (the face stand-in finds it) on blue. */
    public static Bitmap face() {
        // The oval spans x 80 to 220 and y 90 to 290, a 140x200 shape centred at (150, 190).
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(20, 60, 160));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(224, 172, 140));
        canvas.drawOval(80, 90, 220, 290, paint);
        return bitmap;
    }

    public Portrait(Bitmap picture) throws Exception {
        // Storage must read as mounted before the picture is saved and the project created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        project = DataManager2.getInstance().createImageProject(ToolTestSupport.save(picture));
        // The editor is given the project only through the projectId extra.
        editor = Robolectric.buildActivity(EditActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EditActivity.class).putExtra("projectId", project.id)).setup().get();
    }

    /** Presses the editor's button and starts the screen it asked for. */
    public <T extends Activity> T open(View button) throws Exception {
        button.performClick();
        // Takes the editor's recorded start-for-result call; its Intent is kept so done() can
        // answer that same request.
        started = shadowOf(editor).getNextStartedActivityForResult().intent;
        return start(started);
    }

    /** Starts a screen with the Intent; the window gets focus once laid out, as on a device. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        // The Intent must name an explicit component; its class name picks the screen type.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // visible() attaches the window and windowFocusChanged(true) delivers focus;
        // ToolTestSupport.idle() then runs before the screen is returned.
        T activity = Robolectric.buildActivity(screen, intent).setup().visible().windowFocusChanged(true).get();
        ToolTestSupport.idle();
        return activity;
    }

    /** Presses done, waits for the screen to close and hands its result to the editor. */
    public Bitmap done(Activity screen, int doneId) throws Exception {
        screen.findViewById(doneId).performClick();
        ToolTestSupport.waitFor(screen::isFinishing); // the screens save on worker and GL threads
        assertTrue(screen.isFinishing());
        // The result goes back under the Intent from open(), with the screen's own result code and
        // data.
        shadowOf(editor).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return layerPicture();
    }

    public Bitmap layerPicture() {
        // Decoded from the layer's file, so it shows what was actually saved.
        return BitmapFactory.decodeFile(project.layers.get(0).getImagePath(project.id));
    }
}
