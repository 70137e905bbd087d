/*
 * Keeps touch points in a list, fills in points between consecutive ones, and on each draw takes
 * up to 48 of them from a moving step index. Those points are turned into texture space and passed
 * with the brush settings as uniforms. The fragment shader then walks the dabs for every pixel,
 * weakening or strengthening the mask value it read, and writes the result in the chosen mask
 * colour. Points stay in the list after they are drawn, so setStep(0) can replay them; only
 * clearPoints and the methods built on it empty the list.
 */
package prilaren.com.pack.gpu.mask;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The brush of the mask editors. draw takes the image and the current mask and writes the mask
 * with the brush dabs of the touch points since the last draw: mode 0 erases them from the mask,
 * mode 1 restores them. The mask is kept in its colour (see setColor). Points are normalized to
 * the surface (0..1, y down); the radius is a fraction of the surface width, divided by the
 * view's zoom (scale). With the smart switch on, a dab only takes pixels whose colour is close
 * to the image's colour under the dab's centre.
 */
public class EraserRenderer extends MaskProgram {
    /**
     * The size of the shader's points array and of pointArray, and the most dabs one draw takes.
     */
    private static final int MAX_POINTS = 48;
    /**
     * The largest RGB distance from the centre colour that smart mode still lets a dab reach.
     */
    private static final float SMART_THRESHOLD = 0.18f;

    /** 0 erase, 1 restore. */
    public int mode;

    private float radius = 0.035f;
    private float hardness = 0.7f;
    private float opacity = 1f;
    private float aspectRatio = 1f;
    private float scale = 1f;
    private int smartMode;
    private int color;
    private int orientation;
    private int mirror;

    /**
     * Stored as given, before orientation and mirror; step is the index of the first point not yet
     * drawn.
     */
    private final List<PointF> points = new ArrayList<>();
    private int step;
    private PointF lastPoint;
    /**
     * Reused every draw; slots past the current count can still hold points from earlier draws.
     */
    private final float[] pointArray = new float[MAX_POINTS * 2];

    private int pointsUniform;
    private int pointCountUniform;
    private int radiusUniform;
    private int hardnessUniform;
    private int opacityUniform;
    private int aspectUniform;
    private int modeUniform;
    private int smartUniform;
    private int colorUniform;

    @Override
    protected String fragmentShader() {
        // For each dab, a is opacity at d ≤ radius·hardness and fades to 0 at radius (0.0245 to
        // 0.035 with the defaults). Erase multiplies m by 1−a, so two half dabs take 1 to 0.25;
        // restore adds (1−m)·a, so they take 0 to 0.75. The loop runs to the constant 48 and
        // breaks at pointCount, because GLSL ES 1.00 loops need a constant bound. Smart mode keeps
        // a only where the pixel's colour is within 0.18 of the colour at the dab centre. mode 0
        // erases and any other value restores.
        return "#ifdef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision highp float;\n" +
                "#else\n" +
                "precision mediump float;\n" +
                "#endif\n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 textureCoordinate2;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform vec2 points[" + MAX_POINTS + "];\n" +
                "uniform int pointCount;\n" +
                "uniform float radius;\n" +
                "uniform float hardness;\n" +
                "uniform float opacity;\n" +
                "uniform float aspectRatio;\n" +
                "uniform int mode;\n" +
                "uniform int smart;\n" +
                "uniform int maskColor;\n" +
                "void main() {\n" +
                "    vec4 mask = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                "    float m = maskColor == 1 ? mask.a : mask.r;\n" +
                "    vec3 color = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
                "    for (int i = 0; i < " + MAX_POINTS + "; i++) {\n" +
                "        if (i >= pointCount) break;\n" +
                "        vec2 p = points[i];\n" +
                "        vec2 delta = textureCoordinate - p;\n" +
                "        float d = length(vec2(delta.x, delta.y / aspectRatio));\n" +
                "        float a = opacity * (1.0 - smoothstep(radius * hardness, radius, d));\n" +
                "        if (smart == 1) {\n" +
                "            vec3 centre = texture2D(inputImageTexture, p).rgb;\n" +
                "            a *= step(distance(color, centre), " + SMART_THRESHOLD + ");\n" +
                "        }\n" +
                "        if (mode == 0) {\n" +
                "            m *= 1.0 - a;\n" +
                "        } else {\n" +
                "            m += (1.0 - m) * a;\n" +
                "        }\n" +
                "    }\n" +
                "    gl_FragColor = maskColor == 1 ? vec4(0.0, 0.0, 0.0, m) : vec4(m, m, m, m);\n" +
                "}\n";
    }

