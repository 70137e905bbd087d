/*
 * A plain holder of one toolbox entry's display and state values, with no logic.
 */
package prilaren.com.pack.bean;

public class ToolboxItem {
    public String background;
    public String icon;
    public int tag;
    public String hintName;
    public int showNameId;
    public String showName;
    public int order;
    public int closeState;
    public int canEditState;
}
