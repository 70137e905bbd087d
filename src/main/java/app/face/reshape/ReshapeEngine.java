/*
 * All state is static and shared, so there is one mesh per process. The brush methods index
 * meshVertices directly, so init must have run first; refresh calls init itself when the mesh is
 * missing. Each brush call weighs all 126 x 126 points by their distance to the brush and moves
 * them in place. The caller must then call refresh so that vertices and texCoords show the change.
 */
package app.face.reshape;

import android.graphics.PointF;

/**
 * The warp mesh of the reshape screen. meshVertices holds SIZE x SIZE points in picture
 * coordinates normalized to 0..1 (x to the right, y up from the bottom edge); each point starts at
 * its own grid position, and the picture is drawn stretched over the moved points. The brush tools
 * move the points near the touch, with a smooth falloff to the brush edge; points inside a frozen
 * area stay where they are. refresh() turns the mesh into the triangle lists (vertices,
 * texCoords, pointCount triangles) that the reshape filter draws.
 */
public class ReshapeEngine {
    /**
     * 126 points per side make 125 x 125 cells, so refresh emits 31250 triangles.
     */
    public static final int SIZE = 126;

    /** Brush divisor: the brush covers BRUSH / radius of the picture (radius follows the zoom). */
    private static final float BRUSH = 0.2f;

    /**
     * Indexed [row][col][x or y]; changed in place by the brush methods.
     */
    public static float[][][] meshVertices;
    /** Frozen flags per mesh point, [row][col]; null when nothing is frozen. */
    public static boolean[][] frozen;
    /**
     * A larger radius gives a smaller brush: 2 gives 0.2 / 2 = 0.1 of the picture width.
     */
    public static float radius = 2f;

    /**
     * Holds pointCount * 6 floats, three xy pairs per triangle; reallocated only when its size
     * changes.
     */
    public static float[] vertices;
    public static float[] texCoords;
    /**
     * Counts triangles, not points.
     */
    public static int pointCount;

