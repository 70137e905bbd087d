/*
 * Builds a Delaunay triangulation over PointF arrays with OpenCV's Subdiv2D and converts between
 * index triangles and coordinates. A caller can pad a point set with the corners of its bounding
 * rectangle (boundingRect, addBoundingCorners) and then call triangulate. triangulate returns
 * index triples into the input array, and mapTriangleCoords turns those triples back into flat
 * coordinate lists. triangulate keeps only triangles whose corners lie in the unit square, so
 * points are expected in 0..1. All methods are static and share no state.
 */
package prilaren.com.pack.helper;

import android.graphics.PointF;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.opencv.core.MatOfFloat6;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Rect2d;
import org.opencv.imgproc.Subdiv2D;

/**
 * 德落内三角形对象
 */
public class DelaunayTriangulation  {

    /**
     * Takes the smallest and largest x and y over all points and returns them as origin plus size;
     * e.g. (0.2, 0.5) and (0.8, 0.1) give x 0.2, y 0.1, width 0.6, height 0.4.
     */
    public static Rect2d boundingRect(PointF[] points) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
        float maxX = 0, maxY = 0;
        for (int i = 0; i < points.length; i++) {
            PointF point = points[i];
            minX = Math.min(minX, point.x);
            minY = Math.min(minY, point.y);
            maxX = Math.max(maxX, point.x);
            maxY = Math.max(maxY, point.y);
        }
        return new Rect2d(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * Overlap is the larger left/top edge and the smaller right/bottom edge; e.g. (0,0,4,4) and
     * (2,1,4,4) give (2,1,2,3). Disjoint rectangles yield a width or height of zero or below,
     * which callers must test.
     */
    public static Rect2d intersectRect(Rect2d rect, Rect2d rect2) {
        double minX = Math.max(rect.x, rect2.x);
        double minY = Math.max(rect.y, rect2.y);
        double w = Math.min(rect.x + rect.width, rect2.x + rect2.width) - minX;
        double h = Math.min(rect.y + rect.height, rect2.y + rect2.height) - minY;
        return new Rect2d(minX, minY, w, h);
    }

    /**
     * Flattens each index list into [x0, y0, x1, y1, x2, y2] by looking every index up in points,
     * so all indices must lie within the array; output order follows triangleIndices.
     */
    public static List<List<Number>> mapTriangleCoords(List<List<Integer>> triangleIndices, PointF[] points) {
        List<List<Number>> coordsArr = new ArrayList<>();
        for (int triIdx = 0; triIdx < triangleIndices.size(); ++triIdx) {
            List<Integer> triIndices = triangleIndices.get(triIdx);
            List<Number> coords = new ArrayList<>();
            for (int i = 0; i < triIndices.size(); i++) {
                PointF point = points[triIndices.get(i)];
                coords.add(point.x);
                coords.add(point.y);
            }
            coordsArr.add(coords);
        }
        return coordsArr;
    }

    /**
     * Inserts every point into a Subdiv2D and records which input index each returned vertex id
     * came from. It then reads back the triangle list and maps each corner through locate() to an
     * input index. Any Exception or Error makes the method return null instead of throwing.
     */
    public static List<List<Integer>> triangulate(PointF[] points) {
        // The subdivision area spans -1..2 on both axes. Subdiv2D also adds outer virtual vertices
        // around that area, which the corner filter below drops.
        Rect bound = new Rect(-1, -1, 3, 3);
        try {
            Subdiv2D subdiv = new Subdiv2D(bound);
            Map<Integer, Integer> idxMap = new HashMap<>();
            for (int i = 0; i < points.length; i++) {
                Point pt = new Point(points[i].x, points[i].y);
                int n = subdiv.insert(pt);
                // Identical points get the same vertex id back; the clash is only logged, and the
                // later input index overwrites the earlier one.
                if (idxMap.containsKey(n)) {
                    Log.e("DelaunayTriangulation", "triangulationWithVertices: " + n + "/" + i + "/" + idxMap.get(n));
                }
                idxMap.put(n, i);
            }
            MatOfFloat6 triangles = new MatOfFloat6();
            // Each row holds one triangle as six floats x1, y1, x2, y2, x3, y3, which are then
            // copied into one flat array.
            subdiv.getTriangleList(triangles);
            int totalVCount = triangles.rows();
            float[] triangleList = new float[totalVCount * 6];
            triangles.get(0, 0, triangleList);

            List<List<Integer>> triIndices = new ArrayList<>(200);

            for (int n = 0; n < totalVCount; ++n) {
                PointF triPoints[] = new PointF[3];
                for (int k = 0; k < 3; ++k) {
                    // Offset example: triangle n = 2, corner k = 1 reads triangleList[14] and
                    // [15].
                    int off = n * 6 + k * 2;
                    triPoints[k] = new PointF(triangleList[off], triangleList[off + 1]);
                }

                ArrayList<Integer> pointIndices = new ArrayList<>(3);
                for (int pi = 0; pi < 3; ++pi) {
                    float x = triPoints[pi].x;
                    float y = triPoints[pi].y;
                    Point pt = new Point(x, y);
                    // skip triangles touching the outer bounding vertices
                    if (x < 0 || x > 1 || y < 0 || y > 1) {
                        // Leaving early keeps pointIndices shorter than 3, so the triangle is
                        // discarded below.
                        break;
                    }
                    int edge[] = new int[1];
                    int vertex[] = new int[1];
                    // vertex[0] receives the id of the vertex exactly at this point; any other
                    // location means the corner matches no inserted point and the triangle is
                    // dropped.
                    int ptLoc = subdiv.locate(pt, edge, vertex);
                    if (ptLoc != Subdiv2D.PTLOC_VERTEX) {
                        break;
                    }
                    // Converts the Subdiv2D vertex id back into the caller's array index.
                    pointIndices.add(Integer.parseInt(idxMap.get(vertex[0]).toString()));
                }

                // Only triangles whose three corners all resolved are kept, each as its own list.
                if(pointIndices.size() ==3){
                    triIndices.add((List<Integer>) pointIndices.clone());
                }
            }
            return triIndices;
        } catch (Exception e) {

        }catch (Error e){

        }

         return null;
    }

    /**
     * Copies the input points into a new array and appends the rectangle's corners at indices
     * n..n+3, in the order left-top, right-top, right-bottom, left-bottom. E.g. 5 points and rect
     * (0,0,1,1) give 9 entries, with index 6 at (1,0).
     */
    public static PointF[] addBoundingCorners(PointF[] points, Rect2d rect) {
        float left = (float) rect.x, top = (float) rect.y;
        float right = (float) rect.x + (float) rect.width,
                bottom = (float) rect.y + (float) rect.height;
        PointF corners[] = new PointF[4];
        PointF leftTop = new PointF(left, top);
        PointF rightTop = new PointF(right, top);
        PointF rightBottom = new PointF(right, bottom);
        PointF leftBottom = new PointF(left, bottom);
        corners[0] = leftTop;
        corners[1] = rightTop;
        corners[2] = rightBottom;
        corners[3] = leftBottom;
        PointF paddedPoints[] = new PointF[points.length + 4];
        for (int i = 0; i < points.length; i++) {
            paddedPoints[i] = new PointF(points[i].x, points[i].y);
        }
        for (int i = points.length; i < points.length + 4; i++) {
            paddedPoints[i] = new PointF(corners[i - points.length].x, corners[i - points.length].y);
        }
        return paddedPoints;
    }
}
