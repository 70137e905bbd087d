/*
 * Edit step of kind 3, which CutoutEraserHelper sends to reverseHandler. The first buffer becomes
 * afterImage and the second beforeImage.
 */
package prilaren.com.pack.cutout.step;

import prilaren.com.pack.opengl.core.FrameBuffer;

public class ReverseStep extends EditStep {
    public ReverseStep(FrameBuffer frameBuffer, FrameBuffer frameBuffer2, int centerX, int radius) {
        this.kind = 3;
        this.afterImage = frameBuffer;
        this.beforeImage = frameBuffer2;
        this.centerX = centerX;
        this.radius = radius;
    }
}
