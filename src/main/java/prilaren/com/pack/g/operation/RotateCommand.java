/*
 * Rotation or flip of one layer, type 3 with its id as target, with RotationState snapshots before
 * and after.
 */
package prilaren.com.pack.g.operation;

import prilaren.com.pack.bean.collage.CollageLayer;

/**
 * 旋转、翻转 图片项
 */

public class RotateCommand extends EditCommand {
    public RotationState before;
    public RotationState after;

    public RotateCommand(CollageLayer layer, RotationState before, RotationState after) {
        super(3, layer.id);
        // Each non-null state is copied, so the caller may keep changing its own object; a null
        // one stays null, since copying null would throw.
        if (before != null) {
            this.before = new RotationState(before);
        }
        if (after != null) {
            this.after = new RotationState(after);
        }
    }

    /**
     * Plain value triple; the copy constructor duplicates all three fields.
     */
    public static class RotationState {
        public float rotation;
        public boolean flipX;
        public boolean flipY;

        public RotationState(RotationState copy) {
            this(copy.rotation, copy.flipX, copy.flipY);
        }

        public RotationState(float rotation, boolean flipX, boolean flipY) {
            this.rotation = rotation;
            this.flipX = flipX;
            this.flipY = flipY;
        }

    }

}
