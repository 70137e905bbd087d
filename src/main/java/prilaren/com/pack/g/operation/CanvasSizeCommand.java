/*
 * Canvas size change, type 2 with picId 0, holding the size before and after.
 */
package prilaren.com.pack.g.operation;

import prilaren.com.pack.bean.CanvasSize;

/**
 * 画布尺寸调整项
 */

public class CanvasSizeCommand extends EditCommand {
    public CanvasSize size;
    public CanvasSize sizeAfter;

    public CanvasSizeCommand(CanvasSize size, CanvasSize sizeAfter) {
        super(2, 0);

        // A null size is kept as null rather than passed to the CanvasSize constructor.
        if (size != null) {
            this.size = new CanvasSize(size);
        }
        if (sizeAfter != null) {
            this.sizeAfter = new CanvasSize(sizeAfter);
        }
    }
}
