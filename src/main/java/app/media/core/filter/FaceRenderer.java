/*
 * Warps a 41 x 41 point grid over the picture and draws the picture through it with one GL
 * program. Each grid point's offset is the sum of two parts: the transform offsets cached by
 * setTransform, and slider offsets recomputed from the landmarks and reshape values on every draw.
 * Both parts come from gridOffsets, which spreads sparse landmark displacements to every grid
 * point. The constructor compiles the program and draw issues GL calls, so both need a current GL
 * context.
 */
package app.media.core.filter;

import android.opengl.GLES20;

import com.welnolix.perfectme.bean.TransformBean;
import com.welnolix.perfectme.data.FaceEnum;
import com.cerdillac.phototool.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GlUtil;
import prilaren.com.pack.video.gpuimage.GlBuffers;

/**
 * Draws a picture with its face reshaped. The picture lies on a grid mesh; each grid point is
 * moved by the landmark displacements near it (inverse distance weighting, with the picture's
 * border pinned): first the displacements of the transform (detected -> reshaped landmarks, see
 * setTransform), then those of the face, eye, nose and lip width sliders that draw reads from its
 * reshape values and the 72 detected landmarks (normalized to 0..1). With bindTarget(TARGET_NONE)
 * or an inactive draw, the picture is drawn unchanged.
 */
public class FaceRenderer {
    /**
     * 40 cells per side, so 41 points per side; each draw emits 3200 triangles, which is 9600
     * vertices.
     */
    private static final int GRID = 40;
    /**
     * Landmark arrays must hold at least 144 floats, as x,y pairs.
     */
    private static final int POINTS = 72;

    /**
     * The index groups below select landmarks from the 72-point layout; every index must stay
     * below 72.
     */
    private static final int[] CONTOUR = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
    private static final int[] JAW = {3, 4, 8, 9};
    private static final int[] CHEEK = {0, 1, 2, 10, 11, 12};
    private static final int[] CHIN = {5, 6, 7};
    private static final int[] LEFT_EYE = {13, 14, 15, 16, 17, 18, 19, 20};
    private static final int[] RIGHT_EYE = {30, 31, 32, 33, 34, 35, 36, 37};
    private static final int[] NOSE = {47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57};
    private static final int[] NOSE_BRIDGE = {47, 48, 49, 50, 51, 52};
    private static final int[] NOSE_TIP = {53, 54, 55, 56, 57};
    /**
     * The lip width slider scales all fourteen of these points together.
     */
    private static final int[] MOUTH = {58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71};

    private final int program;
    private final int positionLoc;
    private final int texCoordLoc;
    private final int textureLoc;

    /**
     * draw only tests whether this is TARGET_NONE; any other value enables the warp.
     */
    private int target = GlUtil.TARGET_ORIGIN;
    /**
     * At its default, bindSource leaves the picture sampled from texture unit 0.
     */
    private int source = GlUtil.TARGET_NONE;
    /** Grid point offsets from the transform, (GRID + 1)^2 pairs, in 0..1 picture units. */
    private float[] transformOffsets;

    public FaceRenderer() {
        // The shaders come from raw resources; the attribute and uniform names below must match
        // the ones they declare.
        program = GlBuffers.createProgram(GlBuffers.readShaderFromRaw(R.raw.body_face_vs),
                GlBuffers.readShaderFromRaw(R.raw.body_face_fs));
        positionLoc = GLES20.glGetAttribLocation(program, "position");
        texCoordLoc = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        textureLoc = GLES20.glGetUniformLocation(program, "inputImageTexture");
    }

    /** TARGET_ORIGIN warps the picture from the detected landmarks; TARGET_NONE draws it as is. */
    public void bindTarget(int target) {
        // Takes effect on the next draw; nothing is recomputed here.
        this.target = target;
    }

    /** The texture unit the picture is sampled from; TARGET_NONE uses unit 0. */
    public void bindSource(int source) {
        // Any value other than TARGET_NONE is used directly as the texture unit number.
        this.source = source;
    }

