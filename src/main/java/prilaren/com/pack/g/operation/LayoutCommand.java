/*
 * Layout change, type 5 with picId 0, holding the layout before and after.
 */
package prilaren.com.pack.g.operation;

import prilaren.com.pack.bean.collage.CollageLayout;

/**
 * 布局项
 */

public class LayoutCommand extends EditCommand {
    public CollageLayout layout;
    public CollageLayout layoutAfter;

    public LayoutCommand(CollageLayout layout, CollageLayout layoutAfter) {
        super(5, 0);

        // Either layout may be null and is then left null instead of being passed to the
        // CollageLayout constructor.
        if (layout != null) {
            this.layout = new CollageLayout(layout);
        }
        if (layoutAfter != null) {
            this.layoutAfter = new CollageLayout(layoutAfter);
        }
    }
}
