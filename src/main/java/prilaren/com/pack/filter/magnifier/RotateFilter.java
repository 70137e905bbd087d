package prilaren.com.pack.filter.magnifier;

import prilaren.com.pack.opengl.core.FramebufferRenderer;

/** Draws a texture turned by the rotation matrix handed to draw as its vertex matrix. */
public class RotateFilter extends FramebufferRenderer {
}
