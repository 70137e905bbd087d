/*
 * Runs one cut-out session on the shared HistoryManager. onCreate takes the cached picture, clears
 * the history and registers itself as listener; the rest of the setup waits until the container is
 * laid out and the OpenCV loader answers. Touches on the top layer are mapped into picture pixels
 * and collected as outlines. Each finished outline is pushed to the history, and every change
 * redraws a stroked preview. Undo and redo arrive as callbacks that edit the outline list, and
 * done turns that list into a mask over the picture.
 */
package prilaren.com.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.cerdillac.phototool.R;
import com.felipecsl.gifimageview.library.GifImageView;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.cutout.path.PathData;
import prilaren.com.pack.helper.HistoryManager;
import prilaren.com.pack.helper.OpenCVLoader;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchCutoutRenderView;
import prilaren.com.pack.view.TouchCutoutView;

/**
 * Scissors cut-out: the user circles parts of the picture handed over in
 * HistoryManager.cachedBitmap; what lies inside the drawn outlines is kept, the rest becomes
 * transparent. fromType 0 (the eraser, request 3008) gets the result, at the picture's size, in
 * HistoryManager.previewBitmap; fromType 1 (custom sticker, request 3015) gets a PNG cropped to
 * the outlines as the "imagePath" extra.
 */
public class CutoutActivity extends Activity implements HistoryManager.UndoRedoListener {

    ImageView ivBack;
    ImageView ivHelp;
    TextView tvTitle;
    ImageView ivDone;
    RelativeLayout topBar;
    GifImageView ivGif;
    MyImageView imageView;
    TouchCutoutRenderView touchRenderView;
    TouchCutoutView touchCutoutView;
    FrameLayout tabContent;
    ImageView ivUndo;
    ImageView ivRedo;
    RelativeLayout container;
    RelativeLayout mainContainer;

