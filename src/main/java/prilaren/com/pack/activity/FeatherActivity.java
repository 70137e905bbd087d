/*
 * Lets the user soften the edge of a cut-out photo and returns the result as a PNG path. onCreate
 * defers loadImages, which sizes the background area and, on a worker thread, decodes both images
 * and pads the photo with a transparent border so its alpha channel can be extracted. layoutViews
 * then waits for the GL renderer, places the views and uploads the photo texture. Each slider move
 * blurs the padded alpha into a mask bitmap on the GL thread and uploads it as a second texture.
 * Done sets the saving flag, so the next drawn frame is read back, written to a file and handed
 * back with RESULT_OK.
 */
package prilaren.com.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.feature.tool.FeatherFilter;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.RectMath.Rect2;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.video.gpuimage.GlBuffers;
import prilaren.com.pack.video.gpuimage.TextureUtils;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.MyImageView;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Feather
 * 羽化处理
 */
public class FeatherActivity extends Activity implements VideoTextureView.SurfaceRenderer {

    private static final String TAG = "FeatherActivity";

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivDone)
    ImageView ivDone;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.backImageView)
    MyImageView backImageView;
    @BindView(R.id.textureView)
    VideoTextureView textureView;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.featherSeekBar)
    SeekBar featherSeekBar;

    Rect2 photoRect;
    Rect2 tabRect;
    String projectImagePath;
    String imagePath;
    /**
     * Width in pixels of the transparent border added on every side of the photo before its alpha
     * is blurred. At progress 100 the slider asks for a kernel of 2 * padding = 200, whose
     * half-width equals this border, so a blur centred on the photo edge stays inside the padded
     * area.
     */
    int padding = 100;
    Bitmap originBitmap;
    Bitmap backBitmap;
    float rotation;
    /**
     * Texture holding the decoded photo, created on the GL thread in layoutViews.
     */
    int textureId;
    /**
     * Texture holding the blurred mask; it stays -1 until the first slider change passes it to
     * updateTexture.
     */
    int filterTextureId;
    FeatherFilter renderer;
    /**
     * Gates onDrawFrame; it is set on the main thread one second after the first render request in
     * layoutViews.
     */
    boolean surfaceReady = false;
    SurfaceTexture surfaceTexture;
    LoadingDialog loadDialog, saveDialog;
    /**
     * Counts the one-second waits in layoutViews for the renderer to appear.
     */
    private int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feather);
        ButterKnife.bind(this);
        getIntent().getLongExtra("projectId", 0);
        imagePath = getIntent().getStringExtra("imagePath");
        projectImagePath = getIntent().getStringExtra("projectImagePath");
        photoRect = (Rect2) getIntent().getSerializableExtra("rect");
        rotation = getIntent().getFloatExtra("rotation", 0);

        textureView.setOpaque(false);
        textureView.setRenderer(this);
        // loadImages reads the container's width and height, so it is posted with a short delay
        // instead of being called here, giving the layout a pass first.
        textureView.postDelayed(this::loadImages, 48);

        loadDialog = new LoadingDialog(this);
        loadDialog.show();

        EventLogger.logEvent("编辑页面","羽化","点击次数");
    }

    @OnClick({R.id.ivBack, R.id.ivDone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivDone:
                startSave();
                break;
        }
    }

    /**
     * Saving happens on the GL thread: with saving set, the next onDrawFrame reads that frame
     * back. Done stays disabled until saveResult either finishes the activity or re-enables it
     * after a failure.
     */
    private void startSave() {
        ivDone.setEnabled(false);
        saving = true;
        saveDialog = new LoadingDialog(this);
        saveDialog.show();
        saveDialog.setCancelable(false);
        textureView.requestRender(surfaceTexture);
    }

    /**
     * Called from the loading thread as well as the main thread, so all UI work is posted with
     * runOnUiThread; the caller receives RESULT_CANCELED.
     */
    private void exitOnMemoryLimit() {
        runOnUiThread(() -> {
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
            Toast.makeText(FeatherActivity.this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
        });
    }


    Mat sourceMat;
    Mat featherMat;
    Mat alphaMat;

    /**
     * @param bitmap 传进的bitmap，已经平移过了
     */
    private void initMaskFromBitmap(Bitmap bitmap) {
        // The padded bitmap becomes a four-channel Mat and only channel 3, the alpha, is kept as
        // the blur source; featherMat starts as an all-zero single-channel Mat of the same size.
        sourceMat = new Mat();
        Utils.bitmapToMat(bitmap, sourceMat, true);
        List<Mat> rgba = new ArrayList<>();
        Core.split(sourceMat, rgba);
        alphaMat = rgba.get(3);
        featherMat = new Mat(alphaMat.rows(), alphaMat.cols(), CvType.CV_8UC1, new Scalar(0.0));
    }


    private void layoutViews() {
        // The renderer is created on the GL thread in onSurfaceCreated. The check is retried
        // once a second, and the activity gives up after the fifth attempt, when retryCount
        // reaches 4.
        if (retryCount > 3) {
            exitOnMemoryLimit();
            return;
        }
        if (renderer == null) {
            ThreadUtil.runOnMainThreadDelayed(() -> {
                retryCount++;
                layoutViews();
            }, 1000);
            return;
        }

        // tabContent is sized and placed to tabRect, which has the project image's aspect ratio,
        // and backImageView shows the decoded project image inside it.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabContent.getLayoutParams();
        lp.leftMargin = tabRect.xInt();
        lp.topMargin = tabRect.yInt();
        lp.width = tabRect.wInt();
        lp.height = tabRect.hInt();
        tabContent.setLayoutParams(lp);

        backImageView.setImageBitmap(backBitmap);

        // The texture view takes the size, position and rotation passed in the intent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(photoRect.wInt(), photoRect.hInt());
        layoutParams.leftMargin = photoRect.xInt();
        layoutParams.topMargin = photoRect.yInt();
        textureView.setLayoutParams(layoutParams);
        textureView.setRotation(rotation);

        // Texture and SurfaceTexture creation needs the GL context, hence runOnGlThread;
        // filterTextureId is reset to -1 so the first slider change creates the mask texture.
        textureView.runOnGlThread(() -> {
            textureId = TextureUtils.createTexture(originBitmap, -1, false);
            filterTextureId = -1;
            surfaceTexture = new SurfaceTexture(textureId);
            renderer.setMode(0);
            textureView.onSurfaceTextureSizeChanged(surfaceTexture, photoRect.wInt(), photoRect.hInt());
            // 第一次显示
            textureView.requestRender(surfaceTexture);
            // onDrawFrame skips frames until surfaceReady; after a one-second wait on the main
            // thread it is set, the loading dialog closes and two renders are requested.
            ThreadUtil.runOnMainThreadDelayed(() -> {
                surfaceReady = true;
                loadDialog.dismiss();
                textureView.requestRender(surfaceTexture);
                textureView.requestRender(surfaceTexture);
            },1000);
        });
        featherSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Piecewise map of progress to a percentage: 0–30 covers 0–40, 30–70 covers only
                // 40–60, and from 70 each 30 steps add 40, giving finer steps in the middle. The
                // percentage is then scaled to 2 * padding pixels. Example: progress 50 gives (50
                // - 30) * 20 / 40 + 40 = 50, then 0.5 * 200 = 100 px; progress 15 gives 20, then
                // 40 px.
                float range = 0;
                if (progress <= 30) {
                    range = progress * 40f / 30;
                } else if (progress >= 70) {
                    range = (progress - 70) * 40f / 30 + 60;
                } else {
                    range = (progress - 30) * 20f / 40 + 40;
                }
                range = range / 100f;
                range *= (padding * 2);

                final float finalRange = range;
                Log.e(TAG, "onStopTrackingTouch: " + finalRange);

                // Blurring and upload run on the GL thread because updateTexture needs the
                // context; a null mask is reported to the user as a memory limit on the main
                // thread.
                textureView.runOnGlThread(() -> {
                    Bitmap bitmap = getFeatherBitmap(finalRange);
                    if (bitmap == null) {
                        ThreadUtil.runOnMainThread(() -> {
                            ToastUtil.showResource(R.string.MemoryLimited);
                            System.gc();
                        });
                    } else {
                        filterTextureId = TextureUtils.updateTexture(bitmap, filterTextureId, true);
                        Log.e(TAG, "onProgressChanged: "+ filterTextureId);
                        // Mode 0 is used at progress 0 or 1 and mode 1 otherwise; the progress is
                        // read again when this task runs, not when it was queued.
                        renderer.setMode(seekBar.getProgress() <= 1 ? 0 : 1);
                        textureView.requestRender(surfaceTexture);
                    }
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    boolean saving = false;

    @Override
    public void onSurfaceCreated(GlSurface gl) {
        // Runs on the GL thread; layoutViews polls every second until this field is set.
        renderer = new FeatherFilter();
    }

    @Override
    public void onDrawFrame(SurfaceTexture surfaceTexture) {
        // Frames requested before the delayed step in layoutViews completes are ignored.
        if (!surfaceReady) return;

        GLES20.glViewport(0, 0, textureView.getWidth(), textureView.getHeight());
        // Draws the photo texture together with the mask texture, using the same texture
        // coordinates for both.
        renderer.draw(textureId, filterTextureId, GlBuffers.vertexBuffer, GlBuffers.textureBuffer, GlBuffers.textureBuffer);

        // Readback happens right after drawing, in the same GL context, so the saved image is
        // exactly this frame.
        if (saving) {
            Bitmap output = readTextureBitmap();
            saveResult(output);
        }
    }

    private void saveResult(Bitmap bitmap) {
        // Cleared first so later frames do not save again. This runs on the GL thread; the file is
        // written here and only the dialog and result handling are posted to the main thread.
        saving = false;
        if (bitmap == null) {
            ThreadUtil.runOnMainThread(() -> {
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
                Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
                System.gc();
                ivDone.setEnabled(true);
            });
        } else {
            // Written as PNG so transparency is kept; the path goes back to the caller in the
            // "imagePath" extra.
            String filePath = StorageUtil.createTempFilePath();
            StorageUtil.saveBitmapToPng(bitmap, filePath);
            bitmap.recycle();
            System.gc();
            ThreadUtil.runOnMainThread(() -> {
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
                Intent intent = new Intent(this, EditActivity.class);
                intent.putExtra("imagePath", filePath);
                setResult(RESULT_OK, intent);
                finish();

                EventLogger.logEvent("编辑页面","羽化","羽化确定");
            });
        }
    }

    private Bitmap readTextureBitmap() {
        // Reads the whole viewport, which onDrawFrame sets to the view's size, as RGBA bytes, 4
        // per pixel: a 1080 x 1440 view needs 6,220,800 bytes.
        int width = textureView.getWidth();
        int height = textureView.getHeight();
        Buffer mPixelBuf;
        try {
            mPixelBuf = ByteBuffer.allocateDirect(width * height * 4);
            mPixelBuf.position(0);
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, (ByteBuffer) mPixelBuf);

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(mPixelBuf);

            // glReadPixels returns the bottom row first; rotating 180 degrees and then flipping
            // horizontally amounts to a vertical flip, putting the top row first.
            Bitmap temp = BitmapUtil.rotate(bitmap, 180);
            Bitmap temp2 = BitmapUtil.flipHorizontal(temp);
            if (temp != temp2 && !temp.isRecycled()) {
                temp.recycle();
            }
            mPixelBuf.clear();
            return temp2;
        } catch (Error error) {
            return null;
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }


    private void loadImages() {

        BitmapFactory.Options op = new BitmapFactory.Options();
        // Only bounds are decoded. When the stored rotation is an odd multiple of 90 degrees,
        // width and height are swapped in the ratio.
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, op);
        int phoWidth = op.outWidth;
        int phoHeight = op.outHeight;
        float phoRatio = phoWidth * 1.f / phoHeight;
        int degree = BitmapUtil.readPictureDegree(imagePath);
        if (degree % 180 != 0) {
            phoRatio = phoHeight * 1.f / phoWidth;
        }

        BitmapFactory.Options op2 = new BitmapFactory.Options();
        op2.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(projectImagePath, op2);
        int ratioWidth = op2.outWidth;
        int ratioHeight = op2.outHeight;
        float tabRatio = ratioWidth * 1.f / ratioHeight;

        // tabRect is fitted to the container's size with the project image's ratio and later sizes
        // both tabContent and the decoded background.
        RectMath.Size screen = new RectMath.Size(container.getWidth(), container.getHeight());
        RectMath.fitAspectRatioForSize(screen, phoRatio);
        tabRect = RectMath.fitAspectRatioForSize(screen, tabRatio);

        // Decoding runs off the main thread, and layoutViews is posted back only after the mask
        // Mats have been built.
        ThreadUtil.execute(() -> {
            backBitmap = BitmapUtil.decodeFileFitRecycle(projectImagePath, (int) tabRect.width, (int) tabRect.height, false);
            originBitmap = BitmapUtil.decodeFileFitRecycle(imagePath, photoRect.wInt(), photoRect.hInt(), false);
            if (originBitmap == null) {
                exitOnMemoryLimit();
                return;
            }
            Bitmap bitmap2;
            try {
                // The canvas is 2 * padding larger in each dimension: a 600 x 800 photo becomes
                // 800 x 1000, drawn at (100, 100), with alpha 0 in the border.
                bitmap2 = Bitmap.createBitmap(originBitmap.getWidth() + 2 * padding, originBitmap.getHeight() + 2 * padding, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                exitOnMemoryLimit();
                return;
            }
            Canvas canvas = new Canvas(bitmap2);
            canvas.drawBitmap(originBitmap, padding, padding, null);
            if (bitmap2 == null) {
                exitOnMemoryLimit();
                return;
            }
            initMaskFromBitmap(bitmap2);
            // bitmap2 is recycled once its pixels have been copied into sourceMat.
            bitmap2.recycle();
            if (alphaMat == null || featherMat == null) {
                exitOnMemoryLimit();
                return;
            }
            ThreadUtil.runOnMainThread(this::layoutViews);
        });
    }

    /**
     * Builds the mask bitmap for a kernel size in pixels. Above 1 the alpha is box-blurred, so
     * alpha near the photo edge is averaged with the transparent border and fades; at 1 or less
     * the mask is all zero. The padding is then cropped off, so the bitmap matches originBitmap's
     * size. Any Exception yields null.
     */
    public Bitmap getFeatherBitmap(float feather) {
        try {
            // Rebuilds the alpha channel from sourceMat if it has been cleared.
            if (alphaMat == null) {
                List<Mat> rgba = new ArrayList<>();
                Core.split(sourceMat, rgba);
                alphaMat = rgba.get(3);
            }
            if (feather > 1) {
                if (featherMat == null) {
                    featherMat = new Mat(alphaMat.rows(), alphaMat.cols(), CvType.CV_8UC1, new Scalar(0.0));
                }
                Imgproc.blur(alphaMat, featherMat, new Size(feather, feather));
            } else {
                if (featherMat != null) {
                    try {
                        featherMat.release();
                    } catch (Exception e) {
                        Log.e(TAG, "getFeatherImage: 回收mat失败");
                    }
                }
                featherMat = new Mat(alphaMat.rows(), alphaMat.cols(), CvType.CV_8UC1, new Scalar(0.0));
            }
            if (featherMat == null) return null;

            // A view into featherMat without the border: for an 800 x 1000 mask the rectangle is
            // (100, 100, 600, 800).
            Mat subMat = new Mat(featherMat, new Rect(padding, padding, featherMat.width() - padding * 2, featherMat.height() - padding * 2));
            Bitmap bitmap = Bitmap.createBitmap(subMat.width(), subMat.height(), Bitmap.Config.ARGB_8888);
            if (bitmap == null) return null;
            // The single-channel mask is written into an ARGB bitmap, so the mask values land in
            // the colour channels.
            Utils.matToBitmap(subMat, bitmap);
            try {
                subMat.release();
            } catch (Exception e) {

            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws after returning to the foreground, but only once layoutViews has created the
        // SurfaceTexture.
        if (textureView != null && surfaceTexture != null) {
            textureView.requestRender(surfaceTexture);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the bitmaps, the SurfaceTexture, the renderer and the native memory of the Mats;
        // the Mat fields are nulled after release.
        if (originBitmap != null && !originBitmap.isRecycled()) {
            originBitmap.recycle();
        }
        if (backBitmap != null && !backBitmap.isRecycled()) {
            backBitmap.recycle();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (renderer != null) {
            renderer.release();
        }
        try {
            if (sourceMat != null) {
                sourceMat.release();
                sourceMat = null;
            }
            if (alphaMat != null) {
                alphaMat.release();
                alphaMat = null;
            }
            if (featherMat != null) {
                featherMat.release();
                featherMat = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "onDestroy: Mat回收失败");
        }
    }
}
