/*
 * Describes a transform either by size alone (type 0) or by two eight-float arrays, source and
 * target (type 1).
 */
package prilaren.com.pack.cutout.transform;

public class QuadTransform {

    public int type;

    public int width;
    public int height;

    public float[] source;
    public float[] target;

    /**
     * Type 0 sets only width and height, and source and target stay null.
     */
    public QuadTransform(int width, int height) {
        this.type = 0;
        this.width = width;
        this.height = height;
    }

    /**
     * Copies the first argument's eight values into source and the second's into target. Both
     * fields must already be allocated, and each input must hold at least eight floats, or an
     * index exception is thrown.
     */
    private void copyPoints(float[] toCopy, float[] toBeCopied) {
        this.target[0] = toBeCopied[0];
        this.target[1] = toBeCopied[1];
        this.target[2] = toBeCopied[2];
        this.target[3] = toBeCopied[3];
        this.target[4] = toBeCopied[4];
        this.target[5] = toBeCopied[5];
        this.target[6] = toBeCopied[6];
        this.target[7] = toBeCopied[7];
        this.source[0] = toCopy[0];
        this.source[1] = toCopy[1];
        this.source[2] = toCopy[2];
        this.source[3] = toCopy[3];
        this.source[4] = toCopy[4];
        this.source[5] = toCopy[5];
        this.source[6] = toCopy[6];
        this.source[7] = toCopy[7];
    }

    /**
     * Allocating new arrays before the copy keeps later changes to the caller's arrays out of this
     * transform.
     */
    public QuadTransform(float[] source, float[] target) {
        this.type = 1;
        this.source = new float[8];
        this.target = new float[8];
        copyPoints(source, target);
    }
}
