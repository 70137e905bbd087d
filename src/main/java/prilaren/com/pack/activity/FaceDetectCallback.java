/*
 * Fills the last two feature layers of the edit project from portrait face detection. With a
 * confident face, the face mask is drawn twice, with the flag false and true. The second mask's
 * contours are stroked onto the first, and both results are saved as temp PNGs. A main-thread task
 * then loads the stroked image into the second-to-last layer and the plain variant into the last.
 * With no face, the source bitmap is saved and loaded into both layers. Every early exit on the
 * calling thread dismisses the loading dialog, and bitmaps are recycled once their files are
 * written.
 */
package prilaren.com.pack.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.util.List;

import com.welnolix.perfectme.bean.FaceInfoBean;
import prilaren.com.pack.bean.feature.FeatureLayer;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.helper.PortraitSeparateManager;
import prilaren.com.pack.util.BitmapFrameUtil;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.OpencvUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;

class FaceDetectCallback implements PortraitSeparateManager.FaceDetectCallback{
    final EditActivity activity;
    final Bitmap sourceBitmap;
    final Bitmap resultBitmap;

    FaceDetectCallback(EditActivity activity, Bitmap sourceBitmap, Bitmap resultBitmap) {
        this.activity = activity;
        this.sourceBitmap = sourceBitmap;
        this.resultBitmap = resultBitmap;
    }

    @Override
    public void onResult(boolean b, int faceCount, List<FaceInfoBean> faceInfos, float probability) {
        if (b) {
            // A detected face below 0.5 probability is dropped without touching any layer; exactly
            // 0.5 goes ahead.
            if (probability < 0.5f) {
                activity.loadingDialog.dismiss();
                return;
            }
            // At least two entries are needed because the results go into the last two entries of
            // params.ls.
            if (activity.project.params == null || activity.project.params.ls == null || activity.project.params.ls.size() < 2) {
                activity.loadingDialog.dismiss();
                return;
            }
            String resultPath = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + ".png";
            // The false-flag mask is the image that gets stroked and saved at resultPath; the
            // true-flag mask supplies the contours and is saved unchanged at resultPath2.
            Bitmap bitmap = BitmapFrameUtil.drawFaceMask(sourceBitmap, faceInfos, false);
            if (bitmap != null) {
            } else {
                activity.loadingDialog.dismiss();
                return;
            }
            String resultPath2 = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + ".png";
            Bitmap bitmap2 = BitmapFrameUtil.drawFaceMask(sourceBitmap, faceInfos, true);
            if (bitmap2 != null) {
            } else {
                activity.loadingDialog.dismiss();
                return;
            }

            // Stroke width is 1% of the source width, e.g. 5 px for a 500-px-wide source.
            Bitmap strokedBitmap = OpencvUtil.strokePaths(bitmap, OpencvUtil.extractContourPaths(bitmap2), sourceBitmap.getWidth() * 1.0f / 100f, Color.parseColor("#5e2c0a"));
            if (strokedBitmap == null) {
                activity.loadingDialog.dismiss();
                return;
            }

            // Both files are written before any bitmap is recycled and before the main-thread task
            // reads these paths.
            BitmapUtil.saveBitmap(bitmap2, resultPath2);

            BitmapUtil.saveBitmap(strokedBitmap, resultPath);


            // The caller's source and result bitmaps are recycled here too, so the caller must not
            // use them after this callback.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (bitmap2 != null && !bitmap2.isRecycled()) {
                bitmap2.recycle();
            }
            if (strokedBitmap != null && !strokedBitmap.isRecycled()) {
                strokedBitmap.recycle();
            }
            if (resultBitmap != null && !resultBitmap.isRecycled()) {
                resultBitmap.recycle();
            }
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }

