/*
 * Plain holder pairing a category name with its doodles.
 */
package prilaren.com.pack.bean;

import java.util.List;

public class DoodleGroup {
    public String category;
    public List<Doodle> doodles;

    public DoodleGroup() {
    }

    public DoodleGroup(String category, List<Doodle> doodles) {
        this.category = category;
        this.doodles = doodles;
    }
}