    /**
     * Read from the "fromType" extra; any value other than 1 takes the eraser path in done.
     */
    private int fromType;
    /**
     * Owned by HistoryManager rather than this activity: it is read and copied here but never
     * recycled.
     */
    private Bitmap sourceBitmap;
    /**
     * The stroked copy on screen; this activity owns it and recycles the old one whenever a new
     * one replaces it.
     */
    private Bitmap previewBitmap;
    /**
     * Null until fitImageToContainer runs; the touch listener ignores events until it holds a
     * positive size.
     */
    private RectMath.Rect2 imageRect;
    /** Outlines in picture coordinates, oldest first; the history keeps the same lists. */
    private final List<List<Point>> outlines = new ArrayList<>();
    /**
     * Null whenever no stroke is in progress; ACTION_DOWN creates it, and a lift or cancel ends
     * it.
     */
    private List<Point> drawingOutline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cutout);
        ButterKnife.bind(this);
        // Defaults to 0, the eraser path, when the extra is missing.
        fromType = getIntent().getIntExtra("fromType", 0);
        sourceBitmap = HistoryManager.getInstance().cachedBitmap;
        // Without a usable picture there is nothing to cut, so the screen closes before the shared
        // history is touched.
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        HistoryManager historyManager = HistoryManager.getInstance();
        // Clearing first means undo and redo start disabled and cannot replay outlines from an
        // earlier session.
        historyManager.clear();
        historyManager.cutoutListener = this;
        imageView.setImageBitmap(sourceBitmap);
        ivGif.setVisibility(View.GONE);
        updateUndoRedo();
        // The container is measured first: fitImageToContainer reads its size.
        container.post(() -> OpenCVLoader.getInstance().loadWithCallback(this, new CutoutLoadListener(this)));
    }

    /** Places the picture and both touch layers on the same fitted rectangle of the container. */
    void fitImageToContainer() {
        // Width over height; for example, 1200 by 800 gives 1.5, the ratio the fitted rectangle
        // must keep.
        float aspect = (float) sourceBitmap.getWidth() / sourceBitmap.getHeight();
        RectMath.Size contentSize = new RectMath.Size(container.getWidth(), container.getHeight());
        imageRect = RectMath.fitAspectRatioForSize(contentSize, aspect);
        for (View view : new View[]{imageView, touchRenderView, touchCutoutView}) {
            // All three views get identical bounds, so a point on the touch layer lies over the
            // same picture pixel in the image view.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageRect.wInt(), imageRect.hInt());
            // Margins are measured in the parent, so the container's own position is added to the
            // rectangle's offset inside it.
            params.leftMargin = container.getLeft() + imageRect.xInt();
            params.topMargin = container.getTop() + imageRect.yInt();
            view.setLayoutParams(params);
        }
        // The view already has the picture's ratio, so stretching to fill it does not distort.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /** Each finger stroke on the touch layer becomes one closed outline. */
    void bindTouchListeners() {
        touchCutoutView.setOnTouchListener((v, event) -> {
            if (imageRect == null || imageRect.width <= 0 || imageRect.height <= 0) {
                return false;
            }
            // Touch points are in the fitted rectangle's pixels, and multiplying by picture width
            // over rectangle width maps them to picture pixels. For a 2000 px wide picture in a
            // 500 px wide rectangle the scale is 4, so a touch at (100, 50) becomes (400, 200).
            // The rectangle keeps the picture's ratio, so the same factor serves for y.
            float scale = sourceBitmap.getWidth() / imageRect.width;
            Point point = new Point(Math.round(event.getX() * scale), Math.round(event.getY() * scale));
            switch (event.getActionMasked()) {
                // A new touch always starts a fresh outline, replacing any stroke left unfinished.
                case MotionEvent.ACTION_DOWN:
                    drawingOutline = new ArrayList<>();
                    drawingOutline.add(point);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (drawingOutline != null) {
                        drawingOutline.add(point);
                        refreshPreview();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                // A cancelled gesture is kept like a normal lift, so an interrupted stroke still
                // becomes an outline if it is long enough.
                case MotionEvent.ACTION_CANCEL:
                    if (drawingOutline != null) {
                        drawingOutline.add(point);
                        // Fewer than three points enclose nothing.
                        if (drawingOutline.size() > 2) {
                            outlines.add(drawingOutline);
                            HistoryManager.getInstance().addPath(drawingOutline);
                        }
                        // Reset before the redraw, so the finished stroke is drawn once as part of
                        // the outline list, or not at all.
                        drawingOutline = null;
                        refreshPreview();
                        updateUndoRedo();
                    }
                    break;
            }
            return true;
        });
    }

    /** Shows the help animation once the screen is ready, until the user draws or taps help. */
    void startPathAnimation() {
        // Only shown while nothing has been drawn, so it does not cover existing outlines.
        if (outlines.isEmpty()) {
            ivGif.setVisibility(View.VISIBLE);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.ivHelp:
                ivGif.setVisibility(ivGif.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.ivUndo:
                // The outline list is not changed here; it changes only in the undo and redo
                // callbacks.
                HistoryManager.getInstance().undo();
                break;
            case R.id.ivRedo:
                HistoryManager.getInstance().redo();
                break;
            case R.id.ivDone:
                done();
                break;
        }
    }

    @Override
    public void undo(PathData pathData) {
        // List.remove(Object) uses list equality, comparing point by point, and removes the first
        // matching outline; if none matches, the list is unchanged.
        outlines.remove(pathData.points);
        refreshPreview();
        updateUndoRedo();
    }

    @Override
    public void redo(PathData pathData) {
        outlines.add(pathData.points);
        refreshPreview();
        updateUndoRedo();
    }

    private void updateUndoRedo() {
        HistoryManager historyManager = HistoryManager.getInstance();
        ivUndo.setEnabled(!historyManager.undoStack.isEmpty());
        ivRedo.setEnabled(!historyManager.redoStack.isEmpty());
        ivDone.setEnabled(!outlines.isEmpty());
    }

    /**
     * Expects at least one point, since the first is read unconditionally; the path is closed back
     * to that first point.
     */
    private static Path toPath(List<Point> points) {
        Path path = new Path();
        path.moveTo(points.get(0).x, points.get(0).y);
        for (int i = 1; i < points.size(); i++) {
            path.lineTo(points.get(i).x, points.get(i).y);
        }
        path.close();
        return path;
    }

    private Path outlinePath() {
        Path path = new Path();
        for (List<Point> outline : outlines) {
            path.addPath(toPath(outline));
        }
        return path;
    }

    /** The picture with the outlines (and the one being drawn) stroked over it. */
    private void refreshPreview() {
        // A fresh mutable copy is made every time, so strokes never mark sourceBitmap itself.
        Bitmap preview = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(preview);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // Scales with the picture: a 1000 px wide picture gives 5 px, while anything under 400 px
        // wide is held at 2 px.
        paint.setStrokeWidth(Math.max(2f, sourceBitmap.getWidth() / 200f));
        paint.setColor(Color.WHITE);
        canvas.drawPath(outlinePath(), paint);
        // The live stroke needs two points to form a line; toPath closes it too, so it shows as a
        // closed shape while drawing.
        if (drawingOutline != null && drawingOutline.size() > 1) {
            Path open = toPath(drawingOutline);
            canvas.drawPath(open, paint);
        }
        imageView.setImageBitmap(preview);
        // The old preview is recycled only after the new one is on screen, so the view never draws
        // a recycled bitmap.
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
        }
        previewBitmap = preview;
    }

    /** The picture kept inside the outlines, transparent outside, at the picture's size. */
    Bitmap cutOut() {
        Bitmap result = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        canvas.drawPath(outlinePath(), paint);
        // The outlines were filled with the default fill style, giving an opaque mask. SRC_IN
        // keeps source pixels only where that mask is opaque, so everything outside the outlines
        // stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        return result;
    }

    private void done() {
        if (outlines.isEmpty()) {
            return;
        }
        Bitmap result;
        // Allocation can fail on large pictures; any failure keeps the screen open with a notice
        // instead of closing it.
        try {
            result = cutOut();
        } catch (Throwable e) {
            Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
            return;
        }
        if (fromType == 1) {
            RectF bounds = new RectF();
            // The crop is the outlines' bounding box. For example, bounds (10.2, 5.7, 99.1, 80.0)
            // round out to (10, 5, 100, 80) and are then clipped to the bitmap.
            outlinePath().computeBounds(bounds, true);
            Rect crop = new Rect();
            bounds.roundOut(crop);
            if (!crop.intersect(0, 0, result.getWidth(), result.getHeight())) {
                // Outlines lying wholly outside the picture leave nothing to crop, and the screen
                // stays open.
                return;
            }
            Bitmap sticker = Bitmap.createBitmap(result, crop.left, crop.top, crop.width(), crop.height());
            String path = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + ".png";
            StorageUtil.saveBitmapToPng(sticker, path);
            // createBitmap may return the source itself when the crop covers all of it, so the
            // sticker is recycled separately only when it is a distinct bitmap.
            if (sticker != result) {
                sticker.recycle();
            }
            result.recycle();
            Intent data = new Intent();
            data.putExtra("imagePath", path);
            setResult(RESULT_OK, data);
        } else {
            // The full-size result is handed over rather than recycled; the receiver owns it from
            // here.
            HistoryManager.getInstance().previewBitmap = result;
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HistoryManager historyManager = HistoryManager.getInstance();
        // Only the instance still registered as listener clears the history, so a newer instance's
        // session is left alone.
        if (historyManager.cutoutListener == this) {
            historyManager.cutoutListener = null;
            historyManager.clear();
        }
        if (imageView != null) {
            // The view lets go of the preview before it is recycled below.
            imageView.setImageBitmap(null);
        }
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
        }
    }
}
