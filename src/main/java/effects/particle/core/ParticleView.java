/*
 * Draws particles from a list it shares by reference, then draws eraser strokes over them inside
 * an offscreen layer.
 */
package effects.particle.core;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lib.particle.system.Particle;

/**
 * Draws a list of particles, then the eraser strokes over them, in a layer of its own so that an
 * eraser clears only these particles.
 */
public class ParticleView extends View {

    private ArrayList<Particle> particles = new ArrayList<>();
    private final List<BitmapStroke.Data> strokes = new ArrayList<>();

    public ParticleView(Context context) {
        super(context);
    }

    public void setParticles(ArrayList<Particle> particles) {
        // The list is stored, not copied, so particles the owner adds later appear at the next
        // draw.
        this.particles = particles;
        invalidate();
    }

    public ArrayList<Particle> getParticles() {
        return particles;
    }

    public List<BitmapStroke.Data> getStrokes() {
        return strokes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without the layer, CLEAR strokes would also wipe whatever is drawn beneath this view.
        int save = canvas.saveLayer(null, null);
        // The index loop draws in list order, so later particles cover earlier ones.
        for (int i = 0; i < particles.size(); i++) {
            particles.get(i).draw(canvas);
        }
        BitmapStroke.drawAll(canvas, strokes);
        canvas.restoreToCount(save);
    }
}
