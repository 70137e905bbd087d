/*
 * Base undo record: a kind code, two image buffers and two integers.
 */
package prilaren.com.pack.cutout.step;

import prilaren.com.pack.opengl.core.FrameBuffer;

public class EditStep {
    public int kind;
    public int centerX;
    public FrameBuffer beforeImage;
    public FrameBuffer afterImage;
    public int radius;
}
