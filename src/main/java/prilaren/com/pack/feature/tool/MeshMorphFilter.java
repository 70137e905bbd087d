/*
 * Warps a texture by drawing it as a triangle mesh whose vertex positions come from scaled
 * landmark points and whose texture coordinates come from the unscaled ones. Points come in groups
 * of 65 per face with coordinates in the unit square. updateMesh turns the strength into a scale
 * factor, shrinks index ranges of each face toward chosen centre points, and triangulates the
 * points with bounding corners added. It then copies the resulting per-triangle lists from static
 * fields into the instance. draw clears the target to transparent and draws that mesh, or the full
 * quad when there is none.
 */
package prilaren.com.pack.feature.tool;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import org.opencv.core.Rect2d;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.helper.DelaunayTriangulation;
import prilaren.com.pack.video.gpuimage.GlBuffers;

public class MeshMorphFilter {

    /**
     * Positions pass through with no matrix, so mesh vertices must already be in clip space,
     * -1..1.
     */
    private String vertexShader = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "\n" +
            "varying vec2 textureCoordinate;\n" +
            "\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    /**
     * A plain texture lookup; all warping comes from the mesh geometry.
     */
    private String fragmentShader = "precision highp float;" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            " uniform sampler2D inputImageTexture;\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            " }";

    private int program = -1;
    // Handle for the vertex positions.
    private int positionAttr = -1;
    // Handle for the texture coordinates.
    private int texCoordAttr;
    // Handle for the texture.
    private int inputTextureUniform;

    /**
     * Static fields, so every instance sees the result of the last buildMesh that got far enough
     * to assign them.
     */
    static List<List<Number>> sourceSamples;
    static List<List<Number>> targetSamples;

    /**
     * Per-instance copies taken by updateMesh; each entry is one triangle stored as six numbers,
     * three x,y pairs.
     */
    private List<List<Number>> sourceCoords;
    private List<List<Number>> targetCoords;

    /**
     * The last inputs to updateMesh, kept as passed in; strength holds the derived scale factor,
     * not the raw value.
     */
    public PointF[] srcPoints;
    public PointF[] dstPoints;
    public float strength;

    public MeshMorphFilter() {

        program = GlBuffers.createProgram(vertexShader, fragmentShader);

        positionAttr = GLES20.glGetAttribLocation(program, "position");
        texCoordAttr = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");

        inputTextureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");

        Log.e("JYIFaceFilter", "JYIMeshMorphFilter: " + program + "/" + positionAttr + "/" + texCoordAttr + "/" + inputTextureUniform);
    }

    // 获得三角形网格数据
    public static void buildMesh(PointF[] srcPoints, PointF[] dstPoints, boolean perFace) {
        // If either array has fewer than 65 points, the static samples from the previous build
        // stay as they are.
        if (srcPoints.length < 65 || dstPoints.length < 65) return;

        Rect2d bound = new Rect2d(0, 0, 1, 1);
        if (!perFace) {
            PointF[] srcPointsB = DelaunayTriangulation.addBoundingCorners(srcPoints, bound);
            PointF[] dstPointsB = DelaunayTriangulation.addBoundingCorners(dstPoints, bound);
            // Only the source set is triangulated, and its index triangles are reused for the
            // destination, so triangle i is made of the same point indices in both lists.
            List<List<Integer>> triangles = DelaunayTriangulation.triangulate(srcPointsB);
            if (triangles == null || triangles.size() == 0) {
                return;
            }
            sourceSamples = DelaunayTriangulation.mapTriangleCoords(triangles, srcPointsB);
            targetSamples = DelaunayTriangulation.mapTriangleCoords(triangles, dstPointsB);
        } else {
            List<List<Number>> sampleSrc = new ArrayList<>();
            List<List<Number>> sampleDst = new ArrayList<>();

            PointF[] srcPointsCopy = copyPoints(srcPoints);

            // Integer division: points after the last full group of 65 are ignored.
            int faceNum = srcPointsCopy.length / 65; // 人脸数量
            for (int i = 0; i < faceNum; i++) {
                PointF[] points = new PointF[65];
                for (int j = 0; j < 65; j++) {
                    points[j] = srcPointsCopy[i*65 + j]; // 取每个face的flatten后的65个点，
                }
                Rect2d rectF = DelaunayTriangulation.boundingRect(points); // 包络矩形

                // Grows the face's box by 10% of its width on each side and by 50% of its height
                // above and below. A box at (0.4, 0.3) sized 0.2 by 0.3 becomes (0.38, 0.15) sized
                // 0.24 by 0.6, and is then clipped to the unit square.
                float deltaX = (float) (rectF.width * 0.1);
                float deltaY = (float) (rectF.height * 0.5);

                rectF = new Rect2d(rectF.x- deltaX, rectF.y- deltaY,rectF.width+2*deltaX, rectF.height + 2*deltaY); // 扩展后的包络矩形

                // cv triangulation
                PointF[] sPointsB = DelaunayTriangulation.addBoundingCorners(points, DelaunayTriangulation.intersectRect(rectF, bound));
                PointF[] dPointsB = DelaunayTriangulation.addBoundingCorners(dstPoints, bound);
                List<List<Integer>> triangles = DelaunayTriangulation.triangulate(sPointsB);
                // A failing face returns before the static fields are assigned, so the previous
                // build is kept and the samples already gathered for earlier faces are dropped.
                if (triangles == null || triangles.size() == 0) {
                    return;
                }
                List<List<Number>> sSamples = DelaunayTriangulation.mapTriangleCoords(triangles, sPointsB);
                List<List<Number>> dSamples = DelaunayTriangulation.mapTriangleCoords(triangles, dPointsB);
                // Faces are appended in order, so the source and destination lists stay aligned by
                // index.
                sampleSrc.addAll(sSamples);
                sampleDst.addAll(dSamples);
            }

            sourceSamples = sampleSrc;
            targetSamples = sampleDst;
        }
    }

    /**
     * Makes a deep copy so callers can replace or scale entries without touching the input; null
     * in gives null out.
     */
    public static PointF[] copyPoints(PointF[] points) {
        if (points == null) return null;
        PointF[] newPoints = new PointF[points.length];
        for (int i = 0; i < points.length; i++) {
            newPoints[i] = new PointF(points[i].x, points[i].y);
        }
        return newPoints;
    }

    //Method for consturcting the FloatBuffer
    private FloatBuffer toFloatBuffer(float[] a){
        // A direct buffer in native byte order, as GL needs for client-side arrays, with 4 bytes
        // per float.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(a.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer buffer = byteBuffer.asFloatBuffer();
        buffer.put(a);
        buffer.position(0);
        return buffer;
    }

    // 用三角形网格绘制，没有网格数据时返回 false
    private boolean drawMesh() {
        if (sourceCoords == null) return false;
        // If the two lists differ in length, only their common prefix is drawn.
        int listLen = Math.min(targetCoords.size(), sourceCoords.size());
        if (listLen == 0) return false;
        // Six floats per triangle, so 100 triangles need 600 floats per array and 300 vertices.
        int len = listLen * 6;

        float[] vertexPositionList = new float[len];
        float[] textureCoordinateList = new float[len];

        for (int n_tri  = 0; n_tri < listLen; n_tri++) {
            for (int j = 0; j < 6; j++) {
                float x = targetCoords.get(n_tri).get(j).floatValue();
                float y = sourceCoords.get(n_tri).get(j).floatValue();
                // Positions come from sourceCoords, which were built from the scaled points, and
                // are mapped from 0..1 to clip space (0 to -1, 0.5 to 0, 1 to 1). Texture
                // coordinates come from targetCoords and stay in 0..1.
                float p = 2.0f * y - 1.0f;
                vertexPositionList[n_tri * 6 + j] = p; // 坐标变换到gl坐标系
                textureCoordinateList[n_tri * 6 + j] = x;
            }
        }

        // New buffers are made on every draw; stride 0 means the pairs are tightly packed.
        FloatBuffer vertexBuffer = toFloatBuffer(vertexPositionList);
        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttr);

        FloatBuffer textureBuffer = toFloatBuffer(textureCoordinateList);
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttr);

        // Three vertices per triangle, drawn as separate triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, listLen *3);

        return true;
    }

    // 对关键点进行形变调整
    public static PointF[] adjustVertices(PointF[] vertices, float strength) {
        // Works on a copy; any count other than exactly 65 returns that copy unscaled.
        PointF[] point = copyPoints(vertices);
        if (point.length != 65) {
            Log.e("JYIFaceFilter", "getAdjustVertices: 数量不够65" + point);
            return point;
        }

        // Each call moves one fixed index range toward one point: 24..39 toward 31, 8..15 toward
        // 63, 16..23 toward 64, and 52..58 toward 62.
        scaleAroundCenter(point, 24, 16, strength, point[31]);
        scaleAroundCenter(point, 8, 8, strength, point[63]);
        scaleAroundCenter(point, 16, 8, strength, point[64]);
        scaleAroundCenter(point, 52, 7, strength, point[62]);

        return point;
    }

    // 以 center 为中心缩放从 offset 开始的 n 个点
    public static PointF[] scaleAroundCenter(PointF[] dst, int offset, int n, float scale, PointF center) {
        // Each point becomes center + scale·(point − center). With scale 0.85, point (0.6, 0.5)
        // and center (0.5, 0.5) give (0.585, 0.5). Entries are replaced with new objects, so when
        // center lies inside the range, as point[31] does for 24..39, it maps to itself and the
        // center reference keeps its values.
        Log.e("JYIFaceFilter", "getAdjustVerticesCenter: scale = " + scale);
        for (int i = 0; i < n; i++) {
            PointF point = dst[offset + i];
            PointF vector = new PointF(point.x - center.x, point.y - center.y);
            vector.x *= scale;
            vector.y *= scale;
            dst[offset + i] = new PointF(vector.x + center.x, vector.y + center.y);
        }
        return dst;
    }

    /**
     * Scales each full group of 65 with adjustVertices and writes it back into a copy. For
     * example, 130 points are two faces; any leftover points are copied unchanged.
     */
    public static PointF[] adjustAllFaces(PointF[] vertices, float strength) {
        PointF[] allPoints = copyPoints(vertices);
        int faceNum = allPoints.length / 65; // 人脸数量
        for (int i = 0; i < faceNum; i++) {
            PointF[] points = new PointF[65];
            for (int j = 0; j < 65; j++) {
                points[j] = allPoints[i*65 + j]; // 取每个face的flatten后的65个点，
            }
            PointF[] points2 = adjustVertices(points, strength);
            for (int j = 0; j < 65; j++) {
                allPoints[i*65 + j] = points2[j]; // 写回调整后的65个点
            }
        }
        return allPoints;
    }

    public void draw(int textureId) {

        GLES20.glUseProgram(program);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Clearing to transparent black leaves every area the mesh does not cover transparent.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Bind texture to fbo's color texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Set the sampler texture unit to our fbo's color texture
        GLES20.glUniform1i(inputTextureUniform, 0);

            // 1. 优先绘制mesh
            boolean drawTriangles = drawMesh();
            // Logs every frame whether the mesh path was taken.
            Log.e("JYIFaceFilter", "drawTriangles: " + drawTriangles);

            // 2. 兜底绘制原画
            if (!drawTriangles) {
                // The shared square and default coordinates are used; rewinding them matters
                // because other code reads the same buffers.
                FloatBuffer vertexBuffer = GlBuffers.squareVertexBuffer;
                FloatBuffer textureBuffer = GlBuffers.textureCoordBuffer;

                // Draw quad
                vertexBuffer.position(0);                           // 读取 position buffer
                GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
                GLES20.glEnableVertexAttribArray(positionAttr);

                textureBuffer.position(0);                          // 读取 texture coord buffer
                GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
                GLES20.glEnableVertexAttribArray(texCoordAttr);

                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,0,4);
            }

        // Unbind
        GLES20.glDisable(GLES20.GL_BLEND);
        // Disabling both attributes here covers the mesh path and the fallback path alike.
        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * Deletes the program once; the static samples are not touched.
     */
    public void release() {
        if (program == -1) return;

        GLES20.glDeleteProgram(program);
        program = -1;
    }

    public void updateMesh(float strength, PointF[] srcPoints, PointF[] dstPoints, boolean perFace) {
        this.srcPoints = srcPoints;
        this.dstPoints = dstPoints;
        // Maps strength to a scale factor: 0 gives 1.0 (no change) and 1 gives 0.85, so a higher
        // strength pulls the selected points closer to their centres.
        strength = 1.0f - strength*0.15f; // 转化为缩放系数
        this.strength = strength;
        srcPoints = adjustAllFaces(srcPoints, strength);
        // Without perFace the destination is the original, unscaled source, so the mesh draws at
        // the scaled positions while sampling the texture at the original ones.
        dstPoints = perFace? dstPoints: this.srcPoints;
        buildMesh(srcPoints, dstPoints, perFace);
        // New lists each time, so this instance's mesh stays fixed until its next updateMesh, even
        // if another instance rebuilds the static samples.
        sourceCoords = new ArrayList<>();
        targetCoords = new ArrayList<>();
        // Copies the static samples; if no build has yet succeeded they are null and the lists
        // stay empty, so draw falls back to the plain quad.
        try {
            sourceCoords.addAll(sourceSamples);
            targetCoords.addAll(targetSamples);
        } catch (Exception e) {
        }
    }
}
