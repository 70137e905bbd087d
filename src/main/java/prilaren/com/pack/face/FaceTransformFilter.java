/*
 * Renders a face morph between two images as a triangle mesh drawn with one OpenGL ES program.
 * setImages uploads both bitmaps as textures and builds one interleaved vertex buffer. In that
 * buffer each vertex ties a grid point of the source image to the point with the same number in
 * the target image. The points are the corners and edge midpoints of each head box, followed by
 * the face coordinates. draw then binds both textures and the buffer and hands progress to the
 * shaders. The constructor and every method issue GL calls, so they must run on a thread with a
 * current GL context, and draw does nothing until setImages has succeeded once.
 */
package prilaren.com.pack.face;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.cerdillac.phototool.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.video.gpuimage.GlBuffers;
import prilaren.com.pack.video.gpuimage.TextureUtils;

public class FaceTransformFilter {

    /**
     * Stays -1 until the constructor links the program.
     */
    protected int program = -1;

    private String vertexShaderCode;

    private String fragmentShaderCode;

    /**
     * Set by uploadVertexData as the float count divided by 24, which is eight floats per vertex
     * times three vertices per triangle.
     */
    private int triangleCount;

    protected int positionLoc;

    protected int texCoordLoc;

    protected int inputTextureLoc;

    protected int inputTexture2Loc;

    protected int progressLoc;

    protected int tileDataLoc;

    protected int texCoord2Loc;

    /**
     * -1 means no texture is loaded. draw returns early while either texture is -1, and setImages
     * deletes an old texture only when it isn't -1.
     */
    private int sourceTexture = -1;

    private int targetTexture = -1;

    private FaceData sourceImage;
    private FaceData targetImage;

    /**
     * 0 means no buffer exists yet. glGenBuffers never returns 0, so setImages uses this value to
     * skip deletion on the first call.
     */
    private int vboId;

