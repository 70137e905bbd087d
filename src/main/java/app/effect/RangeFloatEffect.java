package app.effect;

import lib.particle.system.Particle;

import java.util.Random;

/**
 * Sets the particle's scale to a random value in the range between
 * a minimum and maximum value.
 */
public class RangeFloatEffect implements Effect2 {

    private float min, max;

    /**
     * Creates a configurable range effect.
     *
     * @param min The minimum value of the effect.
     * @param max The maximum value of the effect.
     */
    public RangeFloatEffect (float min, float max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public void apply (Particle particle, Random random) {
        // Scale falls in [min, max); if max is below min the range simply runs downward.
        particle.scale = random.nextFloat() * (max - min) + min;
    }
}
