/*
 * Photo replacement in one layer, type 7 with its id as target, storing the old and new paths as
 * given.
 */
package prilaren.com.pack.g.operation;

import prilaren.com.pack.bean.collage.CollageLayer;

/**
 * 替换照片
 */

public class ReplaceCommand extends EditCommand {
    //替换前的照片路径
    public String before;

    //替换后的照片路径
    public String after;

    public ReplaceCommand(CollageLayer layer, String before, String after) {
        super(7, layer.id);
        this.before = before;
        this.after = after;
    }
}