    /**
     * Triangle list over the points returned by buildGridPoints, three indices per triangle, used
     * when the source image has landmarks. Every value must be below 8 plus the number of landmark
     * coordinate pairs, or the list lookup in buildVertexData throws.
     */
    private static final int[] tileIndicesA = new int[]{
            5, 2, 84, 4, 1, 20, 14, 5, 85, 5, 14, 86, 6, 0, 8, 7, 3, 16, 10, 6, 81, 6,
            10, 82, 0, 4, 92, 105, 101, 29, 101, 105, 26, 3, 5, 15, 8, 0, 92, 2, 6, 12,
            7, 17, 89, 17, 7, 88, 1, 7, 20, 10, 57, 58, 57, 10, 102, 6, 8, 80, 6, 80, 9,
            128, 119, 123, 119, 128, 67, 6, 9, 81, 28, 81, 103, 81, 28, 102, 12, 6, 83,
            6, 11, 83, 11, 6, 82, 58, 82, 10, 82, 58, 11, 2, 12, 84, 66, 83, 11, 83, 66,
            12, 118, 121, 65, 121, 118, 62, 5, 84, 13, 73, 84, 140, 84, 73, 13, 97, 104,
            22, 104, 97, 29, 5, 13, 85, 14, 138, 72, 138, 14, 85, 3, 15, 87, 15, 5, 86, 137,
            14, 72, 14, 137, 86, 105, 99, 100, 99, 105, 24, 16, 3, 87, 71, 87, 15, 87,
            71, 135, 103, 81, 9, 7, 16, 88, 70, 88, 16, 88, 70, 17, 101, 57, 27, 57, 101,
            56, 7, 18, 90, 18, 7, 89, 61, 89, 17, 89, 61, 18, 61, 121, 62, 121, 61, 60,
            7, 19, 91, 19, 7, 90, 30, 21, 80, 21, 30, 37, 20, 7, 91, 42, 91, 19, 91, 42,
            51, 4, 20, 95, 30, 80, 8, 57, 118, 65, 118, 57, 56, 9, 21, 103, 21, 9, 80,
            34, 24, 35, 24, 34, 99, 104, 103, 96, 103, 104, 28, 21, 37, 96, 36, 33, 35,
            33, 36, 32, 29, 97, 23, 36, 35, 23, 98, 29, 23, 29, 98, 105, 115, 108, 41,
            108, 115, 46, 62, 18, 61, 18, 62, 111, 105, 100, 26, 55, 117, 56, 117, 55,
            116, 25, 56, 100, 56, 25, 55, 100, 99, 25, 27, 57, 102, 102, 104, 27, 104,
            102, 28, 29, 101, 27, 104, 96, 22, 27, 104, 29, 81, 102, 10, 96, 103, 21,
            105, 98, 24, 37, 36, 22, 36, 37, 31, 30, 8, 92, 30, 92, 37, 36, 31, 32, 37,
            92, 31, 4, 31, 92, 31, 4, 32, 33, 4, 48, 4, 33, 32, 34, 35, 93, 47, 34, 93,
            34, 47, 116, 99, 55, 25, 55, 99, 34, 93, 35, 33, 47, 39, 106, 39, 47, 54, 35,
            24, 98, 23, 35, 98, 36, 23, 97, 22, 36, 97, 37, 22, 96, 111, 115, 43, 115,
            111, 46, 116, 47, 64, 55, 34, 116, 109, 115, 41, 115, 109, 110, 114, 113,
            106, 113, 114, 45, 106, 64, 47, 64, 106, 38, 54, 53, 40, 53, 54, 48, 107,
            46, 114, 46, 107, 40, 53, 48, 49, 91, 51, 20, 108, 46, 40, 52, 42, 109, 42,
            52, 51, 110, 90, 43, 90, 110, 19, 115, 110, 43, 42, 19, 110, 112, 114, 46,
            114, 112, 45, 110, 109, 42, 111, 90, 18, 90, 111, 43, 114, 106, 39, 46, 111,
            44, 111, 62, 44, 106, 113, 38, 112, 46, 44, 112, 62, 63, 62, 112, 44, 107,
            114, 39, 54, 47, 94, 47, 93, 94, 33, 48, 94, 54, 94, 48, 48, 4, 49, 53, 52,
            41, 52, 53, 50, 49, 4, 50, 50, 53, 49, 51, 95, 20, 95, 51, 52, 50, 4, 95, 95,
            52, 50, 41, 52, 109, 53, 41, 108, 40, 53, 108, 54, 40, 107, 39, 54, 107, 26,
            56, 101, 56, 26, 100, 58, 120, 59, 120, 58, 57, 11, 58, 66, 156, 74, 79, 74,
            156, 143, 66, 58, 126, 123, 131, 130, 131, 123, 122, 58, 59, 119, 134, 70,
            16, 70, 134, 125, 17, 70, 61, 65, 123, 59, 123, 65, 60, 60, 61, 122, 45, 63,
            113, 63, 45, 112, 118, 63, 62, 63, 118, 117, 38, 63, 64, 63, 38, 113, 118,
            56, 117, 64, 63, 117, 57, 65, 120, 60, 65, 121, 65, 59, 120, 126, 58, 119,
            141, 12, 66, 12, 141, 84, 139, 154, 138, 154, 139, 155, 66, 126, 124, 123,
            119, 59, 68, 146, 75, 146, 68, 130, 144, 67, 128, 67, 144, 74, 122, 123, 60,
            134, 16, 87, 77, 147, 76, 147, 77, 152, 122, 133, 132, 133, 122, 61, 125,
            133, 70, 133, 125, 149, 61, 70, 133, 69, 148, 76, 148, 69, 132, 71, 15, 136,
            136, 15, 86, 71, 152, 77, 152, 71, 136, 153, 152, 136, 152, 153, 146, 85, 139,
            138, 139, 85, 13, 141, 124, 157, 124, 141, 66, 154, 72, 138, 72, 154, 78, 13,
            73, 139, 142, 143, 157, 143, 142, 127, 67, 74, 143, 144, 128, 129, 74, 144,
            79, 68, 75, 145, 153, 136, 137, 147, 130, 131, 130, 147, 146, 69, 76, 147,
            149, 125, 150, 153, 75, 146, 75, 153, 78, 77, 76, 151, 71, 77, 135, 75, 78,
            154, 72, 78, 153, 145, 155, 144, 155, 145, 154, 79, 155, 73, 155, 79, 144,
            79, 73, 140, 93, 33, 94, 116, 64, 117, 119, 67, 127, 69, 122, 132, 122, 69,
            131, 68, 123, 130, 123, 68, 129, 79, 140, 156, 157, 143, 156, 151, 76, 148,
            134, 151, 150, 151, 134, 135, 126, 119, 127, 67, 143, 127, 124, 126, 142, 126,
            127, 142, 128, 123, 129, 68, 145, 129, 69, 147, 131, 149, 132, 133, 132, 149,
            148, 135, 77, 151, 125, 134, 150, 134, 87, 135, 72, 153, 137, 136, 86, 137,
            73, 155, 139, 124, 142, 157, 140, 84, 141, 140, 141, 156, 156, 141, 157, 144,
            129, 145, 75, 154, 145, 146, 147, 152, 150, 151, 148, 148, 149, 150
    };
    /**
     * Triangle list used when the source landmarks are null. It indexes the grid built from
     * extraCoords and follows the same rules as tileIndicesA.
     */
    private static final int[] tileIndicesB = new int[]{
            7, 3, 32, 4, 1, 49, 25, 101, 100, 101, 25, 24, 6, 0, 41, 5, 2, 21, 9, 6,
            8, 6, 9, 10, 0, 4, 42, 90, 12, 11, 12, 90, 13, 3, 5, 28, 6, 41, 8, 2, 6, 16,
            7, 38, 39, 38, 7, 37, 1, 7, 50, 60, 72, 61, 72, 60, 41, 41, 0, 42, 9, 8, 60,
            90, 14, 13, 14, 90, 15, 6, 10, 11, 10, 9, 60, 15, 90, 92, 6, 11, 12, 11, 10,
            65, 18, 92, 19, 92, 18, 17, 6, 12, 13, 22, 102, 23, 102, 22, 21, 6, 13, 14,
            96, 106, 95, 106, 96, 107, 6, 14, 15, 21, 103, 102, 103, 21, 20, 6, 15, 16,
            2, 16, 17, 16, 15, 92, 57, 94, 56, 94, 57, 95, 2, 17, 18, 17, 16, 92, 109,
            110, 106, 110, 109, 100, 2, 18, 19, 94, 55, 56, 55, 94, 93, 2, 19, 20, 26,
            100, 27, 100, 26, 25, 2, 20, 21, 20, 19, 103, 92, 90, 55, 5, 22, 23, 22, 5,
            21, 98, 33, 32, 33, 98, 91, 5, 23, 24, 98, 59, 91, 59, 98, 97, 5, 24, 25,
            24, 23, 101, 5, 25, 26, 70, 37, 36, 37, 70, 38, 5, 26, 27, 54, 88, 53, 88,
            54, 56, 5, 27, 28, 3, 28, 29, 28, 27, 99, 89, 54, 53, 54, 89, 58, 3, 29, 30,
            29, 28, 99, 65, 10, 60, 3, 30, 31, 30, 29, 98, 81, 90, 65, 90, 81, 88, 3,
            31, 32, 31, 30, 98, 32, 31, 98, 62, 64, 82, 64, 62, 63, 7, 32, 33, 63, 88,
            64, 88, 63, 52, 7, 33, 34, 34, 33, 91, 42, 73, 72, 73, 42, 43, 7, 34, 35, 35,
            34, 91, 74, 80, 73, 80, 74, 62, 7, 35, 36, 36, 35, 91, 72, 73, 61, 7, 36, 37,
            76, 75, 45, 75, 76, 51, 60, 8, 41, 7, 39, 40, 39, 38, 69, 68, 70, 113, 70,
            68, 69, 7, 40, 50, 40, 39, 69, 48, 4, 49, 4, 48, 47, 1, 50, 49, 89, 52, 66,
            52, 89, 53, 89, 66, 71, 41, 42, 72, 42, 4, 43, 70, 36, 91, 43, 4, 44, 44, 46,
            45, 46, 44, 47, 43, 44, 73, 44, 4, 47, 67, 76, 77, 76, 67, 66, 44, 45, 74,
            52, 87, 66, 87, 52, 51, 84, 113, 70, 113, 84, 85, 45, 46, 76, 77, 76, 46, 46,
            47, 77, 78, 49, 79, 49, 78, 48, 47, 48, 78, 50, 69, 79, 69, 50, 40, 49, 50,
            79, 58, 89, 91, 65, 90, 11, 51, 52, 86, 52, 53, 88, 96, 57, 58, 57, 96, 95,
            55, 93, 92, 106, 94, 95, 94, 106, 105, 101, 23, 102, 88, 56, 90, 97, 109,
            107, 109, 97, 99, 56, 55, 90, 56, 54, 57, 98, 29, 99, 57, 54, 58, 58, 59, 96,
            59, 58, 91, 112, 81, 65, 81, 112, 82, 60, 61, 65, 74, 45, 75, 86, 52, 63,
            62, 82, 80, 74, 75, 62, 62, 75, 63, 88, 81, 64, 65, 61, 112, 80, 112, 61,
            112, 80, 82, 38, 70, 69, 79, 68, 78, 68, 79, 69, 66, 67, 71, 47, 78, 77, 85,
            67, 83, 67, 85, 71, 91, 84, 70, 84, 91, 89, 71, 85, 84, 84, 89, 71, 61, 73,
            80, 73, 44, 74, 63, 75, 86, 75, 51, 86, 51, 76, 87, 76, 66, 87, 67, 77, 83,
            83, 78, 68, 78, 83, 77, 64, 81, 82, 83, 68, 113, 85, 83, 113, 103, 19, 92,
            92, 93, 104, 93, 94, 105, 106, 107, 109, 99, 27, 100, 96, 59, 97, 96, 97,
            107, 97, 98, 108, 98, 99, 108, 99, 97, 108, 99, 100, 109, 106, 111, 105, 111,
            106, 110, 100, 101, 110, 111, 104, 93, 104, 111, 103, 101, 102, 110, 111, 93,
            105, 102, 103, 111, 103, 92, 104, 111, 110, 102
    };

