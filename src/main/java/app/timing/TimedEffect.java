package app.timing;

import lib.particle.system.Particle;

/**
 * Unlike Effect2, this is applied repeatedly over a particle's lifetime.
 */
public interface TimedEffect {

    /**
     * Modifies an property in a particle as a function of time.
     *
     * @param particle The particle to modify.
     * @param time The current time alive the particle has.
     */
    void apply(Particle particle, long time);
}
