/*
 * Turns one finger stroke into particle stamps. start loads the brush images, adds a full-size
 * ParticleView to the parent the first time, and emits one stamp. move emits a stamp every step
 * pixels along the path, carrying leftover distance from one call to the next, and end stops
 * emission. The stamps live in a list shared with the view, so refresh only advances animated
 * positions and invalidates.
 */
package effects.particle.core;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.effect.PolarEffect;
import app.effect.RangeFloatEffect;
import app.effect.RangeIntEffect;
import lib.particle.system.Particle;
import prilaren.com.pack.bean.Brush;
import prilaren.com.pack.util.ScreenUtil;

/**
 * One stroke of a particle brush: while the finger moves it emits stamps of the brush's images
 * along the path, each thrown a random distance (a fraction of the spread) in a random direction,
 * with a random scale and turn. Its particles draw in a ParticleView added to the parent, where
 * eraser strokes clear them.
 */
public class BrushParticle {

    /** Particles emitted per this many dp of stroke, at the rate given to start. */
    private static final float EMIT_DISTANCE_DP = 100f;

    private final ViewGroup parent;
    private final int maxParticles;
    private final Brush brush;
    private final int imageType;
    private final float spreadPx;
    private final Random random = new Random();

    /**
     * Radius values are multiplied by spreadPx before they reach PolarEffect.
     */
    private float minRadius = 0.5f, maxRadius = 0.5f;
    private float minScale = 1f, maxScale = 1f;
    private int minRotation = 0, maxRotation = 360;
    private float opacity = 1f;
    private boolean enabled = true;
    private boolean animated = true;
    private boolean shown = true;

    /**
     * Created by the first start and kept across strokes; until then stroke and refresh calls do
     * nothing.
     */
    private ParticleView particleView;
    private final ArrayList<Particle> particles = new ArrayList<>();
    private List<Bitmap> images;
    private float step;
    private float lastX, lastY;
    /**
     * Distance from the last stamp to the last point seen; it stays in [0, step).
     */
    private float pending;
    private boolean emitting;

    /**
     * @param imageType passed to Brush.getImageBitmaps (a doodle's tint colour; -1 for a brush's
     *                  own images)
     * @param spreadDp  the largest distance, in dp, at which a stamp lands from the stroke
     */
    public BrushParticle(ViewGroup parent, int maxParticles, Brush brush, int imageType, int spreadDp) {
        this.parent = parent;
        this.maxParticles = maxParticles;
        this.brush = brush;
        this.imageType = imageType;
        this.spreadPx = ScreenUtil.dpToPx(spreadDp);
    }

    /** Distance range of the stamps from the stroke, as fractions of the spread. */
    public void setRadius(float min, float max) {
        minRadius = min;
        maxRadius = max;
    }

    public void setScale(float min, float max) {
        minScale = min;
        maxScale = max;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    /** Turn range of the stamps in degrees; (0, 0) keeps them upright. */
    public void setPosition(int minRotation, int maxRotation) {
        this.minRotation = minRotation;
        this.maxRotation = maxRotation;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Animated stamps fly on with their speed; still ones stay where they land. */
    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /** Starts emitting at (x, y): rate stamps per 100 dp of stroke. */
    public void start(int x, int y, int rate) {
        if (!enabled) {
            return;
        }
        images = brush.getImageBitmaps(imageType);
        // Example: rate 20 gives a stamp every 5 dp, and a rate of 0 or less falls back to 1, one
        // stamp per 100 dp.
        step = ScreenUtil.dpToPx(EMIT_DISTANCE_DP) / (float) Math.max(1, rate);
        if (particleView == null) {
            particleView = new ParticleView(parent.getContext());
            particleView.setParticles(particles);
            // Applies a setShown call made before the view existed.
            particleView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
            parent.addView(particleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emitting = true;
        lastX = x;
        lastY = y;
        // Each stroke restarts the distance count, and a stamp is emitted at the touch-down point
        // itself.
        pending = 0;
        emit(x, y);
        refresh();
    }

    /** Emits stamps every step along the line from the last point to (x, y). */
    public void move(int x, int y) {
        if (!emitting) {
            return;
        }
        float dx = x - lastX;
        float dy = y - lastY;
        float length = (float) Math.hypot(dx, dy);
        // Distance into this segment of the next stamp. Example: step 10, pending 0 and length 25
        // emit at 10 and 20 and leave pending 5; a following segment of length 8 then emits at 5
        // and leaves pending 3.
        float travelled = step - pending;
        // Since pending is below step, travelled is positive, so a zero-length move skips the loop
        // and never divides by zero, and pending stays the same.
        while (travelled <= length) {
            float t = travelled / length;
            emit(lastX + dx * t, lastY + dy * t);
            travelled += step;
        }
        pending = length - (travelled - step);
        lastX = x;
        lastY = y;
        refresh();
    }

    public void end() {
        // Only stops emission; the stamps stay until clear.
        emitting = false;
    }

    private void emit(float x, float y) {
        // Once the cap is reached, no stamp is added until clear empties the list.
        if (particles.size() >= maxParticles) {
            return;
        }
        // With no images the particle gets a null bitmap, so it counts toward the cap but draws
        // nothing.
        Particle particle = new Particle(images == null || images.isEmpty() ? null
                : images.get(random.nextInt(images.size())));
        new PolarEffect(minRadius * spreadPx, maxRadius * spreadPx, 0, 360).apply(particle, random);
        new RangeFloatEffect(minScale, maxScale).apply(particle, random);
        new RangeIntEffect(minRotation, maxRotation).apply(particle, random);
        // Example: opacity 0.5 gives alpha 127.
        particle.alpha = (int) (opacity * 255);
        // activate adds speedX/speedY to the emit point, so the offset the effects put there
        // becomes where the stamp lands.
        particle.activate(x, y, System.currentTimeMillis());
        particles.add(particle);
        // Zeroing the speed after activate keeps the landing offset but stops later updates from
        // moving the stamp.
        if (!animated) {
            particle.speedX = 0;
            particle.speedY = 0;
        }
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
        if (particleView != null) {
            particleView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void addStroke(BitmapStroke.Data stroke) {
        // The stroke is not drawn until the next refresh or clear invalidates the view.
        if (particleView != null) {
            particleView.getStrokes().add(stroke);
        }
    }

    public void removeStroke(BitmapStroke.Data stroke) {
        if (particleView != null) {
            particleView.getStrokes().remove(stroke);
        }
    }

    public void refresh() {
        if (particleView != null) {
            // Still stamps skip update, but the view is redrawn either way.
            if (animated) {
                long now = System.currentTimeMillis();
                for (Particle particle : particles) {
                    particle.update(now);
                }
            }
            particleView.invalidate();
        }
    }

    /** Drops the stamps and the eraser strokes. */
    public void clear() {
        // The list is cleared in place because the view holds this same list.
        particles.clear();
        if (particleView != null) {
            particleView.getStrokes().clear();
            particleView.invalidate();
        }
    }

    public Brush getBrush() {
        return brush;
    }

    public Brush getStatus() {
        return brush;
    }

    public boolean isPro() {
        // True when brush.state is not 0.
        return brush.state != 0;
    }
}