    /**
     * Loads both shader sources from raw resources, links them and caches the attribute and
     * uniform locations that draw uses. A name the shader lacks gives a location of -1.
     */
    public FaceTransformFilter() {
        vertexShaderCode = GlBuffers.readShaderFromRaw(R.raw.facetransform_vs);

        fragmentShaderCode = GlBuffers.readShaderFromRaw(R.raw.facetransform_fs);
        program = GlBuffers.createProgram(vertexShaderCode, fragmentShaderCode);
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(program, "aTexCoord");
        inputTextureLoc = GLES20.glGetUniformLocation(program, "inputImageTexture");
        inputTexture2Loc = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        progressLoc = GLES20.glGetUniformLocation(program, "progress");
        tileDataLoc = GLES20.glGetAttribLocation(program, "aTileData");
        texCoord2Loc = GLES20.glGetAttribLocation(program, "aTexCoord2");
    }

    private float[] buildVertexData() {
        // The source alone decides which point set and which table are used. The target's matching
        // array must then be non-null as well, because buildGridPoints reads its length.
        boolean bOld = (sourceImage.landmarks == null);
        double sourceWidth = sourceImage.bitmap.getWidth();
        double sourceHeight = sourceImage.bitmap.getHeight();
        double targetWidth = targetImage.bitmap.getWidth();
        double targetHeight = targetImage.bitmap.getHeight();
        double[] sourceHeadbox = sourceImage.headBox;
        double[] targetHeadbox = targetImage.headBox;
        List<Point2> srcPoints = buildGridPoints(sourceWidth, sourceHeight, bOld ? sourceImage.extraCoords : sourceImage.landmarks, sourceHeadbox);
        List<Point2> dstPoints = buildGridPoints(targetWidth, targetHeight, bOld ? targetImage.extraCoords : targetImage.landmarks, targetHeadbox);
        List<Integer> indices = new ArrayList<>();
        if(!bOld) {
            for(int i = 0; i < tileIndicesA.length; i++)
                indices.add(tileIndicesA[i]);
        }else {
            for(int i = 0; i < tileIndicesB.length; i++)
                indices.add(tileIndicesB[i]);
        }
        // Each index yields eight floats, so one triangle takes 24.
        float[] vertexData = new float[indices.size() * 8];
        // sx, sy, u, v, tu, tv, dx , dy
        int iv = 0;
        for(int i = 0; i < indices.size(); i++) {
            int index = indices.get(i);
            Point2 srcPoint = srcPoints.get(index);
            Point2 dstPoint = dstPoints.get(index);
            // Maps the source head box to clip space, sending its left edge to -1 and its right
            // edge to +1. With headBox {100, 50, 200, 300} and x = 200, (100 * 2 / 200) - 1 = 0.
            vertexData[iv++] = (float) ((srcPoint.coordAt(0) - sourceHeadbox[0]) * 2 / sourceHeadbox[2] - 1);
            // Same mapping for y but flipped, so the box top gives +1 and the bottom gives -1. In
            // that box, y = 200 gives 1 - 150 * 2 / 300 = 0.
            vertexData[iv++] = (float) (1 - (srcPoint.coordAt(1) - sourceHeadbox[1]) * 2 / sourceHeadbox[3]);
            // Texture coordinates divide by the whole bitmap size, not by the head box, so they
            // stay in 0..1 for points inside the image.
            vertexData[iv++] = (float) (srcPoint.coordAt(0) / sourceWidth);
            vertexData[iv++] = (float) (srcPoint.coordAt(1) / sourceHeight);
            vertexData[iv++] = (float) (dstPoint.coordAt(0) / targetWidth);
            vertexData[iv++] = (float) (dstPoint.coordAt(1) / targetHeight);
            // At this slot iv - 6 is slot 0, the source x. The stored value is therefore the
            // offset from the source position to the target position, in the target's head-box
            // clip space.
            vertexData[iv] = (float) ((dstPoint.coordAt(0) - targetHeadbox[0]) * 2 / targetHeadbox[2] - 1) - vertexData[iv - 6];
            iv++;
            // Here iv - 6 is slot 1, the source y, so this is the vertical offset.
            vertexData[iv] = (float) (1 - (dstPoint.coordAt(1) - targetHeadbox[1]) * 2 / targetHeadbox[3]) - vertexData[iv - 6];
            iv++;
        }
        return vertexData;
    }

