/*
 * A stamp with position, speed, turn, scale and alpha. activate places it at its emit point plus
 * the speed offset, update moves it by its speed over elapsed seconds, and draw renders its bitmap
 * centred on (x, y).
 */
package lib.particle.system;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * One stamp of a particle brush: a bitmap placed at a point, turned, scaled and faded. The effects
 * of app.effect set speedX/speedY (the offset from where it was emitted, or its speed per second
 * while animated), rotation and scale once; an app.timing effect may change it as it ages.
 */
public class Particle {
    public float x, y;
    public float speedX, speedY;
    public float rotation;
    public float scale = 1f;
    public int alpha = 255;
    /**
     * Time in ms of the last activate or update; update measures elapsed time from it.
     */
    public long startTime;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public Particle() {
    }

    public Particle(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Places the particle radius away from (cx, cy) in the direction orientation (degrees), turned
     * by orientation.
     */
    public void setParams(float cx, float cy, float radius, int orientation, float scale, int alpha) {
        double rads = Math.toRadians(orientation);
        // Example: orientation 90 and radius 10 give (cx, cy + 10), with the stamp turned 90
        // degrees.
        x = cx + (float) (Math.cos(rads) * radius);
        y = cy + (float) (Math.sin(rads) * radius);
        rotation = orientation;
        this.scale = scale;
        this.alpha = alpha;
    }

    /** Puts the particle where it was emitted, offset by speedX/speedY. */
    public void activate(float emitX, float emitY, long time) {
        x = emitX + speedX;
        y = emitY + speedY;
        startTime = time;
    }

    /** Moves an animated particle by its speed over the time it has lived (ms). */
    public void update(long time) {
        float t = (time - startTime) / 1000f;
        // Example: speedX 50 and 200 ms since startTime move x by 10; startTime then resets, so
        // the next call counts only new time.
        x += speedX * t;
        y += speedY * t;
        startTime = time;
    }

    public void draw(Canvas canvas) {
        // A null or recycled bitmap, or alpha 0, draws nothing, and draw never removes the
        // particle from its list.
        if (bitmap == null || bitmap.isRecycled() || alpha <= 0) {
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        matrix.reset();
        // Post order: centre the bitmap on the origin, turn, scale, then move to (x, y); a 100x60
        // bitmap is first shifted by (-50, -30).
        matrix.postTranslate(-w / 2, -h / 2);
        matrix.postRotate(rotation);
        matrix.postScale(scale, scale);
        matrix.postTranslate(x, y);
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
