/*
 * Step state of type 2 that stores before and after image and mask buffers and a rectangle.
 */
package prilaren.com.pack.cutout.state;

import prilaren.com.pack.opengl.core.FrameBuffer;

public class MaskState extends StepState {
    /**
     * Argument order differs from field order: the after buffers come before the before buffers,
     * startY comes before startX, and height comes before width.
     */
    public MaskState(FrameBuffer afterImage, FrameBuffer beforeImage, FrameBuffer afterMask, FrameBuffer beforeMask, int startY, int startX, int height, int width) {
        this.type = 2;
        this.afterImage = afterImage;
        this.beforeImage = beforeImage;
        this.afterMask = afterMask;
        this.beforeMask = beforeMask;
        this.startY = startY;
        this.startX = startX;
        this.height = height;
        this.width = width;
    }
}
