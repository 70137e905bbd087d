/*
 * Add-photos step, type 9 with picId 0, holding the added paths, their ids and the layout before
 * and after.
 */
package prilaren.com.pack.g.operation;

import java.util.ArrayList;

import prilaren.com.pack.bean.collage.CollageLayout;

/**
 * 添加图片
 */

public class AddCommand extends EditCommand {
    public ArrayList<String> paths;
    public ArrayList<Integer> ids;

    public CollageLayout layout;
    public CollageLayout layoutAfter;

    public AddCommand(ArrayList<String> paths, ArrayList<Integer> ids, CollageLayout layout, CollageLayout layoutAfter) {
        super(9, 0);

        // The copied lists keep the caller's later adds or removes out of the record; a null list
        // throws NullPointerException here.
        this.paths = new ArrayList<>(paths);
        this.ids = new ArrayList<>(ids);

        this.layout = new CollageLayout(layout);
        this.layoutAfter = new CollageLayout(layoutAfter);
    }
}
