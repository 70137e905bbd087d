/*
 * A plain holder whose constructor copies a drawable resource id and the size factor into public
 * fields.
 */
package prilaren.com.pack.bean.dispersion;

/** One shard shape of the dispersion: its sprite and how large its shards draw. */
public class ShapeBean {
    public int resId;
    public float pointSizeFactor;

    public ShapeBean(int resId, float pointSizeFactor) {
        this.resId = resId;
        this.pointSizeFactor = pointSizeFactor;
    }
}