    /**
     * Returns mesh vertices in a fixed order, with headBox read as {x, y, width, height}. Indices
     * 0-3 are the box corners (top-left, top-right, bottom-left, bottom-right), 4-5 the top and
     * bottom midpoints, 6-7 the left and right midpoints, and from 8 on one point per (x, y) pair
     * of ls.
     */
    private List<Point2> buildGridPoints(double width, double height, double[] ls, double[] headBox) {
        double minWidth = headBox[2];
        double minHeight = headBox[3];
        double sx = headBox[0];
        double sy = headBox[1];
        List<Point2> list = new ArrayList<>();
        list.add(new Point2(sx, sy));
        list.add(new Point2(sx + minWidth, sy));
        list.add(new Point2(sx, sy + minHeight));
        list.add(new Point2(sx + minWidth, sy + minHeight));
        list.add(new Point2(sx + minWidth / 2, sy));
        list.add(new Point2(sx + minWidth / 2, sy + minHeight));
        list.add(new Point2(sx, sy + minHeight / 2));
        list.add(new Point2(sx + minWidth, sy + minHeight / 2));

        // ls holds x, y pairs, so an odd length makes ls[i + 1] throw. The int casts drop the
        // fraction toward zero, so 12.7 becomes 12.
        for(int i = 0; i < ls.length; i += 2) {
            int lsx = (int) ls[i];
            int lsy = (int) ls[i + 1];
            list.add(new Point2(lsx, lsy));
        }

        return list;
    }