            // If layerManager, selectedLayerView, layers or canvasSize is null when this runs,
            // nothing changes and the loading dialog stays shown.
            ThreadUtil.runOnMainThread(() -> {
                if (activity.layerManager == null) {
                    return;
                }
                if (activity.layerManager != null &&
                        activity.selectedLayerView != null &&
                        activity.layerManager.layers != null &&
                        activity.canvasSize != null) {
                    // The size is checked again on the main thread; with fewer than two entries it
                    // logs and returns without dismissing the dialog.
                    int index = activity.project.params.ls.size();
                    if (index < 2) {
                        Log.e("EditActivity", "onFaceDetectListener: feature.params.ls的size小于2 !!!");
                        return;
                    }
                    // Each FeatureLayer's idx indexes layerManager.layers; with 5 entries, ls[3]
                    // gets the stroked image and ls[4] the variant.
                    FeatureLayer layerBlack = activity.project.params.ls.get(index - 2);
                    Layer bwLayer = activity.layerManager.layers.get(layerBlack.idx);
                    activity.selectLayer(bwLayer.id);
                    activity.replaceLayerImage(bwLayer, resultPath, false);

                    FeatureLayer layerWhite = activity.project.params.ls.get(index - 1);
                    Layer centerLayer = activity.layerManager.layers.get(layerWhite.idx);
                    activity.selectLayer(centerLayer.id);
                    activity.replaceLayerImage(centerLayer, resultPath2, false);

                    // The last layer moves right by a tenth of the canvas width, e.g. 108 for a
                    // 1080-wide canvas, and is then refreshed at canvas size.
                    centerLayer.x += activity.canvasSize.width / 10f;
                    activity.refreshLayer(centerLayer, activity.canvasSize.width, activity.canvasSize.height, null, true);
                    // The loading dialog is dismissed only inside this check, so with a null
                    // progressView it stays shown.
                    if (activity.progressView != null) {
                        activity.progressView.hide();
                        activity.loadingDialog.dismiss();
                    }
                }
            });

        } else {
            // 没有脸
            if (sourceBitmap == null) {
                activity.loadingDialog.dismiss();
                return;
            }
            if (activity.project.params == null || activity.project.params.ls == null || activity.project.params.ls.size() < 2) {
                activity.loadingDialog.dismiss();
                return;
            }
            // With no face, the unchanged source image is saved once and that single file fills
            // both layers.
            String resultPath = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + ".png";

            BitmapUtil.saveBitmap(sourceBitmap, resultPath);

            if (resultBitmap != null && !resultBitmap.isRecycled()) {
                resultBitmap.recycle();
            }
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }

            ThreadUtil.runOnMainThread(() -> {
                if (activity.layerManager == null) {
                    return;
                }
                if (activity.layerManager != null &&
                        activity.selectedLayerView != null &&
                        activity.layerManager.layers != null &&
                        activity.canvasSize != null) {
                    // This branch relies on the earlier check that params.ls has at least two
                    // entries; the size is not checked again before indexing.
                    int index = activity.project.params.ls.size();

                    FeatureLayer layerBlack = activity.project.params.ls.get(index - 2);
                    Layer bwLayer = activity.layerManager.layers.get(layerBlack.idx);
                    activity.selectLayer(bwLayer.id);
                    activity.replaceLayerImage(bwLayer, resultPath, false);

                    FeatureLayer layerWhite = activity.project.params.ls.get(index - 1);
                    Layer centerLayer = activity.layerManager.layers.get(layerWhite.idx);
                    activity.selectLayer(centerLayer.id);
                    activity.replaceLayerImage(centerLayer, resultPath, false);

                    // This is the same shift as in the face branch: a tenth of the canvas width to
                    // the right.
                    centerLayer.x += activity.canvasSize.width / 10f;
                    activity.refreshLayer(centerLayer, activity.canvasSize.width, activity.canvasSize.height, null, true);

                    if (activity.progressView != null) {
                        activity.progressView.hide();
                        activity.loadingDialog.dismiss();
                    }
                }
            });
        }
    }
}
