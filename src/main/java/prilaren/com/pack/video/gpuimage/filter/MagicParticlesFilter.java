/*
 * Draws with a caller-supplied fragment shader that receives time through TimeFilter; it adds no
 * state of its own.
 */
package prilaren.com.pack.video.gpuimage.filter;

/**
 * The particle effects (magic particles, snow, sparks...): an animated filter whose fragment
 * shader comes from the app's shader assets.
 */
public class MagicParticlesFilter extends TimeFilter {
    public MagicParticlesFilter(String fragmentShader) {
        super(fragmentShader);
    }
}
