/*
 * Shows a before/after comparison. A VideoTextureView renders two GL textures through
 * ToolRenderer, and a draggable handle sets the split point. Dragging moves the handle's
 * translationX, turns the handle's centre into a 0..1 progress, and posts that value with a render
 * request to the GL thread. A quick release starts an inertial glide stepped every 16 ms, and
 * animateTo runs a scripted glide; both share the adjusting flag, which any new touch clears.
 * setImages needs the renderer from onSurfaceCreated, so callers wait for readyListener before
 * calling it.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.feature.tool.ToolRenderer;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.video.gpuimage.TextureUtils;
import prilaren.com.pack.video.player.VideoTextureView;

public class CompareLayout extends RelativeLayout implements VideoTextureView.SurfaceRenderer {
    @BindView(R.id.textureView)
    VideoTextureView textureView;
    @BindView(R.id.ivAdjust)
    View ivAdjust;

    /**
     * x of the previous touch event, used to turn each MOVE into a horizontal delta.
     */
    private float lastX = 0.5f;
    ToolRenderer renderer;
    SurfaceTexture surfaceTexture;
    int textureId;
    int maskTextureId;
    /**
     * True while a fling or animateTo glide runs; it is cleared on touch down, on timeout, or when
     * the handle reaches an edge.
     */
    private boolean adjusting = false;

    public OnReadyListener readyListener;
    private static final int ADJUST_TIME = 600;
    private long adjustStartTime;
    private float adjustSpeed;

    /**
     * Samples from the current gesture; cleared on each ACTION_DOWN and read by fling.
     */
    private List<TouchSample> touches;
    private int mode/* 0 左右都有， 1， 只有右边， 2 只有左边 */;

    public static CompareLayout create(Context context) {
        // Uses mode 0, so both sides are shown.
        return inflate2(context, R.layout.layout_compare_image, MyApplication.screenWidth, MyApplication.contentHeight, 0);
    }

    public static CompareLayout inflate2(Context context, int id, int width, int height, int mode) {
        CompareLayout compareLayout = (CompareLayout) LayoutInflater.from(context).inflate(id, null, false);
        // Binding must come before setup, because setup uses textureView and ivAdjust.
        ButterKnife.bind(compareLayout);
        compareLayout.setup(width, mode);
        return compareLayout;
    }

    public CompareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 步进，处理惯性滑动
     */
    private void stepAdjust() {
        if (!adjusting) {
            return;
        }

        float v;
        long millis = System.currentTimeMillis() - adjustStartTime;
        if (millis > ADJUST_TIME) {
            adjusting = false;
            return;
        }

        int width = getWidth();
        if (width == 0) {
            width = MyApplication.screenWidth;
        }

        if ((v = 1f * (millis - 16) / ADJUST_TIME) < 0) {
            v = 0;
        }
        v = 1f - v;
        float percent = 1f * millis / ADJUST_TIME;
        // The step is how far the curve speed*(1-t)^2 drops between the previous frame and this
        // one, so the movement slows to zero by ADJUST_TIME. At millis 316, v squared is 0.25 and
        // (1-percent) squared is about 0.224, so the handle moves about 0.026 of adjustSpeed.
        float adjust = adjustSpeed * (v * v - (1 - percent) * (1 - percent));
        Log.e("CompareLayout", "adjust: " + percent + ", 本次移动" + adjust);

        float translationX = ivAdjust.getTranslationX() + adjust;
        // Reaching half the width on either side ends the glide at that point.
        if (translationX <= -width / 2 || translationX >= width / 2) {
            adjusting = false;
            return;
        }
        ivAdjust.setTranslationX(translationX);
        // The handle centre as a fraction of the width, made from leftMargin, the translation and
        // half of the 85 dp handle; it is clamped to 0..1 below.
        float progress = (((RelativeLayout.LayoutParams) ivAdjust.getLayoutParams()).leftMargin + ivAdjust.getTranslationX() + ScreenUtil.dpToPx(85) / 2f) / (width);
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 1f) {
            progress = 1f;
        }
        float finalProgress = progress;
        textureView.runOnGlThread(() -> {
            // Checked again on the GL thread because a touch may have cancelled the glide while
            // this task was waiting.
            if (!adjusting) {
                return;
            }
            try {
                renderer.setProgress(finalProgress);
                textureView.requestRender(surfaceTexture);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The next step is scheduled only after this frame's render request, so steps never
            // queue up faster than the GL thread runs them.
            ThreadUtil.runOnMainThreadDelayed(() -> stepAdjust(), 16);
        });
    }

    private void moveHandle(float adjust) {
        RelativeLayout.LayoutParams params = (LayoutParams) ivAdjust.getLayoutParams();
        float translationX = ivAdjust.getTranslationX() + adjust;

        float width = getWidth();
        if (width == 0) {
            width = MyApplication.screenWidth;
        }

        // A move that would push the translation past half the width is ignored entirely, not
        // clamped.
        if (translationX < -width / 2 || translationX > width / 2) {
            return;
        }
        ivAdjust.setTranslationX(translationX);

        // Before setImages there is nothing to render, so only the handle moves.
        if (surfaceTexture == null) {
            return;
        }
        float progress = (params.leftMargin + ivAdjust.getTranslationX() + ScreenUtil.dpToPx(85) / 2f) / (width);
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 1f) {
            progress = 1f;
        }
        float finalProgress = progress;

        textureView.runOnGlThread(() -> {
            try {
                renderer.setProgress(finalProgress);
                textureView.requestRender(surfaceTexture);
            } catch (Exception e) {
                Log.e("CompareLayout", "adjust: ", e);
            }
        });
    }

    /**
     * Moves the handle by a fixed step every interval ms until millis reaches end, and stops early
     * once adjusting is cleared.
     */
    private void animateMove(float adjust, long interval, long millis, long end) {
        if (!adjusting) {
            return;
        }
        if (millis >= end) {
            adjusting = false;
            return;
        }
        moveHandle(adjust);
        long finalMillis = millis + interval;
        postDelayed(() -> animateMove(adjust, interval, finalMillis, end), interval);
    }

    private void fling() {
        if (touches == null) {
            return;
        }
        // Needs at least four samples: the three most recent and one older one to fall back on.
        if (touches.size() < 4) {
            return;
        }
        int size = touches.size();
        TouchSample last = touches.get(size - 1);
        TouchSample temp = touches.get(size - 2);
        TouchSample beforeLast = touches.get(size - 3);

        // If the finger ended where it was two samples earlier, older samples are searched for the
        // last different x so a velocity can still be measured.
        if (beforeLast.x == last.x) {
            for (int i = size - 4; i >= 0; i--) {
                TouchSample preLast = touches.get(i);
                if (preLast.x != last.x) {
                    beforeLast = preLast;
                    break;
                }
            }
        }

        float time = last.time - beforeLast.time;
        float adjust = last.x - beforeLast.x;
        Log.e("CompareLayout", "inertia: " + time + "ms, " + adjust + "," + (adjust > 0 ? "右边" : "左边"));
        // Only a release that moved within the last 50 ms counts as a fling; a slower one just
        // stops.
        if (time > 50) {
            return;
        }
        if (adjust == 0) {
            return;
        }
        int magicNumber = 60;
        // Speed is fixed at 60 dp in the direction of the drag; only the sign of the movement is
        // used.
        this.adjustSpeed = adjust < 0 ? -ScreenUtil.dpToPx(magicNumber) : ScreenUtil.dpToPx(magicNumber);
        this.adjustStartTime = System.currentTimeMillis();
        adjusting = true;
        ThreadUtil.runOnMainThreadDelayed(() -> {
            if (renderer == null) {
                return;
            }
            stepAdjust();
        }, 16);
    }

    private void setup(int width, int mode) {
        touches = new ArrayList<>();
        textureView.setOpaque(false);
        textureView.setRenderer(this);
        this.mode = mode;

        RelativeLayout.LayoutParams params = (LayoutParams) ivAdjust.getLayoutParams();
        // Centres the 85 dp handle: if width is 1080 and 85 dp is 255 px, leftMargin grows by 540
        // - 127 = 413.
        params.leftMargin += (width / 2 - ScreenUtil.dpToPx(85) / 2);
        ivAdjust.setLayoutParams(params);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Gestures with more than two pointers are left unhandled.
                if (event.getPointerCount() > 2) {
                    return false;
                }
                Log.e("CompareLayout", "onTouch: " + event.getX());

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A new touch cancels any glide in progress.
                    adjusting = false;
                    lastX = event.getX();
                    if (touches == null) {
                        touches = new ArrayList<>();
                    }
                    touches.clear();
                    touches.add(new TouchSample(event.getX()));
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float adjust = event.getX() - lastX;
                    lastX = event.getX();
                    moveHandle(adjust);
                    touches.add(new TouchSample(event.getX()));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The release position is stored before fling so that it is the last sample.
                    touches.add(new TouchSample(event.getX()));
                    fling();
                }

                return true;
            }
        });

        // Mode 2 pushes the handle to the right edge and mode 1 to the left; surfaceTexture is
        // still null here, so only the handle moves, and setImages sets the matching progress
        // later.
        if (mode == 2) {
            moveHandle(width / 2);
        } else if (mode == 1) {
            moveHandle(-(float) (width / 2));
        }
    }

    @Override
    public void onSurfaceCreated(GlSurface surface) {
        // Once this runs, readyListener signals that setImages may be called.
        renderer = new ToolRenderer();
        if (readyListener != null) {
            readyListener.onReady();
        }
    }

    @Override
    public void onDrawFrame(SurfaceTexture surfaceTexture) {
        GLES20.glViewport(0, 0, textureView.getWidth(), textureView.getHeight());
        // renderer is created in onSurfaceCreated, so frames must not be drawn before that.
        renderer.draw(textureId, maskTextureId);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    public void animateTo(float start, float end, int interval) {
        adjusting = true;
        // Splits the duration into 16 ms steps: interval 600 gives 37 steps, so going from start 0
        // to end 1 moves 1/37 of the width per step.
        int intervalNumber = interval / 16;
        float intervalFactor = (end - start) / intervalNumber;
        // The first jump is added to the current translation, so it lands on start only when the
        // handle sits at the centre.
        float adjust = getWidth() * (start - 0.5f);
        float interval2 = getWidth() * intervalFactor;
        moveHandle(adjust);
        animateMove(interval2, 16, 0, interval);
    }

    public void release() {
        // One try block covers every step, so an exception early on skips the later releases and
        // is only logged; the GL deletes need a current GL context on the calling thread.
        try {
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
            if (renderer != null) {
                renderer.release();
            }
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            GLES20.glDeleteTextures(1, new int[]{maskTextureId}, 0);
        } catch (Exception e) {
            Log.e("CompareLayout", "release: ", e);
        }
    }

    public void refreshTexture() {
        if (surfaceTexture != null && textureView != null) {
            textureView.requestRender(surfaceTexture);
        }
    }

    /**
     * Requires onSurfaceCreated to have run, because renderer is used here; texture loading
     * needs the GL thread.
     */
    public void setImages(Bitmap bitmap, Bitmap mask) {
        try {
            textureId = TextureUtils.loadTexture(bitmap, -1, true);
            maskTextureId = TextureUtils.loadTexture(mask, -1, true);

            // This SurfaceTexture wraps the image texture and is the object passed to
            // requestRender.
            surfaceTexture = new SurfaceTexture(textureId);
            // The starting split matches the handle placed by setup: 1 for mode 2, 0 for mode 1,
            // and the middle otherwise.
            if (mode == 2) {
                renderer.setProgress(1f);
            } else if (mode == 1) {
                renderer.setProgress(0f);
            } else {
                renderer.setProgress(0.5f);
            }
            textureView.requestRender(surfaceTexture);
        } catch (Exception e) {
            Log.e("CompareLayout", "setImage: ", e);
        }
    }

    public interface OnReadyListener {
        void onReady();
    }

    /**
     * The time is read when the sample is built, which is while the touch event is being handled.
     */
    class TouchSample {
        long time;
        float x;

        public TouchSample(float x) {
            this.x = x;
            this.time = System.currentTimeMillis();
        }
    }
}
