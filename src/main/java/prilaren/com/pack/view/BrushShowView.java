/*
 * A preview frame holding one ParticleView whose particles are laid out around the view centre
 * from four percentage settings. The particle count is 6 unless styleable index 0 sets another
 * value, and the list is built once in the constructor. Each setter stores its value and calls
 * updateParticles, which recomputes centre, radius, angle, scale and alpha for every particle from
 * the current width and height, then redraws. applyBrush gives every particle the first bitmap the
 * brush returns for an image index.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import lib.particle.system.Particle;
import effects.particle.core.ParticleView;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.Styleables;
import prilaren.com.pack.bean.Brush;

public class BrushShowView extends FrameLayout{

    private int particleCount = 6;
    private Brush brush;

    // 以百分比为单位
    private int scaleProgress = 50;
    private int radiusProgress = 50;
    private int densityProgress = 50;
    private int opacityProgress = 100;

    private ParticleView particleView;

    public BrushShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrushShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.BrushShowView);
        // Read before initParticles, so the list size always equals particleCount and the get(i)
        // loop stays in range.
        particleCount = typedArray.getInt(0, 6);
        typedArray.recycle();

        initParticles(context);
    }

    private void initParticles(Context context) {
        particleView = new ParticleView(context);

        ArrayList<Particle> particles = new ArrayList<>();
        for (int i = 0; i < particleCount; i++) {
            Particle particle = new Particle();
            particles.add(particle);
        }

        particleView.setParticles(particles);
        addView(particleView);
    }

    private void updateParticles(){
        // Before layout both are 0, so every particle sits at the origin and the pixel radius
        // computes to 0.
        int w = getWidth();
        int h = getHeight();

        ArrayList<Particle> particles = particleView.getParticles();
        for (int i = 0; i < particleCount; i++) {
            Particle particle = particles.get(i);

            int cx = w / 2;
            int cy = h / 2;
            // Pixel radius from half the width: radiusProgress 50 and width 400 give cx 200 and
            // (50 + 10) * 200 / 100 = 120.
            float radius = (radiusProgress + 10) * cx / 100.0f;
            // Percent to 0..255, truncated: 100 gives 255, 50 gives 127.
            int alpha = (int) (opacityProgress / 100.0f * 255.0f);
            int orientation = 0;

            // Each index gets a fixed angle. Indices 1 to 4 are hidden below density 80, 20, 40
            // and 60, so raising density reveals indices 2, 3, 4 and then 1, while 0 and 5 stay
            // visible. Index 0 gets a fraction rather than pixels, e.g. 0.5 at radiusProgress 50.
            switch (i) {
                case 0 : {
                    orientation = 5;
                    radius = radiusProgress / 100.0f;
                }
                break;
                case 1 : {
                    orientation = 72;
                    if (densityProgress < 80) {
                        alpha = 0;
                    }
                }
                break;
                case 2 : {
                    orientation = 160;
                    if (densityProgress < 20) {
                        alpha = 0;
                    }
                }
                break;
                case 3 : {
                    orientation = 280;
                    if (densityProgress < 40) {
                        alpha = 0;
                    }
                }
                break;
                case 4 : {
                    orientation = 350;
                    if (densityProgress < 60) {
                        alpha = 0;
                    }
                }
                break;
                case 5 : {
                    orientation = 200;
                }
                break;
            }

            // Maps 0..100 onto 0.5..1.5, so the default 50 gives 1.0.
            float scale = scaleProgress / 100.0f + 0.5f;
            particle.setParams(cx, cy, radius, orientation, scale, alpha);
        }

        particleView.invalidate();
    }

    public void applyBrush(Brush brush, int imgIndex) {
        this.brush = brush;

        ArrayList<Particle> particles = particleView.getParticles();
        List<Bitmap> imgBmps = brush.getImageBitmaps(imgIndex);
        // With no bitmaps the particles keep their old images, though the brush field has already
        // been replaced.
        if (imgBmps == null || imgBmps.size() == 0) {
            return;
        }

        // 只设置一个图片
        Bitmap imgBmp = imgBmps.get(0);

        for (Particle particle : particles) {
            particle.setBitmap(imgBmp);
        }
    }

    public Brush getBrush() {
        return brush;
    }

    public int getDensityProgress() {
        return densityProgress;
    }

    public int getOpacityProgress() {
        return opacityProgress;
    }

    public int getRadiusProgress() {
        return radiusProgress;
    }

    public int getScaleProgress() {
        return scaleProgress;
    }

    public void setBrush(Brush brush) {
        // Passes -1 as the image index to the brush.
        applyBrush(brush, -1);
    }

    public void setDensityProgress(int densityProgress) {
        this.densityProgress = densityProgress;
        updateParticles();
    }

    public void setOpacityProgress(int opacityProgress) {
        this.opacityProgress = opacityProgress;
        updateParticles();
    }

    public void setRadiusProgress(int radiusProgress) {
        this.radiusProgress = radiusProgress;
        updateParticles();
    }

    public void setScaleProgress(int scaleProgress) {
        this.scaleProgress = scaleProgress;
        updateParticles();
    }
}