    @Override
    protected void onInit() {
        pointsUniform = uniform("points");
        pointCountUniform = uniform("pointCount");
        radiusUniform = uniform("radius");
        hardnessUniform = uniform("hardness");
        opacityUniform = uniform("opacity");
        aspectUniform = uniform("aspectRatio");
        modeUniform = uniform("mode");
        smartUniform = uniform("smart");
        colorUniform = uniform("maskColor");
    }

    /**
     * Writes the mask with the pending dabs into the bound frame buffer. At most 48 dabs go per
     * draw (with the other uniforms they fit the 64 uniform vectors of small GLES 2 GPUs); the
     * rest wait for the next one.
     */
    public void draw(int imageTexture, int maskTexture, FloatBuffer vertexBuffer,
                     FloatBuffer textureBuffer, FloatBuffer maskTextureBuffer) {
        drawQuad(imageTexture, maskTexture, vertexBuffer, textureBuffer, maskTextureBuffer);
    }

    @Override
    protected void onDraw() {
        // When nothing is pending, count is 0, the shader loop stops at once, and the mask is
        // written back unchanged.
        int count = takePoints(pointArray, MAX_POINTS);
        // All 48 slots are uploaded; the shader ignores the ones at pointCount and above.
        GLES20.glUniform2fv(pointsUniform, MAX_POINTS, pointArray, 0);
        GLES20.glUniform1i(pointCountUniform, count);
        // The radius is divided by the zoom here: 0.035 at scale 2 becomes 0.0175 in texture
        // units.
        GLES20.glUniform1f(radiusUniform, radius / scale);
        GLES20.glUniform1f(hardnessUniform, hardness);
        GLES20.glUniform1f(opacityUniform, opacity);
        GLES20.glUniform1f(aspectUniform, aspectRatio);
        GLES20.glUniform1i(modeUniform, mode);
        GLES20.glUniform1i(smartUniform, smartMode);
        GLES20.glUniform1i(colorUniform, color);
    }

    /**
     * Copies the points not drawn yet (at most max) into out as x, y pairs, in texture space
     * after orientation and mirror, and moves the step past them. Returns how many were copied.
     */
    int takePoints(float[] out, int max) {
        int count = 0;
        // Each taken point moves step on, so the next draw picks up where this one stopped.
        while (step < points.size() && count < max) {
            PointF p = orient(points.get(step++));
            out[count * 2] = p.x;
            out[count * 2 + 1] = p.y;
            count++;
        }
        return count;
    }

    private PointF orient(PointF p) {
        float x = p.x;
        float y = p.y;
        // The orientation is brought into 0..3 (−1 becomes 3, 5 becomes 1). Each quarter turn maps
        // (x, y) to (1−y, x): (0.2, 0.1) becomes (0.9, 0.2). Because orientation is read when
        // points are taken, changing it also affects points still pending.
        for (int i = 0; i < (orientation % 4 + 4) % 4; i++) {
            float t = x;
            x = 1f - y;
            y = t;
        }
        // The mirror is applied after the turns. A new PointF is returned, so the stored point
        // stays as it was.
        if (mirror == 1) {
            x = 1f - x;
        }
        return new PointF(x, y);
    }

    /**
     * Adds a touch point of the current stroke. Between it and the stroke's previous point, dabs
     * are put a quarter radius apart, so a fast swipe still draws a solid line.
     */
    public void addPoint(PointF point) {
        if (point == null) {
            return;
        }
        // Only the vertical offset is divided by aspectRatio, the same way the shader measures d,
        // so spacing is measured in the same units as the dab size.
        if (lastPoint != null) {
            float dx = point.x - lastPoint.x;
            float dy = (point.y - lastPoint.y) / aspectRatio;
            // Floored at 1e-4 so a zero or tiny radius cannot make n huge.
            float spacing = Math.max(radius / scale * 0.25f, 1e-4f);
            // With radius 0.035 and scale 1, spacing is 0.00875, so a move of 0.04 gives n = 4.
            // That adds points at t = 0.25, 0.5 and 0.75, then the endpoint. When n ≤ 1, no points
            // are added in between.
            int n = (int) (Math.sqrt(dx * dx + dy * dy) / spacing);
            for (int i = 1; i < n; i++) {
                float t = i / (float) n;
                points.add(new PointF(lastPoint.x + (point.x - lastPoint.x) * t,
                        lastPoint.y + (point.y - lastPoint.y) * t));
            }
        }
        points.add(new PointF(point.x, point.y));
        // A copy is kept, so later changes to the caller's PointF do not move the stroke's anchor.
        lastPoint = new PointF(point.x, point.y);
    }

