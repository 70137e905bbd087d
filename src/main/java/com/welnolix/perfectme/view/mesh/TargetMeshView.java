/*
 * Fits the current bitmap into the view, centres it with margins on the short side, and builds a
 * grid over the fitted area. The grid is 2 x 2 cells when a face is present, otherwise 120 x 120.
 * Vertices are in view pixels and bitmapWidth and bitmapHeight hold the fitted size, so
 * bitmap.getWidth() / bitmapWidth converts view coordinates back to image pixels for export. On
 * the first window focus the bitmap is taken from EditManager, the mesh is built and the fit
 * offsets and scale are published back. createMeshBitmap and createCroppedBitmap render the warped
 * mesh at full image resolution.
 */
package com.welnolix.perfectme.view.mesh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.welnolix.perfectme.data.EditManager;

import app.bitmap.EditOptions;

public class TargetMeshView extends BaseMeshView {
    Paint paint2;
    /**
     * Margins, in view pixels, that centre the fitted image inside the view.
     */
    public int offsetX2 = 0;
    public int offsetY2 = 0;
    public int bitmapWidth;
    public int bitmapHeight;
    /**
     * View pixels per image pixel after fitting.
     */
    public float fitScale = 1;
    /**
     * Image bounds used by createMeshBitmap to crop; createCroppedBitmap overwrites them with
     * image-scale values.
     */
    public float leftX;
    public float rightX;
    public float topY;
    public float bottomY;
    private boolean skipLoad;
    /**
     * Ensures the bitmap from EditManager is taken only once.
     */
    private boolean bitmapLoaded;