    /** Takes the warp from the transform's detected landmarks to its reshaped ones. */
    public void setTransform(TransformBean bean, boolean drawFrame) {
        // These are pixel coordinates, normalized below by the bean's width and height.
        float[] origin = bean.getOrigin();
        float[] moved = bean.getLandmarks();
        // Arrays of different lengths are cut to the shorter one, and an odd trailing float is
        // dropped.
        int n = Math.min(origin.length, moved.length) / 2;
        float[] from = new float[n * 2];
        float[] delta = new float[n * 2];
        for (int i = 0; i < n; i++) {
            // Example: on a 1080-wide picture, x = 540 becomes 0.5, and a move to 550 becomes a
            // delta of 10 / 1080, about 0.0093.
            from[i * 2] = origin[i * 2] / bean.getWidth();
            from[i * 2 + 1] = origin[i * 2 + 1] / bean.getHeight();
            delta[i * 2] = (moved[i * 2] - origin[i * 2]) / bean.getWidth();
            delta[i * 2 + 1] = (moved[i * 2 + 1] - origin[i * 2 + 1]) / bean.getHeight();
        }
        // Computed once here and reused by every draw until the next setTransform.
        transformOffsets = gridOffsets(from, delta, bean.getHeight() / (float) bean.getWidth());
    }

    /**
     * Grid offsets interpolated from control points (from, with displacements delta; pairs in
     * 0..1). The picture's corners and edge midpoints are pinned.
     */
    public static float[] gridOffsets(float[] from, float[] delta, float aspect) {
        // n control points plus 8 pins; the pins keep a zero displacement because new float arrays
        // start at zero.
        int n = from.length / 2;
        float[] px = new float[n + 8];
        float[] py = new float[n + 8];
        float[] dx = new float[n + 8];
        float[] dy = new float[n + 8];
        for (int i = 0; i < n; i++) {
            px[i] = from[i * 2];
            py[i] = from[i * 2 + 1];
            dx[i] = delta[i * 2];
            dy[i] = delta[i * 2 + 1];
        }
        // The corners and edge midpoints of the picture. Because 0.5 = 20 / 40, each pin falls
        // exactly on a grid point and takes the exact branch, unless a landmark sits exactly on
        // that spot first.
        float[][] pins = {{0, 0}, {0.5f, 0}, {1, 0}, {0, 0.5f}, {1, 0.5f}, {0, 1}, {0.5f, 1}, {1, 1}};
        for (int i = 0; i < 8; i++) {
            px[n + i] = pins[i][0];
            py[n + i] = pins[i][1];
        }
        // Row-major pairs, (GRID + 1)^2 * 2 = 3362 floats.
        float[] offsets = new float[(GRID + 1) * (GRID + 1) * 2];
        for (int r = 0; r <= GRID; r++) {
            for (int c = 0; c <= GRID; c++) {
                float u = c / (float) GRID;
                float v = r / (float) GRID;
                float sw = 0, sx = 0, sy = 0;
                boolean exact = false;
                for (int k = 0; k < px.length; k++) {
                    float ex = u - px[k];
                    // y is scaled by height / width, so distances are measured in units of the
                    // picture width.
                    float ey = (v - py[k]) * aspect;
                    float d2 = ex * ex + ey * ey;
                    // A grid point that lies on a control point takes that point's displacement
                    // outright, avoiding a huge weight divided by itself.
                    if (d2 < 1e-10f) {
                        sx = dx[k];
                        sy = dy[k];
                        sw = 1;
                        exact = true;
                        break;
                    }
                    // The weight falls with the fourth power of the distance. A landmark 0.1 away
                    // weighs 10^4, while a pin 0.5 away weighs 16, so nearby points dominate.
                    float w = 1f / (d2 * d2);
                    sw += w;
                    sx += w * dx[k];
                    sy += w * dy[k];
                }
                // Every grid point loops over all n + 8 control points; with 72 landmarks that is
                // 80 * 1681 terms per call.
                int idx = (r * (GRID + 1) + c) * 2;
                offsets[idx] = exact ? sx : sx / sw;
                offsets[idx + 1] = exact ? sy : sy / sw;
            }
        }
        return offsets;
    }

