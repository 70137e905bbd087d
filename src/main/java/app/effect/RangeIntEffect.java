package app.effect;

import lib.particle.system.Particle;

import java.util.Random;

/**
 * Sets the particle's rotation to a random value in the range between
 * a minimum and maximum value.
 */
public class RangeIntEffect implements Effect2 {

    private int min, max;

    /**
     * Creates a configurable range effect.
     *
     * @param min The minimum value of the effect.
     * @param max The maximum value of the effect.
     */
    public RangeIntEffect (int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public void apply (Particle particle, Random random) {
        // Rotation falls in [min, max); max itself is never produced, and max below min makes
        // nextInt throw.
        particle.rotation = min == max ? min : (random.nextInt(max - min) + min);
    }
}