    public static void init() {
        meshVertices = new float[SIZE][SIZE][2];
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                // The column gives x and the row gives y, so point [i][j] starts at (j / 125, i /
                // 125).
                meshVertices[i][j][0] = gridPosition(j);
                meshVertices[i][j][1] = gridPosition(i);
            }
        }
        // A reset clears every frozen flag as well.
        frozen = null;
        // Rebuilds the triangle arrays so they match the reset mesh.
        refresh();
    }

    private static float gridPosition(int index) {
        // Maps index 0 to 0 and 125 to 1; for example, 25 maps to 0.2.
        return index / (float) (SIZE - 1);
    }

    private static float brushRadius() {
        // Flooring radius at 0.01 avoids division by zero and caps the brush at 0.2 / 0.01 = 20.
        return BRUSH / Math.max(radius, 0.01f);
    }

    /** Smooth falloff: 1 at the brush centre, 0 at and beyond the brush edge. */
    private static float weight(float dx, float dy, float r) {
        // Compares squared distances, so no square root is needed.
        float d2 = dx * dx + dy * dy;
        float r2 = r * r;
        if (d2 >= r2) {
            return 0f;
        }
        // At half the radius, d2 / r2 = 0.25 and the weight is 0.75^2 = 0.5625; the weight falls
        // smoothly to 0 at the edge.
        float w = 1f - d2 / r2;
        return w * w;
    }

    private static boolean isFrozen(int i, int j) {
        return frozen != null && frozen[i][j];
    }

    /** Pushes the points under the brush at from along the drag from -> to. */
    public static void slim(PointF from, PointF to) {
        // Distances are measured from each point's current, already moved position to from, not
        // from its grid position.
        float r = brushRadius();
        float dx = to.x - from.x;
        float dy = to.y - from.y;
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                if (isFrozen(i, j)) {
                    continue;
                }
                float[] p = meshVertices[i][j];
                float w = weight(p[0] - from.x, p[1] - from.y, r);
                if (w > 0) {
                    // A point at the brush centre follows the whole drag, and points near the edge
                    // barely move.
                    p[0] += dx * w;
                    p[1] += dy * w;
                }
            }
        }
    }

    /**
     * Enlarges the area under a small brush at from: points move away from it by an amount that
     * grows with the drag length.
     */
    public static void enlarge(PointF from, PointF to) {
        // This brush is half the size of the slim brush.
        float r = brushRadius() / 2f;
        // Only the drag length counts; its direction has no effect.
        float strength = (float) Math.hypot(to.x - from.x, to.y - from.y) / r;
        // The strength is capped at 0.5. Example: with r = 0.05, a drag of 0.02 gives 0.4, halved
        // to 0.2; a point 0.025 from the centre then has weight 0.5625 and moves out by 0.025 *
        // 0.5625 * 0.2, about 0.0028.
        strength = Math.min(strength, 1f) * 0.5f;
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                if (isFrozen(i, j)) {
                    continue;
                }
                float[] p = meshVertices[i][j];
                float w = weight(p[0] - from.x, p[1] - from.y, r);
                if (w > 0) {
                    // The push is proportional to the point's offset from the centre, so the
                    // centre point itself never moves.
                    p[0] += (p[0] - from.x) * w * strength;
                    p[1] += (p[1] - from.y) * w * strength;
                }
            }
        }
    }

    /** Moves the points under the brush at to back towards their grid positions. */
    public static void restore(PointF from, PointF to) {
        // Unlike slim, the brush sits at to, the current finger position.
        float r = brushRadius();
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                if (isFrozen(i, j)) {
                    continue;
                }
                float[] p = meshVertices[i][j];
                // Distances are measured from the moved position, so only points currently under
                // the brush are pulled back.
                float w = weight(p[0] - to.x, p[1] - to.y, r);
                if (w > 0) {
                    // Weight 1 snaps a point back onto its grid position; smaller weights move it
                    // part of the way, so repeated strokes keep bringing it closer.
                    p[0] += (gridPosition(j) - p[0]) * w;
                    p[1] += (gridPosition(i) - p[1]) * w;
                }
            }
        }
    }

    /**
     * Scales the area around center by zoom (the change since the last pinch step). The area is
     * the circle whose radius is the finger distance at the pinch start (initial is half its
     * square).
     */
    public static void zoomAt(PointF center, float zoom, float initial) {
        // A NaN or infinite zoom would spread NaN through the mesh, so the step is dropped.
        if (Float.isNaN(zoom) || Float.isInfinite(zoom)) {
            return;
        }
        // initial = d^2 / 2 gives r = d; for example, initial 0.02 gives r = 0.2.
        float r = (float) Math.sqrt(initial * 2f);
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                if (isFrozen(i, j)) {
                    continue;
                }
                float[] p = meshVertices[i][j];
                float w = weight(p[0] - center.x, p[1] - center.y, r);
                if (w > 0) {
                    // k goes from zoom at the centre to 1 at the edge; with zoom 1.1 and weight
                    // 0.5625, k = 1.05625.
                    float k = 1f + (zoom - 1f) * w;
                    p[0] = center.x + (p[0] - center.x) * k;
                    p[1] = center.y + (p[1] - center.y) * k;
                }
            }
        }
    }

    /**
     * Rebuilds the triangle lists: two triangles per mesh cell, positions from the moved points,
     * texture coordinates from the grid (t counted from the picture's top row).
     */
    public static void refresh() {
        // init calls refresh only after meshVertices is set, so this branch cannot recurse more
        // than once.
        if (meshVertices == null) {
            init();
            return;
        }
        int cells = SIZE - 1;
        // 125 * 125 * 2 = 31250.
        pointCount = cells * cells * 2;
        // The arrays are reused while their size still fits, so callers holding them see the new
        // contents in place.
        if (vertices == null || vertices.length != pointCount * 6) {
            vertices = new float[pointCount * 6];
            texCoords = new float[pointCount * 6];
        }
        int k = 0;
        // Two triangles per cell: (i,j), (i,j+1), (i+1,j), then (i+1,j), (i,j+1), (i+1,j+1); the
        // shared diagonal runs from (i,j+1) to (i+1,j).
        int[][] corners = {{0, 0}, {0, 1}, {1, 0}, {1, 0}, {0, 1}, {1, 1}};
        for (int i = 0; i < cells; i++) {
            for (int j = 0; j < cells; j++) {
                for (int[] c : corners) {
                    int row = i + c[0];
                    int col = j + c[1];
                    vertices[k] = meshVertices[row][col][0];
                    vertices[k + 1] = meshVertices[row][col][1];
                    texCoords[k] = gridPosition(col);
                    // Row 0 gets t = 1 and row 125 gets t = 0. Texture coordinates stay on the
                    // grid, so moving a point stretches the picture instead of shifting it.
                    texCoords[k + 1] = 1f - gridPosition(row);
                    k += 2;
                }
            }
        }
    }
}