    /**
     * Landmark displacements (0..1 pairs) of the width sliders: face shave, jawbone, narrow and
     * chin, eye width, nose size, width, wing width and length, and lip width. 0.5 moves nothing.
     */
    public static float[] sliderDisplacements(float[] landmarks, float[] reshapeValues, float aspect, float radian) {
        // The result always has 144 floats; missing landmarks give an all-zero array, which moves
        // nothing.
        float[] delta = new float[POINTS * 2];
        if (landmarks == null || landmarks.length < POINTS * 2) {
            return delta;
        }
        // Centre of the contour points; all three face-width sliders scale about it.
        float[] faceCenter = center(landmarks, CONTOUR);
        // Vertical distance from landmark 6 to the mean height of landmarks 21 and 38; it sets how
        // far the chin slider moves.
        float faceHeight = Math.abs(landmarks[6 * 2 + 1] - (landmarks[21 * 2 + 1] + landmarks[38 * 2 + 1]) / 2f);
        // A negative factor: a slider at 0.8 gives 0.3 * -0.3 = -0.09, pulling the contour 9% of
        // its across-distance toward the centre.
        pull(landmarks, delta, CONTOUR, faceCenter, value(reshapeValues, FaceEnum.RESHAPE_TYPE_INDEX_FACE_SHAVE) * -0.3f, 0f, aspect, radian);
        pull(landmarks, delta, JAW, faceCenter, value(reshapeValues, FaceEnum.RESHAPE_TYPE_INDEX_FACE_JAWBONE) * -0.3f, 0f, aspect, radian);
        pull(landmarks, delta, CHEEK, faceCenter, value(reshapeValues, FaceEnum.RESHAPE_TYPE_INDEX_FACE_NARROW) * -0.3f, 0f, aspect, radian);
        // Moved along the face's vertical axis (-sin, cos) of radian; at radian 0 a positive value
        // raises y by 0.2 * value * faceHeight.
        float chin = value(reshapeValues, FaceEnum.RESHAPE_TYPE_INDEX_FACE_CHIN) * 0.2f * faceHeight;
        // The chin points are moved directly, not scaled about a centre like the other groups.
        for (int i : CHIN) {
            delta[i * 2] += (float) -Math.sin(radian) * chin;
            delta[i * 2 + 1] += (float) Math.cos(radian) * chin;
        }
        // Both eyes use the same factor; each is scaled about its own landmark, 21 or 38.
        float eye = value(reshapeValues, FaceEnum.RESHAPE_TYPE_INDEX_EYE_WIDTH) * 0.4f;
        pull(landmarks, delta, LEFT_EYE, point(landmarks, 21), eye, 0f, aspect, radian);
        pull(landmarks, delta, RIGHT_EYE, point(landmarks, 38), eye, 0f, aspect, radian);
        float[] noseCenter = center(landmarks, NOSE);
        float size = value(reshapeValues, FaceEnum.RESHAPE_TYPE_INDEX_NOSE_SIZE) * 0.3f;
        // Nose size scales both axes, across and along the face, by the same factor.
        pull(landmarks, delta, NOSE, noseCenter, size, size, aspect, radian);
        // pull always measures from the unmoved landmarks, so this width change adds to the size
        // change instead of compounding it.
        pull(landmarks, delta, NOSE, noseCenter, value(reshapeValues, FaceEnum.RESHAPE_TYPE_INDEX_NOSE_WIDTH) * 0.4f, 0f, aspect, radian);
        // Only the bridge points are widened, about the bridge's own centre.
        pull(landmarks, delta, NOSE_BRIDGE, center(landmarks, NOSE_BRIDGE), value(reshapeValues, FaceEnum.RESHAPE_TYPE_INDEX_NOSE_WIDE) * 0.3f, 0f, aspect, radian);
        // The nose tip shift is proportional to the vertical gap between landmarks 57 and 47.
        float noseLength = Math.abs(landmarks[57 * 2 + 1] - landmarks[47 * 2 + 1]);
        float length = value(reshapeValues, FaceEnum.RESHAPE_TYPE_INDEX_NOSE_LENGTH) * 0.3f * noseLength;
        for (int i : NOSE_TIP) {
            delta[i * 2] += (float) -Math.sin(radian) * length;
            delta[i * 2 + 1] += (float) Math.cos(radian) * length;
        }
        // Lip width scales across the face only.
        pull(landmarks, delta, MOUTH, center(landmarks, MOUTH), value(reshapeValues, FaceEnum.RESHAPE_TYPE_INDEX_LIPS_WIDTH) * 0.4f, 0f, aspect, radian);
        return delta;
    }

    private static float value(float[] reshapeValues, FaceEnum e) {
        // 0.5 maps to 0. A null array, or one too short for this enum, also gives 0, which makes
        // pull return early.
        return reshapeValues == null || e.ordinal() >= reshapeValues.length ? 0f : reshapeValues[e.ordinal()] - 0.5f;
    }

    /**
     * Returns a new two-element array, so callers cannot alter the landmarks through it.
     */
    private static float[] point(float[] p, int i) {
        return new float[]{p[i * 2], p[i * 2 + 1]};
    }

    /**
     * The plain mean of the listed points.
     */
    private static float[] center(float[] p, int[] indices) {
        float x = 0, y = 0;
        for (int i : indices) {
            x += p[i * 2];
            y += p[i * 2 + 1];
        }
        return new float[]{x / indices.length, y / indices.length};
    }

