/*
 * Plays a frame animation built from every file in one assets folder and shows it as the view's
 * background. XML attributes give the folder, the frame duration, whether it plays once and
 * whether it starts by itself. loadFrames builds a new AnimGifDrawable, and startAnimation and
 * stopAnimation install and remove it. AnimGifDrawable detects the end by watching which frame is
 * selected, then calls the listener on the main thread after the last frame's duration.
 */
package prilaren.com.pack.view.anim;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;

import prilaren.com.pack.Styleables;
import prilaren.com.pack.util.ThreadUtil;

public class AnimGifView extends View {
    public interface AnimationFinishListener {
        void onAnimationFinished();
    }

    public static class AnimGifDrawable extends AnimationDrawable {
        private AnimationFinishListener listener;
        /**
         * Set when the last frame is reached and never reset, so the listener fires at most once
         * per drawable, even when it loops or is restarted.
         */
        private boolean finished = false;

        public void setFinishListener(AnimationFinishListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean selectDrawable(int index) {
            boolean result = super.selectDrawable(index);
            // With 5 frames this fires when index 4 is selected, and the delay of frame 4's
            // duration puts the call at the end of that frame; a single-frame animation never
            // fires, because its last index is 0.
            if (index != 0 && index == getNumberOfFrames() - 1 && !finished) {
                finished = true;
                if (listener != null) {
                    ThreadUtil.runOnMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAnimationFinished();
                        }
                    }, getDuration(index));
                }
            }
            return result;
        }
    }

    /**
     * Null until frames are loaded, which the start, stop and listener methods check; each
     * loadFrames call replaces it.
     */
    private AnimGifDrawable drawable;

    public AnimGifView(Context context) {
        this(context, null, 0);
    }

    public AnimGifView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimGifView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Without attributes nothing is loaded, and startAnimation does nothing until loadFrames
        // has been called.
        if (attrs != null) {
            // Attribute indexes: 0 folder, 1 auto start (default true), 2 frame duration in
            // milliseconds (default 150), 3 play once (default true).
            TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.AnimGifView, defStyleAttr, 0);
            String dir = ta.getString(0);
            int duration = ta.getInt(2, 150);
            boolean oneShot = ta.getBoolean(3, true);
            final boolean autoStart = ta.getBoolean(1, true);
            ta.recycle();
            loadFrames(dir, duration, oneShot);
            if (autoStart) {
                // Posted to the view's queue, so the start runs after the constructor has
                // returned.
                post(new Runnable() {
                    @Override
                    public void run() {
                        startAnimation();
                    }
                });
            }
        }
    }

    public void loadFrames(String dir, int duration, boolean oneShot) {
        // A listener set before this call stays on the old drawable, so setAnimationFinishListener
        // must be called after loading.
        drawable = new AnimGifDrawable();
        drawable.setOneShot(oneShot);
        InputStream in = null;
        try {
            AssetManager am = getContext().getAssets();
            // An empty listing leaves the drawable with no frames.
            String[] fileNames = am.list(dir);
            // Frames are added in the order am.list returns them. Each stream is closed once its
            // frame has been decoded.
            for (String name : fileNames) {
                in = am.open(dir + "/" + name);
                Drawable frame = Drawable.createFromStream(in, null);
                in.close();
                in = null;
                drawable.addFrame(frame, duration);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } finally {
            // in is non-null only when a failure came between open and close, so only that one
            // stream is closed here.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void startAnimation() {
        if (null == drawable) {
            return;
        }
        // Setting the background again restores it after stopAnimation cleared it; stopping a
        // running drawable before start makes it play again from the first frame.
        setBackground(drawable);
        if (drawable.isRunning()) {
            drawable.stop();
        }
        drawable.start();
    }

    public void stopAnimation() {
        if (null == drawable) {
            return;
        }
        if (drawable.isRunning()) {
            drawable.stop();
        }
        setBackground(null);
    }

    public void setAnimationFinishListener(AnimationFinishListener listener) {
        if (drawable != null) {
            drawable.setFinishListener(listener);
        }
    }
}
