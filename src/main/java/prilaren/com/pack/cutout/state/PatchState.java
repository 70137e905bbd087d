/*
 * Step state of type 1 with the same fields and constructor layout as MaskState.
 */
package prilaren.com.pack.cutout.state;

import prilaren.com.pack.opengl.core.FrameBuffer;

public class PatchState extends StepState {
    /**
     * Maps the four buffers in order to afterImage, beforeImage, afterMask and beforeMask; startY
     * comes before startX and height before width.
     */
    public PatchState(FrameBuffer frameBuffer, FrameBuffer frameBuffer2, FrameBuffer frameBuffer3, FrameBuffer frameBuffer4, int startY, int startX, int height, int width) {
        this.type = 1;
        this.afterImage = frameBuffer;
        this.beforeImage = frameBuffer2;
        this.afterMask = frameBuffer3;
        this.beforeMask = frameBuffer4;
        this.startY = startY;
        this.startX = startX;
        this.height = height;
        this.width = width;
    }
}