    public void addTouchPoint(PointF point) {
        addPoint(point);
    }

    public void drawAt(PointF point) {
        addPoint(point);
    }

    public void setTouchPoint(PointF point) {
        addPoint(point);
    }

    /** Ends the stroke: its dabs not drawn yet still go, the next point starts a new line. */
    public void endStroke() {
        lastPoint = null;
    }

    public void resetTouch() {
        endStroke();
    }

    /** Drops every point, drawn or not. */
    public void clearPoints() {
        points.clear();
        step = 0;
        lastPoint = null;
    }

    public void resetPoints() {
        clearPoints();
    }

    public void resetPath() {
        clearPoints();
    }

    public void resetStroke() {
        clearPoints();
    }

    public void reset() {
        clearPoints();
    }

    /** Back to the first brush settings, with no points. */
    public void resetParams() {
        clearPoints();
        mode = 0;
        radius = 0.035f;
        hardness = 0.7f;
        opacity = 1f;
        scale = 1f;
        smartMode = 0;
    }

    /** The index of the next point to draw; 0 draws the kept points again. */
    public void setStep(int step) {
        // Clamped to the list: 100 with 60 points becomes 60, which leaves nothing pending.
        this.step = Math.max(0, Math.min(step, points.size()));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDrawMode(int mode) {
        this.mode = mode;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setBrushSize(float radius) {
        this.radius = radius;
    }

    /** The width of the brush line, twice its radius. */
    public void setLineWidth(float width) {
        // A width of 0.07 gives the default radius of 0.035.
        this.radius = width / 2f;
    }

    /** 0 gives a soft edge over the whole radius, 1 a hard one. */
    public void setHardness(float hardness) {
        // Values outside 0..1 are clamped; setSoftness(0.3) gives a hardness of 0.7.
        this.hardness = Math.max(0f, Math.min(1f, hardness));
    }

    public void setSoftness(float softness) {
        setHardness(1f - softness);
    }

    public void setOpacity(float opacity) {
        this.opacity = Math.max(0f, Math.min(1f, opacity));
    }

    public void setAlpha(float alpha) {
        setOpacity(alpha);
    }

    public void setStrength(float strength) {
        setOpacity(strength);
    }

    /** Width over height of the surface, so dabs stay round. */
    public void setAspectRatio(float aspectRatio) {
        // Zero or negative values are ignored so that addPoint and the shader never divide by
        // them.
        if (aspectRatio > 0) {
            this.aspectRatio = aspectRatio;
        }
    }

    /** The view's zoom: the brush keeps its size on screen. */
    public void setScale(float scale) {
        // Zero or negative values are ignored, because the radius is divided by scale in onDraw
        // and addPoint.
        if (scale > 0) {
            this.scale = scale;
        }
    }

    /**
     * The colour the mask is kept in. 0 (the default): white, premultiplied, read from red, as the
     * other mask screens load and read theirs. 1: black on transparent, kept where opaque, as the
     * dispersion masks are (MaskFilter takes the black as the subject).
     */
    public void setColor(int value) {
        // Any value other than 1 falls back to 0.
        this.color = value == 1 ? 1 : 0;
    }

    public void setSmartMode(int smartMode) {
        // The shader tests smart == 1, so only 1 turns smart mode on.
        this.smartMode = smartMode;
    }

    public void setSmartSwitch(int smartMode) {
        this.smartMode = smartMode;
    }

    /** Quarter turns of the image on the surface; the points are turned with it. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** 1 mirrors the points left-right. */
    public void setMirror(int mirror) {
        this.mirror = mirror;
    }
}
