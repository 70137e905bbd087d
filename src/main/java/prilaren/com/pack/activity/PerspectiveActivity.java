/*
 * Loads the picture and waits for the view's first real layout to fit it, setting the four points
 * to its corners. Touches then drag the nearest corner. Each finished drag is recorded in the
 * shared PerspectiveHelper, whose undo and redo call back through HistoryListener to restore the
 * points. done maps the points to picture pixels, warps the picture onto a new bitmap sized to the
 * corners' bounds, saves it as PNG and returns it. The helper's history and listener are reset at
 * start and at destroy, because the same helper instance outlives this screen.
 */
package prilaren.com.pack.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

import prilaren.com.pack.cutout.transform.QuadTransform;
import prilaren.com.pack.databinding.ActivityPerspectiveBinding;
import prilaren.com.pack.helper.PerspectiveHelper;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.view.ReshapeView;

/**
 * Perspective of the editor's selected layer: the picture (imagePath) is fitted in ReshapeView
 * and warped so its corners follow the four points the finger drags; each drag is an undo step
 * in PerspectiveHelper. Done returns the warped picture, cut to its corners' bounds, as
 * imagePath, and those bounds in fractions of the old picture as cropRect.
 */
public class PerspectiveActivity extends AppCompatActivity implements PerspectiveHelper.HistoryListener {

    private ActivityPerspectiveBinding binding;
    private Bitmap picture;
    /** Where the unwarped picture sits in the view. */
    private RectMath.Rect2 box;
    /** The dragged corner (0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom) or -1. */
    private int corner = -1;
    /**
     * A copy of the points at finger down; it becomes the before state of the undo record.
     */
    private float[] pointsBefore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPerspectiveBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        picture = BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath"));
        if (picture == null) {
            finish();
            return;
        }
        // Clearing first keeps undo from restoring points from an earlier session.
        PerspectiveHelper.instance.clearHistory();
        PerspectiveHelper.instance.perspectiveListener = this;
        binding.reshapeView.bitmap = picture;
        // box stays null until the first layout with a non-zero size; later layout changes do not
        // refit, so dragged points keep their places.
        binding.reshapeView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (box == null && r > l && b > t) {
                fitPicture(r - l, b - t);
            }
        });
        // moveCorner returns true for every action, so the view keeps receiving the whole gesture.
        binding.reshapeView.setOnTouchListener((v, event) -> moveCorner(event));
        binding.ivBack.setOnClickListener(v -> finish());
        binding.ivUndo.setOnClickListener(v -> PerspectiveHelper.instance.undo());
        binding.ivRedo.setOnClickListener(v -> PerspectiveHelper.instance.redo());
        binding.ivDone.setOnClickListener(v -> done());
    }

    /** The picture fitted in the view with a margin for the corners; its corners are the points. */
    private void fitPicture(int width, int height) {
        // For a 1000 x 800 view the margin is 80, so the picture is fitted in 840 x 640 and then
        // shifted by 80 on each axis.
        float margin = Math.min(width, height) / 10f;
        box = RectMath.fitAspectRatioCentered(width - 2 * margin, height - 2 * margin,
                (float) picture.getWidth() / picture.getHeight());
        box.x += margin;
        box.y += margin;
        // points holds x,y pairs in the order left-top, right-top, left-bottom, right-bottom, so
        // indexes 0 and 4 are the left x values and 5 and 7 the bottom y values.
        float[] p = binding.reshapeView.points;
        p[0] = p[4] = box.x;
        p[2] = p[6] = box.x + box.width;
        p[1] = p[3] = box.y;
        p[5] = p[7] = box.y + box.height;
        binding.reshapeView.invalidate();
    }

    /** A finger takes the corner nearest to it and drags it; letting go records the move. */
    private boolean moveCorner(MotionEvent event) {
        float[] p = binding.reshapeView.points;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starts at corner 0 and switches only to a corner that is strictly nearer, so a
                // tie keeps the lower index; some corner is always taken, however far away the
                // finger is.
                corner = 0;
                for (int i = 1; i < 4; i++) {
                    if (Math.hypot(p[2 * i] - event.getX(), p[2 * i + 1] - event.getY())
                            < Math.hypot(p[2 * corner] - event.getX(), p[2 * corner + 1] - event.getY())) {
                        corner = i;
                    }
                }
                // A clone is needed because moves change p in place.
                pointsBefore = p.clone();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (corner >= 0) {
                    p[2 * corner] = event.getX();
                    p[2 * corner + 1] = event.getY();
                    binding.reshapeView.invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap with no movement leaves the points equal, so nothing is recorded.
                if (corner >= 0 && !Arrays.equals(pointsBefore, p)) {
                    PerspectiveHelper.instance.doBitmap(pointsBefore, p);
                }
                // Reset so that move events arriving without a new down do not move a corner.
                corner = -1;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onUndoRecord(QuadTransform quadTransform) {
        // Undo restores the source (before) points, copied into the view's own array in place.
        System.arraycopy(quadTransform.source, 0, binding.reshapeView.points, 0, 8);
        binding.reshapeView.invalidate();
    }

    @Override
    public void onRedoRecord(QuadTransform quadTransform) {
        System.arraycopy(quadTransform.target, 0, binding.reshapeView.points, 0, 8);
        binding.reshapeView.invalidate();
    }

    /** The picture drawn with its corners on the points, in the picture's own pixels. */
    private void done() {
        // Before the first layout no points were fitted, so the activity closes with no result.
        if (box == null) {
            finish();
            return;
        }
        int w = picture.getWidth();
        int h = picture.getHeight();
        float[] corners = new float[8];
        for (int i = 0; i < 4; i++) {
            // Maps view points to picture pixels: with box.x 80, box.width 840 and a
            // 2100-pixel-wide picture, a point at x 500 becomes (500 - 80) * 2100 / 840 = 1050.
            corners[2 * i] = (binding.reshapeView.points[2 * i] - box.x) * w / box.width;
            corners[2 * i + 1] = (binding.reshapeView.points[2 * i + 1] - box.y) * h / box.height;
        }
        // Corners dragged outside the box give bounds beyond the picture, for example a negative
        // left.
        Rect bounds = ReshapeView.getBoundingRect(corners);
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            // corners dragged across each other leave no picture
            finish();
            return;
        }
        // Shifts the corners so the bounds' top-left becomes the origin of the result bitmap.
        for (int i = 0; i < 4; i++) {
            corners[2 * i] -= bounds.left;
            corners[2 * i + 1] -= bounds.top;
        }
        Matrix matrix = new Matrix();
        // The source corners are in the same left-top, right-top, left-bottom, right-bottom order
        // as the points, so each picture corner lands on its dragged point.
        matrix.setPolyToPoly(new float[]{0, 0, w, 0, 0, h, w, h}, 0, corners, 0, 4);
        Bitmap result = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(picture, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        String path = StorageUtil.createTempFilePath();
        StorageUtil.saveBitmapToPng(result, path);
        // cropRect is given in fractions of the old size: bounds with left -105 and width 2310 on
        // a 2100-wide picture give x -0.05 and width 1.1.
        setResult(RESULT_OK, new Intent().putExtra("imagePath", path).putExtra("cropRect", new RectMath.Rect2(
                (float) bounds.left / w, (float) bounds.top / h, (float) bounds.width() / w, (float) bounds.height() / h)));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detached before super so the helper cannot call back into a destroyed activity, and
        // cleared so the next session starts with no history.
        PerspectiveHelper.instance.perspectiveListener = null;
        PerspectiveHelper.instance.clearHistory();
        super.onDestroy();
    }
}
