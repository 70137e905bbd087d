/*
 * Helpers shared by the tool screens' tests. They write small ARGB_8888 pictures to temporary PNG
 * files and return the paths, click views past ButterKnife's debounce, and advance Robolectric's
 * main looper while other threads finish.
 */
package prilaren.com.pack.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import butterknife.internal.Debounce;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Pictures and waiting for the tool screens' tests (the screens load on worker and GL threads). */
public final class ToolTestSupport {

    private ToolTestSupport() {
    }

    /** Writes the bitmap as a PNG file and returns its path. */
    public static String save(Bitmap bitmap) throws Exception {
        // Each call creates a new uniquely named temp file, so pictures from different calls never
        // overwrite each other.
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so decoded pixels match the bitmap exactly; the quality argument is
            // ignored for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Red left half, blue right half. */
    static String halves(int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The whole picture is painted blue first, then the clip limits the red fill to columns
        // below w/2. For w = 5 that makes columns 0 and 1 red and columns 2 to 4 blue.
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, 0, w / 2, h);
        canvas.drawColor(Color.RED);
        return save(bitmap);
    }

    static String solid(int w, int h, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return save(bitmap);
    }

    /** A cut-out: an opaque square of the colour, margin pixels from each side, on transparency. */
    static String cutout(int size, int margin, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The clip spans margin up to size - margin, so size 10 and margin 2 give an opaque 6×6
        // square at pixels 2 to 7. The rest stays transparent, as createBitmap leaves it.
        canvas.clipRect(margin, margin, size - margin, size - margin);
        canvas.drawColor(color);
        return save(bitmap);
    }

    /** Clicks a view, with ButterKnife's click debounce cleared first (see Debounce). */
    static void click(View view) {
        // Without the reset, a click soon after an earlier one could be dropped by the debounce.
        Debounce.reset();
        view.performClick();
    }

    public static void idle() throws InterruptedException {
        // Ten rounds of 100 ms of looper time, about one simulated second, with short real sleeps
        // so that other threads also progress.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper (its clock too) until done, for at most about 15 seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 300 rounds of 50 ms give the 15 s bound. When time runs out it returns without failing,
        // so the caller's assertions report the failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