    /**
     * Builds the mesh, uploads it into a new static buffer, and records the buffer id and triangle
     * count for draw. Deleting any earlier buffer is left to the caller.
     */
    private void uploadVertexData() {
        float[] vbData = buildVertexData();
        triangleCount = vbData.length / 24;
        int[] vbo = new int[1];
        FloatBuffer vbBuffer = toFloatBuffer(vbData);
        GLES20.glGenBuffers(1, vbo, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo[0]);
        // The size is given in bytes, four per float.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 4 * vbBuffer.capacity(), vbBuffer, GLES20.GL_STATIC_DRAW);
        // Unbinding leaves no buffer bound for other GL code; draw binds it again by id.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        vboId = vbo[0];
        vbBuffer.limit(0);
    }

    /**
     * Copies the array into a direct buffer in native byte order, the form GL reads. It then
     * rewinds the buffer so glBufferData starts at the first float.
     */
    private static FloatBuffer toFloatBuffer(float[] data) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(data);
        buffer.position(0);
        return buffer;
    }

    /**
     * Clears to transparent black, then draws the whole mesh in one call with both images bound.
     * progress is passed to the shader as given, with no clamping.
     */
    public void draw(float progress) {
        if(sourceTexture == -1 || targetTexture == -1) {
            return;
        }

        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        GLES20.glEnable(GLES20.GL_BLEND);
        // ONE, ZERO writes each fragment colour unchanged, replacing what the framebuffer held.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ZERO);

        GLES20.glUseProgram(program);
        // The source goes on unit 0 and the target on unit 1, matching the sampler uniforms set
        // right after each bind.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sourceTexture);
        GLES20.glUniform1i(inputTextureLoc, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, targetTexture);
        GLES20.glUniform1i(inputTexture2Loc, 1);

        // vertex buffer
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboId);
        GLES20.glEnableVertexAttribArray(positionLoc);
        // A stride of 32 bytes covers the eight floats of one vertex. Offsets 0, 8, 16 and 24 pick
        // the position, source UV, target UV and offset pairs that buildVertexData lays out.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 32, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboId);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 32, 8);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboId);
        GLES20.glEnableVertexAttribArray(texCoord2Loc);
        GLES20.glVertexAttribPointer(texCoord2Loc, 2, GLES20.GL_FLOAT, false, 32, 16);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboId);
        GLES20.glEnableVertexAttribArray(tileDataLoc);
        GLES20.glVertexAttribPointer(tileDataLoc, 2, GLES20.GL_FLOAT, false, 32, 24);
        // Each attribute pointer keeps the buffer it was set with, so unbinding before the draw
        // doesn't detach it.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glUniform1f(progressLoc, progress);
        // triangleCount * 3 equals the number of vertices written.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, triangleCount * 3);
        // Turning the arrays off and releasing the program keeps later draws by other programs
        // from reading these attributes.
        GLES30.glDisableVertexAttribArray(positionLoc);
        GLES30.glDisableVertexAttribArray(texCoordLoc);
        GLES30.glDisableVertexAttribArray(texCoord2Loc);
        GLES30.glDisableVertexAttribArray(tileDataLoc);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glUseProgram(0);
    }

    /**
     * When either image is null or fails isBitmapValid, the call is ignored and the previous
     * images and GL objects stay in place. Otherwise the old textures and buffer are freed before
     * new ones are created, so repeated calls don't pile up GL objects.
     */
    public void setImages(FaceData sourceImage, FaceData targetImage) {
        if(sourceImage == null || !sourceImage.isBitmapValid()
                || targetImage == null || !targetImage.isBitmapValid()) {
            return;
        }
        this.sourceImage = sourceImage;
        this.targetImage = targetImage;
        if (sourceTexture != -1) GLES20.glDeleteTextures(1, new int[]{sourceTexture}, 0);
        if (targetTexture != -1) GLES20.glDeleteTextures(1, new int[]{targetTexture}, 0);
        if (vboId != 0) GLES20.glDeleteBuffers(1, new int[]{vboId}, 0);
        sourceTexture = TextureUtils.loadTexture(sourceImage.bitmap, -1, false);
        targetTexture = TextureUtils.loadTexture(targetImage.bitmap, -1, true);
        uploadVertexData();
    }
}
