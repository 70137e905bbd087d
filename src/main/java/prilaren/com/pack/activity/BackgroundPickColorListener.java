/*
 * Samples originalBitmap at the touched image position during a color-pick gesture and shows that
 * color on both the picker marker and the preview view. Press, move and release all do the same
 * sampling, so the preview follows the finger from first touch to lift. Only move also logs the
 * point.
 */
package prilaren.com.pack.activity;

import android.graphics.Point;
import android.graphics.PointF;

import com.prilaren.utils.LogHelper;

import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.view.ColorPointView;

class BackgroundPickColorListener implements ColorPointView.PointTouchListener {

    final BackgroundActivity activity;
    final ColorPointView picker;

    BackgroundPickColorListener(BackgroundActivity activity, ColorPointView picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onMove(Point screenPos, PointF imgPos) {
        LogHelper.logInfo("BackgroundActivity", "onTouchMove: " + imgPos);
        // The image-space point selects the pixel; screenPos is not used.
        int pixelColor = BitmapUtil.getPixelAt(activity.originalBitmap, imgPos);
        picker.setColor(pixelColor);
        activity.ivMovePickColor.setBackgroundColor(pixelColor);
    }

    @Override
    public void onRelease(Point screenPos, PointF imgPos) {
        // Sampling again on release makes the final color match the point where the finger lifted.
        int pixelColor = BitmapUtil.getPixelAt(activity.originalBitmap, imgPos);
        picker.setColor(pixelColor);
        activity.ivMovePickColor.setBackgroundColor(pixelColor);
    }

    @Override
    public void onPress(Point screenPos, PointF imgPos) {
        int pixelColor = BitmapUtil.getPixelAt(activity.originalBitmap, imgPos);
        picker.setColor(pixelColor);
        activity.ivMovePickColor.setBackgroundColor(pixelColor);
    }
}
