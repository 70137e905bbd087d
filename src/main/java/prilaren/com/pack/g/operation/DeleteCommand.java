/*
 * Deletion of one layer, type 8 with that layer's id as target, holding a text value and the
 * layout before and after.
 */
package prilaren.com.pack.g.operation;

import prilaren.com.pack.bean.collage.CollageLayer;
import prilaren.com.pack.bean.collage.CollageLayout;

public class DeleteCommand extends EditCommand {
    public CollageLayout layout;
    public CollageLayout layoutAfter;
    public String text;

    public DeleteCommand(CollageLayer layer, String text, CollageLayout layout, CollageLayout layoutAfter) {
        // layer must be non-null because its id is read here; text is stored as given.
        super(8, layer.id);
        this.text = text;
        this.layout = new CollageLayout(layout);
        this.layoutAfter = new CollageLayout(layoutAfter);
    }
}
