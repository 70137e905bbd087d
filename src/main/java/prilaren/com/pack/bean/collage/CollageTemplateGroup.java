/*
 * Names and titles a list of collage layouts; the list is stored as passed, not copied.
 */
package prilaren.com.pack.bean.collage;

import java.util.List;

public class CollageTemplateGroup {

    public String name;
    public String title;
    public List<CollageLayout> items;

    public CollageTemplateGroup() {
    }

    public CollageTemplateGroup(String name, String title, List<CollageLayout> items) {
        this.name = name;
        this.title = title;
        this.items = items;
    }
}
