/*
 * Records one editing action under an integer type code. Each constructor fills only some fields:
 * offsets, a pair of frame buffers with start and end indexes, a stroke width and finished flag,
 * or two bitmaps. The fields it doesn't set keep their defaults of null, zero or false.
 */
package prilaren.com.pack.edit.cutout.record;

import android.graphics.Bitmap;

import prilaren.com.pack.opengl.core.FrameBuffer;

public class ActionRecord {

    public int type;

    public Bitmap mask;
    public Bitmap bitmap;

    public int offsetX;
    public int offsetY;

    public int strokeWidth;

    public int startIndex;
    public int endIndex;

    public FrameBuffer endPath;
    public FrameBuffer startPath;
    public boolean finished;

    /**
     * The offsetY argument comes before offsetX.
     */
    public ActionRecord(int type, int offsetY, int offsetX) {
        this.type = type;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * The first buffer argument is stored in startPath and the second in endPath. The value named
     * strength is stored in endIndex.
     */
    public ActionRecord(int type, FrameBuffer endPath, FrameBuffer startPath, int startIndex, int strength) {
        this.type = type;
        this.startPath = endPath;
        this.endPath = startPath;
        this.startIndex = startIndex;
        this.endIndex = strength;
    }

    public ActionRecord(int type, FrameBuffer startPath, FrameBuffer endPath, int startIndex, int endIndex, int strokeWidth, boolean finished) {
        this.type = type;
        this.startPath = startPath;
        this.endPath = endPath;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.strokeWidth = strokeWidth;
        this.finished = finished;
    }

    public ActionRecord(int type, int offsetY, int offsetX, FrameBuffer startPath, FrameBuffer endPath, int startIndex, int endIndex) {
        this.type = type;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.startPath = startPath;
        this.endPath = endPath;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    /**
     * The first Bitmap argument is stored in the bitmap field and the second in mask. offsetY
     * comes before offsetX.
     */
    public ActionRecord(int type, Bitmap mask, Bitmap bitmap, int offsetY, int offsetX, FrameBuffer startPath, FrameBuffer endPath, int startIndex, int endIndex) {
        this.type = type;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.startPath = startPath;
        this.endPath = endPath;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.bitmap = mask;
        this.mask = bitmap;
    }
}
