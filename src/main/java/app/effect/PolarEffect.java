package app.effect;

import lib.particle.system.Particle;

import java.util.Random;

/**
 * Sets the particle's speed from a random radius and angle, and its rotation from that angle.
 */
public class PolarEffect implements Effect2 {

    /**
     * Minimum radius and the maximum radius.
     */
    private float minRadius, maxRadius;

    /**
     * Minimum angle and maximum angle (degrees).
     */
    private int minAngle, maxAngle;

    /**
     * Creates the polar effect.
     *
     * @param minRadius   The minimum radius from the center.
     * @param maxRadius   The maximum radius from the center.
     * @param minAngle    The minimum angle from the center (degrees).
     * @param maxAngle    The maximum angle from the center (degrees).
     */
    public PolarEffect(float minRadius, float maxRadius,
                       int minAngle, int maxAngle) {
        this.minRadius = minRadius;
        this.maxRadius = maxRadius;

        this.minAngle = minAngle;
        this.maxAngle = maxAngle;

        // In case of negative angles
        while (this.minAngle < 0) this.minAngle += 360;
        while (this.maxAngle < 0) this.maxAngle += 360;

        // Swapped so maxAngle - minAngle is never negative for nextInt; angles above 359 are left
        // as given.
        if (this.minAngle > this.maxAngle) {
            int temp = this.minAngle;
            this.minAngle = this.maxAngle;
            this.maxAngle = temp;
        }
    }

    /**
     * Applies the spatial disc effect to the particle.
     */
    @Override
    public void apply (Particle particle, Random random) {
        float radius = minRadius + random.nextFloat() * (maxRadius - minRadius);
        // Angle falls in [minAngle, maxAngle); equal bounds skip nextInt, which rejects zero.
        int angle = minAngle == maxAngle ? minAngle : minAngle
                + random.nextInt(maxAngle - minAngle);

        double rads = Math.toRadians(angle);
        particle.speedX = (float) (Math.cos(rads) * radius);
        particle.speedY = (float) (radius * Math.sin(rads));
        // Rotation is offset a quarter turn from the direction of travel, so angle 0 gives
        // rotation 90.
        particle.rotation = 90 + angle;
    }
}
