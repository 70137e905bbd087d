/*
 * Base record of type code, before and after mask and image buffers, and a rectangle.
 */
package prilaren.com.pack.cutout.state;

import prilaren.com.pack.opengl.core.FrameBuffer;

public class StepState {
    public int type;

    public FrameBuffer beforeMask;
    public FrameBuffer beforeImage;
    public FrameBuffer afterMask;
    public FrameBuffer afterImage;

    public int startX;
    public int startY;

    public int width;
    public int height;
}
