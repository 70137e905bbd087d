/*
 * Background change, type 6 with picId 0, holding the background before and after the edit.
 */
package prilaren.com.pack.g.operation;

import prilaren.com.pack.bean.collage.CollageBackground;

/**
 * 调节背景项
 */

public class BackgroundCommand extends EditCommand {
    public CollageBackground background;
    public CollageBackground backgroundAfter;

    public BackgroundCommand(CollageBackground background, CollageBackground backgroundAfter) {
        super(6, 0);

        // Either side may be null and then stays null, because the CollageBackground constructor
        // is only called on a non-null value.
        if (background != null) {
            this.background = new CollageBackground(background);
        }
        if (backgroundAfter != null) {
            this.backgroundAfter = new CollageBackground(backgroundAfter);
        }
    }
}
