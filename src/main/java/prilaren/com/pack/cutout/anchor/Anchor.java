package prilaren.com.pack.cutout.anchor;

import android.graphics.PointF;

public class Anchor {

    public int type;
    public int startX;
    public int startY;
    public String startLabel;

    public int endX;
    public int endY;
    public String endLabel;

    public PointF startPoint;
    public PointF endPoint;

    /**
     * Type given by caller, with the value before (startX) and after (endY) the change. offsetX
     * is accepted but never stored.
     */
    public Anchor(int offsetX, int startX, int type, int endY) {
        this.type = type;
        this.startX = startX;
        this.endY = endY;
    }

    /**
     * Type 6 stores the two points by reference, not copied.
     */
    public Anchor(PointF offset, PointF point) {
        this.type = 6;
        this.startPoint = offset;
        this.endPoint = point;
    }

    /**
     * Type 5. The first argument goes to endY and the second to endX.
     */
    public Anchor(int startLabel, int endLabel) {
        this.type = 5;
        this.endY = startLabel;
        this.endX = endLabel;
    }

    /**
     * Type 4, keeping both labels as given.
     */
    public Anchor(String label, String label2) {
        this.type = 4;
        this.startLabel = label;
        this.endLabel = label2;
    }
}
