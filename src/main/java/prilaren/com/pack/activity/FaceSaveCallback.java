/*
 * Applies the project's fade template around a face point and puts the result into the currently
 * selected layer. A confident detection anchors it at point 57 of the first face's landmark list;
 * otherwise the anchor is (0, 0). The result is saved as a temp PNG and all three bitmaps are
 * recycled. A main-thread task then selects the layer and replaces its image from that file.
 */
package prilaren.com.pack.activity;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.List;

import com.welnolix.perfectme.bean.FaceInfoBean;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.helper.PortraitSeparateManager;
import prilaren.com.pack.util.BitmapFrameUtil;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;

class FaceSaveCallback implements PortraitSeparateManager.FaceDetectCallback {
    final EditActivity activity;
    final Bitmap sourceBitmap;
    final Bitmap resultBitmap;

    FaceSaveCallback(EditActivity activity, Bitmap sourceBitmap, Bitmap resultBitmap) {
        this.activity = activity;
        this.sourceBitmap = sourceBitmap;
        this.resultBitmap = resultBitmap;
    }

    @Override
    public void onResult(boolean b, int result, List<FaceInfoBean> bean, float probability) {
        String resultPath = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + ".png";
        String frameCode = activity.project.params.name;
        Bitmap bitmap = null;
        // Probability must be strictly above 0.5; on success, the face list must be non-empty and
        // the landmark array must hold at least 58 points.
        if (b && probability > 0.5) {
            PointF[] points = bean.get(0).getClonePointList();
            PointF pointF = points[57];
            bitmap = BitmapFrameUtil.applyFadeTemplate(sourceBitmap, pointF, frameCode);
        } else {
            PointF pointF = new PointF(0.0f, 0.0f);
            bitmap = BitmapFrameUtil.applyFadeTemplate(sourceBitmap, pointF, frameCode);
        }
        // If the template returns no bitmap, only the loading dialog is dismissed and the input
        // bitmaps are left as they are.
        if (bitmap != null) {
            BitmapUtil.saveBitmap(bitmap, resultPath);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (resultBitmap != null && !resultBitmap.isRecycled()) {
                resultBitmap.recycle();
            }
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }
        } else {
            activity.loadingDialog.dismiss();
            return;
        }

        ThreadUtil.runOnMainThread(() -> {
            if (activity.layerManager == null) {
                return;
            }

            // The target is whichever layer is selected when the task runs; with none, or with a
            // null canvasSize, nothing changes and the dialog stays shown.
            if (activity.selectedLayerView != null && activity.selectedLayerView.getLayer() != null && activity.canvasSize != null) {
                Layer layerAddPhoto = activity.selectedLayerView.getLayer();

                activity.selectLayer(layerAddPhoto.id);
                activity.replaceLayerImage(layerAddPhoto, resultPath, false);
                if (activity.progressView != null) {
                    activity.progressView.hide();
                    activity.loadingDialog.dismiss();
                }
            }
        });
    }
}
