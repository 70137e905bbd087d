/*
 * Frame change, type 4 with picId 0, holding the frame before and after.
 */
package prilaren.com.pack.g.operation;

import prilaren.com.pack.bean.collage.CollageFrame;

/**
 * 边框项
 */

public class FrameCommand extends EditCommand {
    public CollageFrame frame;
    public CollageFrame frameAfter;

    public FrameCommand(CollageFrame frame, CollageFrame frameAfter) {
        super(4, 0);

        // Null sides stay null; only non-null frames go through the CollageFrame constructor.
        if (frame != null) {
            this.frame = new CollageFrame(frame);
        }
        if (frameAfter != null) {
            this.frameAfter = new CollageFrame(frameAfter);
        }
    }
}