    /**
     * Scales the points about center by (1 + sx) across and (1 + sy) along the face (the face
     * axes turned by radian), adding the movement to delta.
     */
    private static void pull(float[] p, float[] delta, int[] indices, float[] center, float sx, float sy, float aspect, float radian) {
        // Zero factors would add nothing, so the loop is skipped.
        if (sx == 0f && sy == 0f) {
            return;
        }
        float cos = (float) Math.cos(radian);
        float sin = (float) Math.sin(radian);
        for (int i : indices) {
            float ex = p[i * 2] - center[0];
            // y is scaled into width units, so a rotation by radian is correct on a non-square
            // picture.
            float ey = (p[i * 2 + 1] - center[1]) * aspect;
            // The offset is rotated into the face frame: across follows the face's horizontal axis
            // turned by radian.
            float across = ex * cos + ey * sin;
            float along = -ex * sin + ey * cos;
            // Scales in the face frame and rotates back. At radian 0, a point 0.1 right of centre
            // with sx = -0.15 gets mx = -0.015.
            float mx = across * sx * cos - along * sy * sin;
            float my = across * sx * sin + along * sy * cos;
            delta[i * 2] += mx;
            // Dividing by aspect returns y to 0..1 picture units.
            delta[i * 2 + 1] += my / aspect;
        }
    }

    /**
     * Draws the picture on the warped mesh (active 1) or unchanged (active 0). landmarks: the 72
     * detected landmarks normalized to 0..1; aspect: picture height / width; radian: face roll.
     */
    public void draw(int textureId, int active, float aspect, float radian, float[] landmarks, float[] reshapeValues) {
        // Starts at zero, so an inactive draw or a TARGET_NONE draw leaves the grid unmoved.
        float[] offsets = new float[(GRID + 1) * (GRID + 1) * 2];
        if (active == 1 && target != GlUtil.TARGET_NONE) {
            // Copied rather than used directly, so adding the slider offsets below does not change
            // the cache.
            if (transformOffsets != null) {
                System.arraycopy(transformOffsets, 0, offsets, 0, offsets.length);
            }
            // A first landmark x of 0 or less counts as having no face, and the slider warp is
            // skipped.
            if (landmarks != null && landmarks.length >= POINTS * 2 && landmarks[0] > 0) {
                float[] from = new float[POINTS * 2];
                // Only the first 144 floats are used; any extra values are ignored.
                System.arraycopy(landmarks, 0, from, 0, from.length);
                // The slider warp is rebuilt on every draw, so slider changes show without any
                // cached state.
                float[] slider = gridOffsets(from, sliderDisplacements(from, reshapeValues, aspect, radian), aspect);
                for (int i = 0; i < offsets.length; i++) {
                    offsets[i] += slider[i];
                }
            }
        }
        // Vertex count: 40 * 40 cells * 6 vertices.
        int cells = GRID * GRID * 6;
        float[] positions = new float[cells * 2];
        float[] coords = new float[cells * 2];
        int[][] corners = {{0, 0}, {0, 1}, {1, 0}, {1, 0}, {0, 1}, {1, 1}};
        int k = 0;
        for (int r = 0; r < GRID; r++) {
            for (int c = 0; c < GRID; c++) {
                for (int[] corner : corners) {
                    int rr = r + corner[0];
                    int cc = c + corner[1];
                    int idx = (rr * (GRID + 1) + cc) * 2;
                    float u = cc / (float) GRID;
                    float v = rr / (float) GRID;
                    // Maps 0..1 to clip space -1..1: u = 0.5 with an offset of 0.01 gives 0.02.
                    positions[k] = (u + offsets[idx]) * 2f - 1f;
                    // y is flipped, so grid row 0 is drawn at the top of the surface.
                    positions[k + 1] = 1f - (v + offsets[idx + 1]) * 2f;
                    // Texture coordinates stay on the undistorted grid, so offsets move where each
                    // texel lands, not which texel is read.
                    coords[k] = u;
                    coords[k + 1] = v;
                    k += 2;
                }
            }
        }
        GLES20.glUseProgram(program);
        // The sampler uniform must name the same unit the texture is bound to.
        int unit = source == GlUtil.TARGET_NONE ? 0 : source;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLoc, unit);
        // New buffers are built on each draw and read during glDrawArrays.
        FloatBuffer positionBuffer = toBuffer(positions);
        FloatBuffer coordBuffer = toBuffer(coords);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, coordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, cells);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        // Resets the active unit to 0 for the GL code that runs after this.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    private static FloatBuffer toBuffer(float[] values) {
        // Client-side vertex arrays in GLES20 need direct buffers in native byte order.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
