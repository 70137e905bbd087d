package app.effect;

import lib.particle.system.Particle;

import java.util.Random;

/**
 * Implementations set particle fields once, drawing any randomness from the supplied generator.
 */
public interface Effect2 {
    /**
     * Applies an effect onto a particle which modifies its characteristics.
     *
     * @param particle The particle to affect.
     */
    void apply (Particle particle, Random random);
}
