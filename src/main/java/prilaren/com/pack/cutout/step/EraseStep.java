/*
 * Edit step of kind 1, which CutoutEraserHelper sends to eraseHandler. The first buffer becomes
 * afterImage and the second beforeImage.
 */
package prilaren.com.pack.cutout.step;

import prilaren.com.pack.opengl.core.FrameBuffer;

public class EraseStep extends EditStep {
    public EraseStep(FrameBuffer frameBuffer, FrameBuffer frameBuffer2, int centerX, int radius) {
        this.kind = 1;
        this.afterImage = frameBuffer;
        this.beforeImage = frameBuffer2;
        this.centerX = centerX;
        this.radius = radius;
    }
}
