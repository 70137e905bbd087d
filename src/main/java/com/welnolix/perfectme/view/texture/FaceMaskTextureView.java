/*
 * Draws face outlines into an offscreen mask bitmap that subclasses upload as a GL texture.
 * initView must run first: it sizes maskBitmap and its canvas to EditManager's detect bitmap and
 * fills it with the maskColor resource. drawFaceMasks then asks getFacePaths for five closed
 * polygons per face, each built by buildFacePath from consecutive x,y pairs in a copy of the
 * face's point array, and fills them with linePaint.
 */
package com.welnolix.perfectme.view.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.data.EditManager;
import com.cerdillac.phototool.R;

import java.util.ArrayList;
import java.util.List;

public abstract class FaceMaskTextureView extends BaseTextureView {

    public Paint linePaint;
    private Paint fillPaint;

    /**
     * Stays -1 until a subclass stores a GL texture id loaded from maskBitmap here;
     * SmoothTextureView checks for -1 to upload the mask only once.
     */
    public int faceIndex = -1;

    public Bitmap maskBitmap;
    private Canvas maskCanvas;

    public FaceMaskTextureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Reads EditManager's detect bitmap, so that bitmap must already be set, and must run before
     * drawFaceMasks or getFacePaths.
     */
    public void initView() {
        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(false);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(5);

        // linePaint uses FILL style, so each face polygon is painted solid black over the
        // maskColor background rather than outlined.
        linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(2);
        linePaint.setStyle(Paint.Style.FILL);

        maskBitmap = Bitmap.createBitmap(EditManager.getInstance().getDetectBitmap().getWidth(), EditManager.getInstance().getDetectBitmap().getHeight(), Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);
        // The eraseColor and drawColor calls both leave every pixel at maskColor before any face
        // is painted.
        maskBitmap.eraseColor(getResources().getColor(R.color.maskColor));
        maskCanvas.drawColor(getResources().getColor(R.color.maskColor));

    }

    public void drawFaceMasks(List<FaceInfoBean> faceInfoBeanList) {
        // When initView has not run, maskBitmap is null and nothing is drawn; an empty list also
        // draws nothing.
        if (maskBitmap != null) {
            for (FaceInfoBean faceInfoBean : faceInfoBeanList) {
                List<Path> facePaths = getFacePaths(faceInfoBean);
                for (Path facePath : facePaths) {
                    maskCanvas.drawPath(facePath, linePaint);
                }
            }
        }
    }

    public float[] toFloatArray(float[] a) {
        float[] temp = new float[a.length];
        // Copies whole x,y pairs only: for an odd length such as 5, the loop runs twice and
        // temp[4] stays 0.
        for (int i = 0; i < a.length/2; i++) {
            temp[i*2] = a[i*2];
            temp[i*2 + 1] = a[i *2 + 1];
        }
        return temp;
    }

    public Path buildFacePath(int startIndex, int endIndex, float[] floatFacePoints) {
        Path facePath = new Path();
        // Point n sits at indices 2n and 2n+1, so the range 22..29 visits 8 points read from
        // indices 44 to 59. The first lineTo repeats the moveTo point, and close joins point
        // endIndex back to startIndex.
        facePath.moveTo(floatFacePoints[startIndex * 2], floatFacePoints[startIndex * 2 + 1]);
        for (int i = startIndex; i <= endIndex; i++) {
            facePath.lineTo(floatFacePoints[i * 2], floatFacePoints[i * 2 + 1]);
        }
        facePath.close();
        return facePath;
    }

    public List<Path> getFacePaths(FaceInfoBean faceInfoBean) {
        List<Path> paths = new ArrayList<>();
        float[] floatFacePoints = toFloatArray(faceInfoBean.getFaceInfos());
        Bitmap emptyMask = Bitmap.createBitmap(this.maskBitmap.getWidth(), this.maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(emptyMask);
        canvas.drawPath(buildFacePath(22, 29, floatFacePoints), linePaint);
        // Each of the five ranges covers eight points and must lie inside the face array, or the
        // lookup throws ArrayIndexOutOfBoundsException; the range 58..65 needs at least 132
        // floats.
        paths.add(buildFacePath(22, 29, floatFacePoints));
        paths.add(buildFacePath(39, 46, floatFacePoints));
        paths.add(buildFacePath(13, 20, floatFacePoints));
        paths.add(buildFacePath(30, 37, floatFacePoints));
        paths.add(buildFacePath(58, 65, floatFacePoints));
        return paths;
    }
}