    public TargetMeshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint2 = new Paint();
    }



    public Bitmap createMeshBitmap(boolean antiAlias) {
        if (meshVerts == null)
            return bitmap;

        try {
            paint2.setFilterBitmap(antiAlias);
            // Example: a 2000-px-wide image fitted to 1000 view pixels gives a ratio of 2, so
            // every vertex is doubled and the output has image resolution.
            float ratio = 1f * bitmap.getWidth() / bitmapWidth;
            float[] verts = meshVerts.clone();
            for (int i = 0; i < verts.length; i++) {
                verts[i] *= ratio;
            }

            // The output covers the whole scaled view, and the white fill shows through the
            // margins.
            Bitmap resultBitmap = Bitmap.createBitmap((int) (getWidth() * ratio), (int) (getHeight() * ratio),
                    bitmap.getConfig());

            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmapMesh(bitmap, gridCols, gridRows, verts, 0, null,
                    0, paint2);

            // The crop rectangle is the image bounds scaled, clamped to the result's edges and
            // limited to the image size. For example, topY 150 with ratio 2 starts the crop at y =
            // 300.
            int x = Math.max(0, (int) (leftX * ratio));
            int y = Math.max(0, (int) (topY * ratio));
            int w = Math.min(resultBitmap.getWidth() - x, bitmap.getWidth());
            int h = Math.min(resultBitmap.getHeight() - y, bitmap.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(resultBitmap, x, y, w,
                    h);
            // Bitmap.createBitmap can return its source when the region covers it entirely, so the
            // result is recycled only when it is a different object.
            if (resultBitmap != bitmap && !resultBitmap.isRecycled()) {
                resultBitmap.recycle();
                System.gc();
            }
            return bitmap;
        } catch (Exception e) {
            // On failure the unwarped source bitmap is returned.
            return bitmap;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (EditManager.getInstance().getCurBitmap() != null) {
            if (!EditOptions.getInstance().getHasFace()
                    && !EditOptions.getInstance().getLightMode()
                    && !EditOptions.getInstance().getShowGuide()) {
                if (!skipLoad && !bitmapLoaded) {
                    bitmap = EditManager.getInstance().getCurBitmap();
                    bitmapLoaded = true;
                }
            }
        }
        // The mesh is built only once, on the first focus change that has a bitmap and no mesh.
        if (bitmap != null && meshVerts == null) {
            resetMesh();
            paint2.setAntiAlias(true);
            paint2.setFilterBitmap(true);
            EditManager.getInstance().setFaceOffset(offsetX2, offsetY2, fitScale);
        }
    }

    public Bitmap createCroppedBitmap() {
        try {
            float scale = 1f * bitmap.getWidth() / bitmapWidth;
            // Moves the view's own mesh. When offsetX and offsetY are 0, this puts the top-left
            // vertex at the origin, so the first and last vertices give the output's size.
            translateMesh(-meshVerts[0],-meshVerts[1]);

            float[] verts = meshVerts.clone();
            for (int i = 0; i < verts.length; i++) {
                verts[i] *= scale;
            }
            leftX = verts[0];
            topY = verts[1];
            rightX = verts[meshVerts.length - 2];
            bottomY = verts[meshVerts.length - 1];

            Bitmap resultBitmap = Bitmap.createBitmap((int) (rightX - leftX),
                    (int) (bottomY - topY),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawBitmapMesh(bitmap, gridCols, gridRows, verts,0, null,
                    0, paint2);

            return resultBitmap;
        } catch (Exception e) {
            return EditManager.getInstance().getCurBitmap();
        }catch (OutOfMemoryError e){
            return null;
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate(); // 要重绘
    }

    public void resetMesh() {
        // 默认网格行列数
        gridCols = 120;
        gridRows = 120;
        offsetY2 = 0;
        offsetX2 = 0;
        // With a face present the grid is 2 x 2 cells, which is 9 vertices.
        if (EditOptions.getInstance().getHasFace()) {
            gridCols = 2;
            gridRows = 2;
        }
        vertexCount = (gridCols + 1) * (gridRows + 1);
        baseVerts = new float[vertexCount * 2];
        meshVerts = new float[vertexCount * 2];

        int width = getWidth();

        int height = getHeight();
        bitmapWidth = bitmap.getWidth();  //图片宽度
        bitmapHeight = bitmap.getHeight();  //图片高度

        float whRatio = 1f * bitmapWidth / bitmapHeight; // bitmap 原始宽高比
        float viewRatio = 1f * width / height;  //view 显示宽高比
        // Example: a 2000 x 1000 image in a 1080 x 1920 view is wider (2 against 0.5625). So
        // fitScale is 0.54, the fitted size is 1080 x 540 and offsetY2 is (1920 - 540) / 2 = 690.
        if (whRatio > viewRatio) { // 图片比屏幕更宽 会有在y轴方向会有空白
            fitScale = 1f * width / bitmapWidth;
            bitmapWidth = width;
            bitmapHeight = (int) (width / whRatio);
            offsetY2 = (height - bitmapHeight) / 2;
        } else { // x轴方向会有空白
            fitScale = 1f * height / bitmapHeight;
            bitmapHeight = height;
            bitmapWidth = (int) (height * whRatio);
            offsetX2 = (width - bitmapWidth) / 2;
        }

        // 创建二维网格 适应bitmap尺寸大小
        int k = 0;
        for (int row = 0; row <= gridRows; row++) {
            float y = 1f * bitmapHeight / gridRows * row;
            for (int col = 0; col <= gridCols; col++) {
                float x = 1f * bitmapWidth / gridCols * col;
                baseVerts[2 * k] = x + offsetX2;
                baseVerts[2 * k + 1] = y + offsetY2;
                meshVerts[2 * k] = x + offsetX2;
                meshVerts[2 * k + 1] = y + offsetY2;
                k++;
            }
        }
        // Auto mode keeps a pixel copy that BaseMeshView.onDraw uses to rebuild the bitmap.
        if (EditOptions.getInstance().getAutoMode()) {
            pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            originalPixels = pixels.clone();
        }
        initialVerts = baseVerts.clone();
        meshVerts = baseVerts.clone();

        leftX = offsetX2;
        topY = offsetY2;
        rightX = (offsetX2 + bitmapWidth);
        bottomY = (offsetY2 + bitmapHeight);
        // The incremental transforms rely on these starting at identity for the new grid.
        scale = 1;
        offsetX = 0;
        offsetY = 0;
        rotation = 0.0f;

        invalidate();
    }
}
