/*
 * Base undo record holding the type code UndoManager switches on and the target id.
 */
package prilaren.com.pack.g.operation;

public class EditCommand {
    //操作类型
    public int type;
    //操作目标picId
    public int picId;

    public EditCommand(int type, int picId) {
        this.type = type;
        this.picId = picId;
    }
}
