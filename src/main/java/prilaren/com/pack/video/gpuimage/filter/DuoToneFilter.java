/*
 * Draws with a caller-supplied fragment shader that receives time through TimeFilter; it keeps no
 * state of its own.
 */
package prilaren.com.pack.video.gpuimage.filter;

/**
 * The two-tone effect: an animated filter whose fragment shader comes from the app's shader
 * assets.
 */
public class DuoToneFilter extends TimeFilter {
    public DuoToneFilter(String fragmentShader) {
        super(fragmentShader);
    }
}
