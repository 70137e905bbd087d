/*
 * A mutable snapshot with public fields, whose constructor just copies its five arguments.
 * Position and rotation are floats, while width and height are whole numbers.
 */
package prilaren.com.pack.bean;

/**
 * A layer's position, size and rotation, kept for undo and redo.
 */
public class OperatePositionBean {
    public float x;
    public float y;
    public int width;
    public int height;
    public float rotation;

    public OperatePositionBean(float x, float y, int width, int height, float rotation) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }
}
