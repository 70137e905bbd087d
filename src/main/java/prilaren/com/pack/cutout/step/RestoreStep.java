/*
 * Edit step of kind 2, which CutoutEraserHelper sends to restoreHandler. The first buffer becomes
 * afterImage and the second beforeImage.
 */
package prilaren.com.pack.cutout.step;

import prilaren.com.pack.opengl.core.FrameBuffer;

public class RestoreStep extends EditStep {
    public RestoreStep(FrameBuffer frameBuffer, FrameBuffer frameBuffer2, int centerX, int radius) {
        this.kind = 2;
        this.afterImage = frameBuffer;
        this.beforeImage = frameBuffer2;
        this.centerX = centerX;
        this.radius = radius;
    }
}
